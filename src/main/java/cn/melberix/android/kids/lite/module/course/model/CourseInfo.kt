/*
 * Passes one chapter lesson (id, name, stars earned and total, unlock time and flag) through
 * Android parcels; writeToParcel and CREATOR handle the six fields in the same fixed order, so
 * both must change together.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 课程 (one lesson of a chapter in the course table, Info.course)
 */
data class CourseInfo(
    val courseId: Long,
    val name: String,
    val starNum: Int,
    val starTotal: Int,
    val unlockTime: Long,
    val wasUnlock: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseInfo> = object : Parcelable.Creator<CourseInfo> {
            // A null name comes back as an empty string, since name is non-null.
            override fun createFromParcel(parcel: Parcel): CourseInfo = CourseInfo(
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<CourseInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(courseId)
        out.writeString(name)
        out.writeInt(starNum)
        out.writeInt(starTotal)
        out.writeLong(unlockTime)
        // The Boolean travels as Int 1 or 0; reading treats any non-zero value as unlocked.
        out.writeInt(if (wasUnlock) 1 else 0)
    }
}
