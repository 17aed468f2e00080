/*
 * Holds a success flag and an error message and makes them Parcelable. The flag is written as an
 * int and then the message, and both are read back in that same order.
 */
package cn.melberix.android.kids.lite.module.mengxin.model

import android.os.Parcel
import android.os.Parcelable

data class BaseDsBridgeResultBean(var is_success: Boolean = false, var error_msg: String = "") : Parcelable {
    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (is_success) 1 else 0);
        dest.writeString(error_msg);
    }

    companion object CREATOR : Parcelable.Creator<BaseDsBridgeResultBean> {
        override fun createFromParcel(parcel: Parcel): BaseDsBridgeResultBean {
            // Reads must match the write order. Any nonzero int means true, and a null message
            // string makes the !! throw.
            return BaseDsBridgeResultBean(parcel.readInt() != 0, parcel.readString()!!);
        }

        override fun newArray(size: Int): Array<BaseDsBridgeResultBean?> {
            return arrayOfNulls(size);
        }
    }
}
