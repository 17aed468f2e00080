/*
 * Holds an interval time and an integer weight and makes them Parcelable. writeToParcel and the
 * private Parcel constructor must keep the same field order, a long followed by an int.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class PermanentAttribute(
    val intervalTime: Long,//间隔时间
    val weight: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(intervalTime)
        parcel.writeInt(weight)
    }

    companion object CREATOR : Parcelable.Creator<PermanentAttribute> {
        override fun createFromParcel(parcel: Parcel): PermanentAttribute {
            return PermanentAttribute(parcel)
        }

        override fun newArray(size: Int): Array<PermanentAttribute?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the order they were written, so changing the order on only one side
     * would misread the bytes.
     */
    private constructor(parcel: Parcel) : this(
        intervalTime = parcel.readLong(),
        weight = parcel.readInt()
    )
}
