/*
 * Carries one page of orders with its offset, limit and total, and writes them to a Parcel for
 * OrderInfoCreator to read back in the same order.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo(
    val items: List<Order>,
    val offset: Int,
    val limit: Int,
    val total: Int,
    val counted: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(items.size)
        items.forEach { it.writeToParcel(out, flags) }
        out.writeInt(offset)
        out.writeInt(limit)
        out.writeInt(total)
        // The flag is stored as an int, with true as 1 and false as 0; the creator treats any
        // nonzero value as true.
        out.writeInt(if (counted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = OrderInfoCreator()
    }
}
