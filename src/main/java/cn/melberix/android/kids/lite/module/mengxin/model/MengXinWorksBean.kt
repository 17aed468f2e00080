/*
 * Carries eight nullable string fields and makes them Parcelable. Every field is written as a
 * string in declaration order, then read back by position into the constructor.
 */
package cn.melberix.android.kids.lite.module.mengxin.model

import android.os.Parcel
import android.os.Parcelable

class MengXinWorksBean(
        var course_id: String? = "",
        var term_id: String? = "",
        var step_id: String? = "",
        var course_name: String? = "",
        var work_id: String? = "",
        var link_id: String? = "",
        var reviewState: String? = "",
        var user_id: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel format, because createFromParcel reads by position. A field that is
     * added or moved must change here, in the reads and in the constructor parameters together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(course_id)
        dest.writeString(term_id)
        dest.writeString(step_id)
        dest.writeString(course_name)
        dest.writeString(work_id)
        dest.writeString(link_id)
        dest.writeString(reviewState)
        dest.writeString(user_id)
    }

    companion object CREATOR : Parcelable.Creator<MengXinWorksBean> {
        override fun createFromParcel(parcel: Parcel): MengXinWorksBean {
            // Each readString result, null included, goes straight to the matching constructor
            // parameter. Nulls therefore survive the round trip instead of falling back to the
            // empty-string defaults.
            return MengXinWorksBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MengXinWorksBean?> {
            return arrayOfNulls(size)
        }
    }

}
