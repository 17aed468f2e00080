/*
 * Moves home-guide course data through a Parcel: three long ids, three nullable strings, then two
 * nullable ints. The strings rely on writeString accepting null, while each nullable int gets a
 * 0/1 presence flag before its value.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * description: 首页引导bean
 */
data class MainGuideBean(
    var packageId: Long = 0L,
    var termId: Long = 0L,
    var courseId: Long = 0L,
    var courseLessonType: String?,
    var courseName: String?,
    var coursePicture: String?,
    var packageAttribute: Int? = 1,
    var courseType: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(packageId)
        parcel.writeLong(termId)
        parcel.writeLong(courseId)
        parcel.writeString(courseLessonType)
        parcel.writeString(courseName)
        parcel.writeString(coursePicture)
        // For example, packageAttribute 3 writes 1 then 3, while null writes only 0; reading back
        // a 0 yields null, not the constructor default of 1.
        if (packageAttribute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(packageAttribute!!)
        }
        if (courseType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(courseType!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MainGuideBean> {
        override fun createFromParcel(parcel: Parcel): MainGuideBean {
            // Kotlin evaluates arguments left to right, so each flag is read before its value and
            // the two int pairs come back in write order.
            return MainGuideBean(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MainGuideBean?> {
            return arrayOfNulls(size)
        }
    }

}
