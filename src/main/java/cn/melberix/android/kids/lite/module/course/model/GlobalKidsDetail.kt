/*
 * Parcelable holder for a task URL, work id and task type, written as a string, a long and an int
 * in that fixed order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class GlobalKidsDetail(
    val taskUrl: String,
    val workId: Long = 0L,
    val taskType: Int
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GlobalKidsDetail> {
        /**
         * The reads mirror writeToParcel exactly; swapping any two on either side shifts every
         * later read.
         */
        override fun createFromParcel(parcel: Parcel): GlobalKidsDetail {
            return GlobalKidsDetail(
                taskUrl = parcel.readString()!!,
                workId = parcel.readLong(),
                taskType = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GlobalKidsDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskUrl)
        parcel.writeLong(workId)
        parcel.writeInt(taskType)
    }
}
