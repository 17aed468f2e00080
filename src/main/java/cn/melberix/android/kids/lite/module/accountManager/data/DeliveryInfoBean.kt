/*
 * Carries a delivery address, a parent name, a phone number and an optional Area, and parcels them
 * with the nested Area written inline into the same Parcel.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

import android.os.Parcel
import android.os.Parcelable

data class DeliveryInfoBean(
    var address: String? = null,
    var area: Area? = null,
    var parentName: String? = null,
    var phoneNumber: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        // A 0/1 flag marks whether Area data follows. When present, Area writes its own fields in
        // place, so createFromParcel must call Area.createFromParcel at this exact point in the
        // read order.
        if (area == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            area!!.writeToParcel(out, flags)
        }
        out.writeString(parentName)
        out.writeString(phoneNumber)
    }

    companion object CREATOR : Parcelable.Creator<DeliveryInfoBean> {
        override fun createFromParcel(parcel: Parcel): DeliveryInfoBean {
            return DeliveryInfoBean(
                parcel.readString(),
                if (parcel.readInt() == 0) null else Area.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DeliveryInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
