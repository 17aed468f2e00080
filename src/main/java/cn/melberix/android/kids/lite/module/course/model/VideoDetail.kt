/*
 * Wraps a single video URL so it can pass between Android components as a Parcelable; the one
 * string written is the one string read back.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class VideoDetail(
    val url: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoDetail> {
            override fun createFromParcel(parcel: Parcel) = VideoDetail(
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<VideoDetail>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }
}
