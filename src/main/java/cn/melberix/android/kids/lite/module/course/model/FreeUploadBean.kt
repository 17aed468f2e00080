/*
 * Carries a work's id, name and local update time between Android components by writing the three
 * fields to a Parcel and reading them back through the CREATOR companion in the same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class FreeUploadBean(
    val workId: Long,
    val workName: String,
    val localUpdateTime: Long
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FreeUploadBean> {
        /**
         * Reads fields in the order writeToParcel writes them; the !! relies on workName having
         * been written as a non-null string.
         */
        override fun createFromParcel(parcel: Parcel): FreeUploadBean {
            return FreeUploadBean(
                workId = parcel.readLong(),
                workName = parcel.readString()!!,
                localUpdateTime = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<FreeUploadBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(workId)
        parcel.writeString(workName)
        parcel.writeLong(localUpdateTime)
    }
}
