package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 题目: a question shown at a point of a course video (Course.questions, MediaBean.questions).
 * Not a data class: QuestionProgressBar keys its markers by the question, and hadAnswer changes.
 */
class Question(
    var id: Long = 0,
    /** Where in the video the question pops up, in milliseconds. */
    var pointTimeMill: Long = 0,
    var hadAnswer: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question =
                Question(parcel.readLong(), parcel.readLong(), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(pointTimeMill)
        out.writeInt(if (hadAnswer) 1 else 0)
    }
}
