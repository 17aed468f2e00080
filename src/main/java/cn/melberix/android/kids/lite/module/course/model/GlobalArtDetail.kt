/*
 * Wraps one material URL so it can be passed as a Parcelable, stored as a single string.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class GlobalArtDetail(
    /**
     * 素材链接
     */
    val materialUrl: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GlobalArtDetail> {
        /**
         * The !! holds because writeToParcel writes the non-null materialUrl at this position, so
         * a parcel written by this class yields a string here.
         */
        override fun createFromParcel(parcel: Parcel): GlobalArtDetail {
            return GlobalArtDetail(
                materialUrl = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GlobalArtDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(materialUrl)
    }
}
