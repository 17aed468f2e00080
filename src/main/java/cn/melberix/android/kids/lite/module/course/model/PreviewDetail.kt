/*
 * Wraps a nullable list of picture strings so it can be passed in a Parcel.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class PreviewDetail(
    val contentPictureList: ArrayList<String>?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeStringList records null as a length of -1, so createStringArrayList returns null
        // for it and an empty list for an empty one.
        dest.writeStringList(contentPictureList)
    }

    private class PreviewDetailCreator : Parcelable.Creator<PreviewDetail> {
        override fun createFromParcel(source: Parcel): PreviewDetail {
            return PreviewDetail(source.createStringArrayList())
        }

        override fun newArray(size: Int): Array<PreviewDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreviewDetail> = PreviewDetailCreator()
    }

}
