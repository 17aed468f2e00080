/*
 * Holds a title, icon URL and video URL, and flattens them into a Parcel as three strings.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class StudentPageResource(
    val title: String, 
    val iconUrl: String, 
    val videoUrl: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(iconUrl)
        out.writeString(videoUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<StudentPageResource> = object : Parcelable.Creator<StudentPageResource> {
            override fun createFromParcel(parcel: Parcel): StudentPageResource {
                // Reading order must match writeToParcel: title, then icon URL, then video URL;
                // each string is asserted non-null.
                return StudentPageResource(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }
            override fun newArray(size: Int): Array<StudentPageResource?> = arrayOfNulls(size)
        }
    }
}
