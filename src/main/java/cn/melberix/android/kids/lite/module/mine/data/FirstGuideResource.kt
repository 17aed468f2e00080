/*
 * Parcels three strings, a link, a picture and a video address, in the order
 * FirstGuideResourceCreator reads them back.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class FirstGuideResource(
    val linkUrl: String,
    val pictureUrl: String,
    val videoUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reordering these writes would swap the fields on the reading side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(linkUrl)
        out.writeString(pictureUrl)
        out.writeString(videoUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirstGuideResource> = FirstGuideResourceCreator()
    }
}
