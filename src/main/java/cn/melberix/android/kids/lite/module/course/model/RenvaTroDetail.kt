/*
 * Holds a video id and URL, both nullable with empty-string defaults, and passes them through a
 * Parcel as two Strings in a fixed order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class RenvaTroDetail(
    var videoId: String? = "",
    var videoUrl: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(videoId)
        writeString(videoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RenvaTroDetail> = object : Parcelable.Creator<RenvaTroDetail> {
            // There is no !! here, so a null written for either field reads back as null.
            override fun createFromParcel(source: Parcel): RenvaTroDetail = RenvaTroDetail(
                source.readString(),
                source.readString()
            )
            override fun newArray(size: Int): Array<RenvaTroDetail?> = arrayOfNulls(size)
        }
    }
}
