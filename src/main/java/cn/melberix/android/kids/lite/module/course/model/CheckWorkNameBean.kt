/*
 * Parcelable holder for one nullable text string that defaults to empty; a null text is written
 * and read back as null.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class CheckWorkNameBean(var text: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This is the only field, so the parcel holds just this string, and createFromParcel reads
        // it back directly.
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckWorkNameBean> {
        override fun createFromParcel(parcel: Parcel): CheckWorkNameBean {
            return CheckWorkNameBean(parcel.readString())
        }

        override fun newArray(size: Int): Array<CheckWorkNameBean?> {
            return arrayOfNulls(size)
        }
    }
}
