/*
 * Parcelable holder for an image URL, a router string and a title, which CREATOR reads back in
 * write order.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class NormalVideoModule(val resourceUrl: String, val router: String, val title: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resourceUrl)
        writeString(router)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalVideoModule> = object : Parcelable.Creator<NormalVideoModule> {
            // Field order must match writeToParcel exactly, since Parcel strings are positional; a
            // null string throws at !!.
            override fun createFromParcel(source: Parcel): NormalVideoModule = NormalVideoModule(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<NormalVideoModule?> = arrayOfNulls(size)
        }
    }
}
