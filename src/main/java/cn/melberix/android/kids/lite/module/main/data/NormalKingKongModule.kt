/*
 * Carries an image URL and a router string as a Parcelable, written and read back in the same
 * fixed order.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class NormalKingKongModule(val resourceUrl: String, val router: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resourceUrl)
        writeString(router)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalKingKongModule> = object : Parcelable.Creator<NormalKingKongModule> {
            // Mirrors writeToParcel, so the first string is resourceUrl and the second is router;
            // !! throws if either comes back null.
            override fun createFromParcel(source: Parcel): NormalKingKongModule = NormalKingKongModule(
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<NormalKingKongModule?> = arrayOfNulls(size)
        }
    }
}
