/*
 * Parcelable wrapper around a single URL string, written by writeToParcel and read back by the
 * CREATOR companion.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class H5Detail(
    val url: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<H5Detail> {
        override fun createFromParcel(parcel: Parcel): H5Detail {
            // The !! matches the non-null url written by writeToParcel; a null string at this
            // position throws.
            return H5Detail(
                url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<H5Detail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }
}
