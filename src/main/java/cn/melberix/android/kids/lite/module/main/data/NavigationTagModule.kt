/*
 * Carries an image URL, a router string and a title as a Parcelable, and writeToParcel and CREATOR
 * must keep the same field order.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class NavigationTagModule(val resourceUrl: String, val router: String, val title: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resourceUrl)
        writeString(router)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavigationTagModule> = object : Parcelable.Creator<NavigationTagModule> {
            // Reads the strings back in the order they were written, because Parcel strings carry
            // no names and reordering either side would silently swap fields; a null string throws
            // at !!.
            override fun createFromParcel(source: Parcel): NavigationTagModule = NavigationTagModule(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<NavigationTagModule?> = arrayOfNulls(size)
        }
    }
}
