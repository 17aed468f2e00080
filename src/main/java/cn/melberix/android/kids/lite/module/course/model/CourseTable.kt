/*
 * Parcelable snapshot of a course package's table: its name, image and popup strings, three
 * integer counters, a jump link and its chapters. writeToParcel writes five strings, three ints
 * and one more string, then the chapter count followed by each chapter inline. The Parcel
 * constructor reads the fields in that same order, so any new field must go into the same position
 * in both methods.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseTable(
        val packageName: String,
        val packageBackgroundHeaderImg: String,
        val packageListPopup: String,
        val currentFreeCourseId: String,
        val packageBackgroundRepeatImg: String,
        val courseProgram: Int,
        val courseTotal: Int,
        val currentPosition: Int,
        val packageListPopupJumpLink: String,
        val chapters: List<Chapter>
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt().let {
                // Reads back exactly the written chapter count, so a count of 0 gives an empty
                // list.
                val t = mutableListOf<Chapter>()
                for (i in 0 until it)
                    t.add(Chapter.CREATOR.createFromParcel(parcel))
                t
            }) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(packageBackgroundHeaderImg)
        parcel.writeString(packageListPopup)
        parcel.writeString(currentFreeCourseId)
        parcel.writeString(packageBackgroundRepeatImg)
        parcel.writeInt(courseProgram)
        parcel.writeInt(courseTotal)
        parcel.writeInt(currentPosition)
        parcel.writeString(packageListPopupJumpLink)
        parcel.writeInt(chapters.size).run {
            chapters.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseTable> {
        override fun createFromParcel(parcel: Parcel): CourseTable {
            return CourseTable(parcel)
        }

        override fun newArray(size: Int): Array<CourseTable?> {
            return arrayOfNulls(size)
        }
    }
}
