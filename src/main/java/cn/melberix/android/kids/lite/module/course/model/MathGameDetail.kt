/*
 * Parcels a path and a key as two strings and reads them back in the same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class MathGameDetail(
    val path: String,
    val key: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(key)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MathGameDetail> {
        override fun createFromParcel(parcel: Parcel): MathGameDetail {
            // Both reads assert non-null, so a parcel holding a null string in either place
            // throws.
            return MathGameDetail(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MathGameDetail?> {
            return arrayOfNulls(size)
        }
    }
}
