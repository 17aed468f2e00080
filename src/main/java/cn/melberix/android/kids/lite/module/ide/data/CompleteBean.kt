/*
 * Holds a term id and a course id, and implements Parcelable so both can be written into an
 * Android Parcel and rebuilt from it.
 */
package cn.melberix.android.kids.lite.module.ide.data

import android.os.Parcel
import android.os.Parcelable

class CompleteBean(
    var term_id: Long = 0,
    var course_id: Long = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompleteBean> = object : Parcelable.Creator<CompleteBean> {
            override fun createFromParcel(parcel: Parcel): CompleteBean {
                // Reads the longs in the order writeToParcel writes them, term_id then course_id;
                // changing the order on only one side would swap the two ids.
                return CompleteBean(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<CompleteBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(term_id)
        parcel.writeLong(course_id)
    }

    override fun describeContents(): Int {
        return 0
    }
}
