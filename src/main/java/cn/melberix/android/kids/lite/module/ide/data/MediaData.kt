/*
 * Parcelable holder for two nullable strings that writeToParcel writes and CREATOR reads back in
 * the same order.
 */
package cn.melberix.android.kids.lite.module.ide.data

import android.os.Parcel
import android.os.Parcelable

class MediaData(var video_name: String? = null, var video_url: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(video_name)
        out.writeString(video_url)
    }

    private class MediaDataCreator : Parcelable.Creator<MediaData> {
        override fun createFromParcel(parcel: Parcel): MediaData {
            // Reads must follow writeToParcel's order, because swapping them would exchange the
            // name and the url.
            return MediaData(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MediaData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaData> = MediaDataCreator()
    }
}
