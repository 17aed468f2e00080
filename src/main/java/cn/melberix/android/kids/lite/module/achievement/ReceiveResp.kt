/*
 * Carries the count returned by the receive endpoint and makes it Parcelable by writing and
 * reading that single Int.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcel
import android.os.Parcelable

data class ReceiveResp(val count: Int) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ReceiveResp> {
        override fun createFromParcel(parcel: Parcel): ReceiveResp {
            // This must read fields in the same order that writeToParcel writes them; count is the
            // only field.
            return ReceiveResp(
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReceiveResp?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
    }
}
