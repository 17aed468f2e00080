/*
 * Holds four delivery strings and makes them Parcelable by hand. writeToParcel writes address,
 * area, phone and userName in that order, and CREATOR reads them back in the same order, so both
 * methods must change together.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class DeliveryInfo(
    val address: String,
    val area: String,
    val phone: String,
    val userName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(area)
        out.writeString(phone)
        out.writeString(userName)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryInfo> {
        /**
         * Each read uses !!, so a null string in the parcel throws here.
         */
        override fun createFromParcel(parcel: Parcel): DeliveryInfo {
            return DeliveryInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DeliveryInfo?> {
            return arrayOfNulls(size)
        }
    }
}
