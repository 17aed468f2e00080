/*
 * Wraps one long duration for the eye-protection reminder so it can pass through a parcel; one
 * writeLong pairs with one readLong.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

/**
 * 护眼提醒
 *
 */
data class EyeFatigueCondition(
    val duration: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeLong(duration)
    }

    companion object CREATOR : Parcelable.Creator<EyeFatigueCondition> {
        override fun createFromParcel(parcel: Parcel): EyeFatigueCondition = parcel.run {
            // Reading more or fewer values than writeToParcel wrote would shift whatever follows
            // in the parcel.
            EyeFatigueCondition(
                readLong()
            )
        }

        override fun newArray(size: Int): Array<EyeFatigueCondition?> {
            return Array(size) { null }
        }
    }
}
