/*
 * Parcelable holder for a purchase status code and a studied-today flag. The writer and
 * createFromParcel must keep the same field order: the int comes first, then the flag.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class AddCommonStaticsBean(var buyStatus: Int = 0, var isStudyToday: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(buyStatus)
        // The flag is written as 1 or 0, and createFromParcel reads any non-zero int as true.
        parcel.writeInt(if (isStudyToday) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddCommonStaticsBean> {
        override fun createFromParcel(parcel: Parcel): AddCommonStaticsBean {
            return AddCommonStaticsBean(parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AddCommonStaticsBean?> {
            return arrayOfNulls(size)
        }
    }
}
