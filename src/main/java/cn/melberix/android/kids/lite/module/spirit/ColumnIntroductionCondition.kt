/*
 * Packs a count and a target URL into a parcel and rebuilds them in the same order: the int first,
 * then the string.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class ColumnIntroductionCondition(
    val withinTimes: Int,
    val targetURL: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(withinTimes)
        writeString(targetURL)
    }

    companion object CREATOR : Parcelable.Creator<ColumnIntroductionCondition> {
        override fun createFromParcel(parcel: Parcel): ColumnIntroductionCondition =
            parcel.run {
                // The !! throws if readString yields null, so the read order must match
                // writeToParcel exactly or the string slot may be misread.
                ColumnIntroductionCondition(
                    readInt(),
                    readString()!!
                )
            }

        override fun newArray(size: Int): Array<ColumnIntroductionCondition?> {
            return Array(size) { null }
        }
    }
}
