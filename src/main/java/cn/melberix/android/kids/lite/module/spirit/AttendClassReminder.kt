/*
 * Carries four long identifiers for a class reminder through an Android parcel. writeToParcel
 * writes them in declaration order and the CREATOR reads them back in that same order, so the two
 * sides must change together.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class AttendClassReminder(
    val packageId: Long,

    val contentType: Long,

    val courseId: Long,

    val termId: Long,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(packageId)
        writeLong(contentType)
        writeLong(courseId)
        writeLong(termId)
    }

    companion object CREATOR : Parcelable.Creator<AttendClassReminder> {
        /**
         * Reads by position; the four values map in turn to packageId, contentType, courseId and
         * termId.
         */
        override fun createFromParcel(parcel: Parcel): AttendClassReminder = parcel.run {
            AttendClassReminder(
                readLong(), readLong(), readLong(),
                readLong()
            )
        }

        override fun newArray(size: Int): Array<AttendClassReminder?> {
            return Array(size) { null }
        }
    }
}
