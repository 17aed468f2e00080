/*
 * Carries a locked course package's id, name, background URL, term and unlock time across a
 * Parcel, written and read as int, string, string, int, long in that fixed order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class LockCoursePackage(
    val packageId: Int,
    val packageName: String,
    val packageBackgroundUrl: String,
    val termId: Int,
    var unlockTime: Long
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(packageId)
        parcel.writeString(packageName)
        parcel.writeString(packageBackgroundUrl)
        parcel.writeInt(termId)
        // unlockTime is mutable, so the value written is whatever it holds at parceling time.
        parcel.writeLong(unlockTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LockCoursePackage> {
        override fun createFromParcel(parcel: Parcel): LockCoursePackage {
            // The non-null assertions throw if the parcel holds a null string where the name or
            // URL is expected.
            return LockCoursePackage(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LockCoursePackage?> {
            return arrayOfNulls(size)
        }
    }

}
