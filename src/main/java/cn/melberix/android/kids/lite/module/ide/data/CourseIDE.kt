/*
 * Carries the ids, URLs and flags for one course level between Android components as a Parcelable.
 * writeToParcel writes the fields in their declared order, and createFromParcel reads them back by
 * position in that same order. Adding, removing or reordering a field must change both sides in
 * the same way, or every later value is misread. For example, swapping course_order and course_id
 * on one side only would silently exchange their values.
 */
package cn.melberix.android.kids.lite.module.ide.data

import android.os.Parcel
import android.os.Parcelable

class CourseIDE(
    var work_id: String? = null,// id 作品id
    var is_new: Boolean = false,// id true是新作品
    var course_work_id: Long = 0,// id
    var preview_url: String? = null,// 预览地址
    var course_bcm_url: String? = null,// bcm地址
    var course_order: Long = 0,// 当前关卡
    var course_id: Long = 0,// 当前关卡
    var course_package_type: String? = null,
    var course_package_id: Long = 0,
    var course_name: String? = null,// 课程名称
    var course_term_id: Long = 0,//当前课程id
    var course_attribute: String? = null,
    var course_preview_url: String? = null,
    var link_id: Long? = 0L,
    var step_id: String? = null,//新版课程的id
    var isInteractiveVideo: Boolean = false,//是否是互动视频,
    var isUnReview: Boolean = false,
    var unlockTime: Long = 0,
    var course_package_name: String? = null
) : Parcelable {

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(work_id)
        // Booleans travel as the int 1 or 0, and the reader turns any nonzero value back into
        // true.
        parcel.writeInt(if (is_new) 1 else 0)
        parcel.writeLong(course_work_id)
        parcel.writeString(preview_url)
        parcel.writeString(course_bcm_url)
        parcel.writeLong(course_order)
        parcel.writeLong(course_id)
        parcel.writeString(course_package_type)
        parcel.writeLong(course_package_id)
        parcel.writeString(course_name)
        parcel.writeLong(course_term_id)
        parcel.writeString(course_attribute)
        parcel.writeString(course_preview_url)
        parcel.run {
            // The nullable link_id is written as a flag first: 0 means null, and 1 is followed by
            // the long. This keeps null distinct from 0L when the value is read back.
            if (link_id == null) writeInt(0)
            else {
                writeInt(1)
                writeLong(link_id!!)
            }
        }
        parcel.writeString(step_id)
        parcel.writeInt(if (isInteractiveVideo) 1 else 0)
        parcel.writeInt(if (isUnReview) 1 else 0)
        parcel.writeLong(unlockTime)
        parcel.writeString(course_package_name)
    }

    companion object CREATOR : Parcelable.Creator<CourseIDE> {
        override fun createFromParcel(parcel: Parcel): CourseIDE {
            return CourseIDE(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else parcel.readLong(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readString()
            )
        }

        /**
         * Needed by the Parcelable contract for building typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<CourseIDE?> {
            return arrayOfNulls(size)
        }
    }
}
