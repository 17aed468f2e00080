/*
 * Parcelable value holding a picture URL, an audio path and an audio time, all nullable strings,
 * so a null field comes back as null after the round trip.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class AudioDetail(
        val pictureUrl: String?,
        val audioPath: String?,
        val audioTime: String?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order is picture, path, time; createFromParcel reads the three strings by
        // position, so reordering either side swaps the fields.
        parcel.writeString(pictureUrl)
        parcel.writeString(audioPath)
        parcel.writeString(audioTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AudioDetail> {
        override fun createFromParcel(parcel: Parcel): AudioDetail {
            return AudioDetail(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AudioDetail?> {
            return arrayOfNulls(size)
        }
    }
}
