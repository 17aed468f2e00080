/*
 * Carries a list of course ids as a Parcelable, writing the list's length before its elements.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class WorkIdBean(
    val courseIds: List<Long>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WorkIdBean> {
            override fun createFromParcel(parcel: Parcel): WorkIdBean = WorkIdBean(
                mutableListOf<Long>().apply {
                    // The count written first tells how many longs to read. For example, [7, 9] is
                    // written as 2, 7, 9 and read back in that order, and an empty list writes
                    // only 0.
                    val size = parcel.readInt()
                    for (i in 0 until size)
                        add(parcel.readLong())
                }
            )

            override fun newArray(size: Int): Array<WorkIdBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) =
        with(out) {
            writeInt(courseIds.size)
            courseIds.forEach { writeLong(it) }
        }
}
