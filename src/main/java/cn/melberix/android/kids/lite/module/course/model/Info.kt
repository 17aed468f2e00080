/*
 * Bundles a type string with an optional course and an optional source-wizard object into one
 * Parcelable. The type string goes first, followed by each optional object behind an int presence
 * flag, and createFromParcel reads them back in that order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Info(
    val type: String,
    /**
     * 课程
     */
    val course: CourseInfo?,
    val sourceWizard: SourceWizardInfo?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Info> {
        override fun createFromParcel(parcel: Parcel): Info {
            return Info(
                type = parcel.readString()!!,
                course = if (parcel.readInt() == 0) null else CourseInfo.CREATOR.createFromParcel(parcel),
                sourceWizard = if (parcel.readInt() == 0) null else SourceWizardInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<Info?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        if (course == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            course.writeToParcel(parcel, flags)
        }
        if (sourceWizard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sourceWizard.writeToParcel(parcel, flags)
        }
    }
}
