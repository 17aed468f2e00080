/*
 * Parcelable description of a course content type: its numeric type, its name, whether it was paid
 * for and an optional payment URL. TYPE lists the numeric content type codes.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseType(
        val contentType: Int,
        val contentName: String,
        val wasPay: Boolean,
        val payUrl: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt().run { this != 0 },
            parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt((contentType))
        dest.writeString(contentName)
        dest.writeInt(if (wasPay) 1 else 0)
        dest.writeString(payUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class TYPE(val value: Int) {
        ALL(-1), CODE(1), ART(2), MATH(4), ENGINEERING(5);
    }

    companion object CREATOR : Parcelable.Creator<CourseType> {
        override fun createFromParcel(parcel: Parcel): CourseType {
            return CourseType(parcel)
        }

        override fun newArray(size: Int): Array<CourseType?> {
            return arrayOfNulls(size)
        }
    }

}
