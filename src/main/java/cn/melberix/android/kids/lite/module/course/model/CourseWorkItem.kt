/*
 * Holds one course work record with its ids, names, cover and local timestamps. It flattens the
 * record to a Parcel field by field so that CourseWorkInfo can nest it. writeToParcel and
 * createFromParcel must keep the same order of four Longs, four Strings and two Longs, because
 * Parcel values carry no names.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseWorkItem(
    val workId: Long,
    val packageId: Long,
    val courseId: Long,
    val linkId: Long,
    val stepId: String,
    val workName: String,
    val workCover: String,
    val courseDefaultBcmUrl: String,
    val localCreateTime: Long,
    val localUpdateTime: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(workId)
        writeLong(packageId)
        writeLong(courseId)
        writeLong(linkId)
        // The Strings sit between the id Longs and the timestamps, and reordering either side
        // shifts every later read.
        writeString(stepId)
        writeString(workName)
        writeString(workCover)
        writeString(courseDefaultBcmUrl)
        writeLong(localCreateTime)
        writeLong(localUpdateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseWorkItem> = object : Parcelable.Creator<CourseWorkItem> {
            // Arguments are positional and are read in the order they were written. The !! asserts
            // non-null because only non-null Strings are written.
            override fun createFromParcel(source: Parcel): CourseWorkItem = CourseWorkItem(
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readLong()
            )
            override fun newArray(size: Int): Array<CourseWorkItem?> = arrayOfNulls(size)
        }
    }
}
