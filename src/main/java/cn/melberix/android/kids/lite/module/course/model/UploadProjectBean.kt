/*
 * Holds the outcome of a project upload (success flag, error message and work id) and round-trips
 * it through a Parcel.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class UploadProjectBean(
    var is_success: Boolean = false,
    var error_msg: String = "",
    var work_id: String? = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UploadProjectBean> {

            override fun createFromParcel(parcel: Parcel): UploadProjectBean =
                UploadProjectBean(parcel.readInt() != 0, parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<UploadProjectBean?> =
                arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and createFromParcel treats any non-zero int as true. The
        // int, string, string order must match on both sides.
        out.writeInt(if (is_success) 1 else 0)
        out.writeString(error_msg)
        out.writeString(work_id)
    }
}
