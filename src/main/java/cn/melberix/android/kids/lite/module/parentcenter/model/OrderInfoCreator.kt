/*
 * Rebuilds an OrderInfo from a Parcel: first the item count and that many Order records, then
 * offset, limit, total and the counted flag.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class OrderInfoCreator : Parcelable.Creator<OrderInfo> {
    override fun createFromParcel(parcel: Parcel): OrderInfo {
        // The list is sized up front; a count of 0 gives an empty list and the loop is skipped.
        val size = parcel.readInt()
        val items = ArrayList<Order>(size)
        for (index in 0 until size) {
            items.add(Order.CREATOR.createFromParcel(parcel))
        }
        val offset = parcel.readInt()
        val limit = parcel.readInt()
        val total = parcel.readInt()
        val counted = parcel.readInt() != 0
        return OrderInfo(items, offset, limit, total, counted)
    }

    override fun newArray(size: Int): Array<OrderInfo?> {
        return arrayOfNulls(size)
    }
}
