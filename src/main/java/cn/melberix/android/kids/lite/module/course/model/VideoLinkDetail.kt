/*
 * Pairs a period id with its check status and parcels both as two strings in that order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class VideoLinkDetail(
    val periodId: String,
    val checkStatus: String?
) : Parcelable {

    /**
     * Each constant's value equals its own name. checkStatus stays a plain nullable String and is
     * never converted to this enum within this class.
     */
    enum class Statue(val value: String) {
        UNUPLOAD("UNUPLOAD"),
        UNCHECK("UNCHECK"),
        CHECKED("CHECKED")
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoLinkDetail> {
            override fun createFromParcel(parcel: Parcel) = VideoLinkDetail(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoLinkDetail>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(periodId)
        out.writeString(checkStatus)
    }
}
