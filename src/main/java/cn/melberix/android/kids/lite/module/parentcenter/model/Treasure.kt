/*
 * Holds one shipment record, a delivery time plus express and logistics strings, and writes it to
 * a Parcel. OrderDetail writes a count followed by each Treasure, and TreasureCreator reads the
 * fields back in this order.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class Treasure(
    val deliveryTime: Long,
    val expressAddress: String,
    val expressCode: String,
    val expressCompany: String,
    val expressGoods: String,
    val expressNum: String,
    val logisticsInfo: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The long goes first, so the reader must also begin with readLong before the six strings.
        out.writeLong(deliveryTime)
        out.writeString(expressAddress)
        out.writeString(expressCode)
        out.writeString(expressCompany)
        out.writeString(expressGoods)
        out.writeString(expressNum)
        out.writeString(logisticsInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Treasure> = TreasureCreator()
    }
}
