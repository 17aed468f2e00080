/*
 * Parcels one flag saying whether a red point shows, stored as an int.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

class ReadRedPoint(val showRedPoint: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // True becomes 1 and false becomes 0, which matches the nonzero test in
        // ReadRedPointCreator.
        out.writeInt(if (showRedPoint) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReadRedPoint> = ReadRedPointCreator()
    }
}
