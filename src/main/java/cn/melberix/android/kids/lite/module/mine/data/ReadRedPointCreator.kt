/*
 * Restores the ReadRedPoint flag from its parcel int.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

class ReadRedPointCreator : Parcelable.Creator<ReadRedPoint> {
    override fun createFromParcel(parcel: Parcel): ReadRedPoint {
        // Any nonzero int reads as true, so 1 gives true and 0 gives false.
        return ReadRedPoint(parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<ReadRedPoint?> {
        return arrayOfNulls(size)
    }

}
