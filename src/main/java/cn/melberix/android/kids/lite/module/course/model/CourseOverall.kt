package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * GET app/courses/{id}/overall (and /preview): a course with its links and the resources to
 * download before it opens, plus the versions of the Math Land and math game packages it needs.
 */
data class CourseOverall(
    val courseName: String? = null,
    val contentType: Int = 0,
    val classId: String? = null,
    val mathlandVersion: String? = null,
    val mathGameVersion: String? = null,
    val linkList: MutableList<Link> = mutableListOf(),
    val resourceList: MutableList<Resource> = mutableListOf()
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must mirror createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(courseName)
        writeInt(contentType)
        writeString(classId)
        writeString(mathlandVersion)
        writeString(mathGameVersion)
        writeTypedList(linkList)
        writeTypedList(resourceList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseOverall> = object : Parcelable.Creator<CourseOverall> {
            override fun createFromParcel(source: Parcel): CourseOverall = CourseOverall(
                source.readString(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                mutableListOf<Link>().also { source.readTypedList(it, Link.CREATOR) },
                mutableListOf<Resource>().also { source.readTypedList(it, Resource.CREATOR) }
            )

            override fun newArray(size: Int): Array<CourseOverall?> = arrayOfNulls(size)
        }
    }
}
