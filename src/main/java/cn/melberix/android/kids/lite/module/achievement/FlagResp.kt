/*
 * Wraps one uncollected count for Parcel transport: writeToParcel writes it as a single int, and
 * createFromParcel reads that int back, so the two methods must stay in step.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcel
import android.os.Parcelable

data class FlagResp(
    val totalUncollected: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(totalUncollected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlagResp> {
        override fun createFromParcel(parcel: Parcel): FlagResp {
            return FlagResp(parcel.readInt())
        }

        override fun newArray(size: Int): Array<FlagResp?> {
            return arrayOfNulls(size)
        }
    }
}
