/*
 * Holds one course package's display, progress and unlock data and flattens it into an Android
 * Parcel. writeToParcel writes the fields in declaration order, and the private creator reads them
 * back positionally in that same order, so the two must be changed together. The nullable
 * packageAttribute is preceded by an int flag, while the nullable packageName relies on
 * writeString accepting null.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class NewCoursePackage(
    val packageId: Long,
    val packageName: String?,
    val packageAttribute: Long?,
    val packageBackgroundUrl: String,
    val termId: Long,
    val wasUnlock: Boolean,
    val unlockTime: Long,
    val countTotalCourse: Int,
    val courseStudyCourse: Int,
    val scriptColour: String,
    val progressionColour: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(packageId)
        out.writeString(packageName)
        // Parcel has no nullable Long, so a flag int comes first: null writes only 0, while 5
        // writes 1 then 5, and the reader checks the flag before reading a long.
        if (packageAttribute == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(packageAttribute)
        }
        out.writeString(packageBackgroundUrl)
        out.writeLong(termId)
        // The reader treats any nonzero int as true.
        out.writeInt(if (wasUnlock) 1 else 0)
        out.writeLong(unlockTime)
        out.writeInt(countTotalCourse)
        out.writeInt(courseStudyCourse)
        out.writeString(scriptColour)
        out.writeString(progressionColour)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewCoursePackage> = NewCoursePackageCreator()
    }

    private class NewCoursePackageCreator : Parcelable.Creator<NewCoursePackage> {
        override fun createFromParcel(parcel: Parcel): NewCoursePackage {
            // Arguments are read in the exact write order; the !! calls match strings that
            // writeToParcel always writes from non-null fields.
            return NewCoursePackage(
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NewCoursePackage?> {
            return arrayOfNulls(size)
        }
    }
}
