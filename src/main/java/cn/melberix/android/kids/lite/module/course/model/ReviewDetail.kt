/*
 * Wraps a nullable list of picture strings for passing in a Parcel.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class ReviewDetail(
    val contentPictureList: ArrayList<String>?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as length -1 and comes back as null from createStringArrayList;
        // an empty list stays empty.
        dest.writeStringList(contentPictureList)
    }

    private class ReviewDetailCreator : Parcelable.Creator<ReviewDetail> {
        override fun createFromParcel(source: Parcel): ReviewDetail {
            return ReviewDetail(source.createStringArrayList())
        }

        override fun newArray(size: Int): Array<ReviewDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewDetail> = ReviewDetailCreator()
    }
}
