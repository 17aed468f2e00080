/*
 * Holds one purchase record and makes it Parcelable by hand. writeToParcel writes all eleven
 * fields in declaration order with typed calls, and createFromParcel reads them back with matching
 * calls in the same order. Adding, removing or reordering a field means changing both methods in
 * step, or later values are read from the wrong positions.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class Order(
    val purchasedPackageId: Long,
    val packageId: Int,
    val termId: Int,
    val attribute: String,
    val purchasedTime: Long,
    val price: Int,
    val packageName: String,
    val termName: String,
    val wasBuy: Boolean,
    val purchasedTimeDesc: String,
    val priceDesc: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(purchasedPackageId)
        out.writeInt(packageId)
        out.writeInt(termId)
        out.writeString(attribute)
        out.writeLong(purchasedTime)
        out.writeInt(price)
        out.writeString(packageName)
        out.writeString(termName)
        // The Boolean is stored as an Int: true becomes 1 and false becomes 0.
        out.writeInt(if (wasBuy) 1 else 0)
        out.writeString(purchasedTimeDesc)
        out.writeString(priceDesc)
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        /**
         * The ninth read turns any non-zero Int back into true, and each string read throws
         * through !! on null.
         */
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
