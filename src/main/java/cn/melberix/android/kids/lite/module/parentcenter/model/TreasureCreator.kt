/*
 * Rebuilds one Treasure by reading the time as a long and then six strings, matching
 * Treasure.writeToParcel; OrderDetailCreator calls it once per counted treasure.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

class TreasureCreator : Parcelable.Creator<Treasure> {
    override fun createFromParcel(parcel: Parcel): Treasure {
        val deliveryTime = parcel.readLong()
        // Each !! throws NullPointerException when the parcel holds null at that slot. Reading the
        // strings out of order would put values in the wrong fields without raising any error.
        val expressAddress = parcel.readString()!!
        val expressCode = parcel.readString()!!
        val expressCompany = parcel.readString()!!
        val expressGoods = parcel.readString()!!
        val expressNum = parcel.readString()!!
        val logisticsInfo = parcel.readString()!!
        return Treasure(
            deliveryTime,
            expressAddress,
            expressCode,
            expressCompany,
            expressGoods,
            expressNum,
            logisticsInfo
        )
    }

    override fun newArray(size: Int): Array<Treasure?> {
        return arrayOfNulls(size)
    }
}
