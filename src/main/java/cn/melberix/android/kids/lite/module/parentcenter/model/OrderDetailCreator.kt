/*
 * Rebuilds an OrderDetail from a Parcel by reading nested objects, strings and numbers in the
 * order OrderDetail.writeToParcel wrote them. Nested records are handed to each type's CREATOR,
 * which reads from the parcel's current position.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class OrderDetailCreator : Parcelable.Creator<OrderDetail> {
    override fun createFromParcel(parcel: Parcel): OrderDetail {
        val deliveryInfo = DeliveryInfo.CREATOR.createFromParcel(parcel)
        // The !! throws NullPointerException if the parcel holds a null string at this slot, since
        // the field is non-null.
        val packageName = parcel.readString()!!
        val price = parcel.readInt()
        val purchasedTime = parcel.readLong()
        val purchasedTimeDesc = parcel.readString()!!
        val priceDesc = parcel.readString()!!
        val teacherInfo = TeacherInfo.CREATOR.createFromParcel(parcel)
        val termName = parcel.readString()!!
        // This count was written just before the treasures. For example, 2 means two Treasure
        // records follow, each read in turn by Treasure.CREATOR.
        val size = parcel.readInt()
        val treasureList = ArrayList<Treasure>(size)
        for (index in 0 until size) {
            treasureList.add(Treasure.CREATOR.createFromParcel(parcel))
        }
        return OrderDetail(
            deliveryInfo,
            packageName,
            price,
            purchasedTime,
            purchasedTimeDesc,
            priceDesc,
            teacherInfo,
            termName,
            treasureList
        )
    }

    override fun newArray(size: Int): Array<OrderDetail?> {
        return arrayOfNulls(size)
    }

}
