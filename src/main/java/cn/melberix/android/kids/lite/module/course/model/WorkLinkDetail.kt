/*
 * Makes a five-field record Parcelable by hand: writeToParcel writes the four strings and then the
 * nullable workId, and CREATOR reads them back in the same order to rebuild the object.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class WorkLinkDetail (
        var reviewState: String?,
        val comment: String?,
        val teacherName: String?,
        val teacherAvatar: String?,
        var workId: Long?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(reviewState)
        dest.writeString(comment)
        dest.writeString(teacherName)
        dest.writeString(teacherAvatar)
        // A leading int marks whether workId is present, 0 for null and 1 for a following long,
        // because writeLong alone cannot carry null.
        if (workId == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeLong(workId ?: 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<WorkLinkDetail> {
        override fun createFromParcel(parcel: Parcel): WorkLinkDetail {
            // Reads must mirror the write order exactly; a 0 marker yields null and reads no long.
            return WorkLinkDetail(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0)
                        null
                    else
                        parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<WorkLinkDetail?> {
            return arrayOfNulls(size)
        }
    }
}
