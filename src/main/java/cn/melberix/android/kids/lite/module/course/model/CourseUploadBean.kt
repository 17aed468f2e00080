/*
 * Parcelable record of an uploaded work: its id, its name, its course and a local update time.
 * writeToParcel writes a long, a string, an int and a long, and the Parcel constructor reads them
 * back in the same order. A mismatch in order or type would misread every later field.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseUploadBean(
        val workId: Long,
        val workName: String,
        val courseId: Int,
        val localUpdateTime: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(workId)
        dest.writeString(workName)
        dest.writeInt(courseId)
        dest.writeLong(localUpdateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseUploadBean> {
        override fun createFromParcel(parcel: Parcel): CourseUploadBean {
            return CourseUploadBean(parcel)
        }

        override fun newArray(size: Int): Array<CourseUploadBean?> {
            return arrayOfNulls(size)
        }
    }
}
