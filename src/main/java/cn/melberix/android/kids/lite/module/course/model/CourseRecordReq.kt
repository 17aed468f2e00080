/*
 * Carries a package id, a term id and a course id, plus a list of course records, as a Parcelable.
 * writeToParcel writes the three ids, then the record count, then each record inline. The Parcel
 * constructor reads them back in exactly that order, so both must change together.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseRecordReq(
        val packageId: Int,
        val termId: Int,
        val courseId: Int,
        val record: List<CourseRecord>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt().let {
                // Reads exactly as many records as the count just read. A count of 2 reads two
                // records in sequence, and a count of 0 gives an empty list.
                val t = mutableListOf<CourseRecord>()
                for (i in 0 until it)
                    t.add(CourseRecord.CREATOR.createFromParcel(parcel))
                t
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(packageId)
        parcel.writeInt(termId)
        parcel.writeInt(courseId)
        parcel.writeInt(record.size).run {
            record.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseRecordReq> {
        override fun createFromParcel(parcel: Parcel): CourseRecordReq {
            return CourseRecordReq(parcel)
        }

        override fun newArray(size: Int): Array<CourseRecordReq?> {
            return arrayOfNulls(size)
        }
    }
}
