/*
 * Holds one course work record and flattens it into an Android Parcel for passing between
 * components. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * Nullable numbers go in as an int flag followed by the value, while strings are written directly.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * @property workId 作品id
 * @property packageId 包id
 * @property courseId 课程id
 * @property workCover 作品封面
 * @property workName 作品名称
 * @property courseDefaultBcmUrl 默认bcm地址
 * @property localCreateTime 本地创建时间
 * @property localUpdateTime 本地更新时间
 */
data class CourseWork(
    var workId: Long? = null,
    var packageId: Int? = null,
    var termId: String? = null,
    var courseId: Int? = null,
    var linkId: Long? = null,
    var stepId: String? = null,
    var workCover: String? = null,
    var workName: String? = null,
    var courseDefaultBcmUrl: String? = null,
    var localCreateTime: Long? = null,
    var localUpdateTime: Long = 0L
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A flag of 0 means null and no value follows; 1 means the value follows. For example,
        // workId = 7 writes 1 and then 7L.
        if (workId == null) out.writeInt(0) else  {
            out.writeInt(1)
            out.writeLong(workId!!)
        }
        if (packageId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(packageId!!)
        }
        // termId sits between packageId and courseId in the stream, and the reader expects it in
        // exactly this place.
        out.writeString(termId)

        if (courseId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(courseId!!)
        }

        if (linkId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(linkId!!)
        }

        out.writeString(stepId)
        out.writeString(workCover)
        out.writeString(workName)
        out.writeString(courseDefaultBcmUrl)
        if (localCreateTime == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(localCreateTime!!)
        }
        // localUpdateTime is non-null with a default of 0L, so it is always written without a
        // flag.
        out.writeLong(localUpdateTime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CourseWork> {
        /**
         * Each flag is read first. takeIf turns a 0 flag into null, so no value is read for that
         * field, which matches what the writer left out.
         */
        override fun createFromParcel(parcel: Parcel) = CourseWork(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readLong()
        )

        override fun newArray(size: Int): Array<CourseWork?> = arrayOfNulls(size)
    }
}
