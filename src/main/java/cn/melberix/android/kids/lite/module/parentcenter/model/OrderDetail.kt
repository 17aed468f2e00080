/*
 * Holds one order's details and flattens them into an Android Parcel. OrderDetailCreator rebuilds
 * the object by reading the same values back in exactly the order writeToParcel writes them, so
 * the two classes must change together.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class OrderDetail(
    val deliveryInfo: DeliveryInfo,
    val packageName: String,
    val price: Int,
    val purchasedTime: Long,
    val purchasedTimeDesc: String,
    val priceDesc: String,
    val teacherInfo: TeacherInfo,
    val termName: String,
    val treasures: List<Treasure>
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        deliveryInfo.writeToParcel(out, flags)
        out.writeString(packageName)
        out.writeInt(price)
        out.writeLong(purchasedTime)
        out.writeString(purchasedTimeDesc)
        out.writeString(priceDesc)
        teacherInfo.writeToParcel(out, flags)
        out.writeString(termName)
        // The count goes before the items so the creator knows how many Treasure records to read;
        // an empty list writes only 0.
        out.writeInt(treasures.size)
        treasures.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderDetail> = OrderDetailCreator()
    }
}
