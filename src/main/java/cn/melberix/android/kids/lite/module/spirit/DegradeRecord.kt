/*
 * Moves the three strings of a downgrade record through a parcel, writing and reading them in the
 * order id, weightLevel, updateTIme.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

/**
 * 降级记录
 *
 */
data class DegradeRecord(
    val id: String,
    val weightLevel: String,
    val updateTIme: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(weightLevel)
        writeString(updateTIme)
    }

    companion object CREATOR : Parcelable.Creator<DegradeRecord> {
        override fun createFromParcel(parcel: Parcel): DegradeRecord = parcel.run {
            // Each !! throws NullPointerException if the parcel yields null, so any change to the
            // write order must be mirrored here.
            DegradeRecord(
                readString()!!,
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<DegradeRecord?> {
            return Array(size) { null }
        }
    }
}
