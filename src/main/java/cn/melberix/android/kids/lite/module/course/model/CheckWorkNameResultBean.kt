/*
 * Parcelable holder for a nullable result string that defaults to empty, built the same way as
 * CheckWorkNameBean.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class CheckWorkNameResultBean(var result: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckWorkNameResultBean> {
        override fun createFromParcel(parcel: Parcel): CheckWorkNameResultBean {
            // Passes readString straight through, so a written null stays null instead of falling
            // back to the empty default.
            return CheckWorkNameResultBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<CheckWorkNameResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
