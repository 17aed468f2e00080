/*
 * Holds a single withinTimes count and makes it Parcelable so it can travel in a Bundle or Intent.
 * writeToParcel and createFromParcel must keep the same one-int layout.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class StudentPageIntroductionCondition(val withinTimes: Int) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(withinTimes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudentPageIntroductionCondition> {
        override fun createFromParcel(parcel: Parcel): StudentPageIntroductionCondition {
            return StudentPageIntroductionCondition(parcel.readInt())
        }

        override fun newArray(size: Int): Array<StudentPageIntroductionCondition?> {
            return arrayOfNulls(size)
        }
    }
}
