package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a link's study record (POST app/study/link-step/record, inside [CourseRecordReq]):
 * a step the child visited (its id, type and recorded answer audio, status 1), or, with an empty
 * step id, the mark that the link's last node was reached.
 */
data class CourseRecord(
    val linkId: Long,
    val isComplete: Boolean,
    val stepId: String,
    val audioUrl: String?,
    val stepType: Int?,
    val status: Int? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(linkId)
        parcel.writeInt(if (isComplete) 1 else 0)
        parcel.writeString(stepId)
        parcel.writeString(audioUrl)
        parcel.writeValue(stepType)
        parcel.writeValue(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CourseRecord> {
        override fun createFromParcel(parcel: Parcel): CourseRecord {
            return CourseRecord(
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString() ?: "",
                parcel.readString(),
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readValue(Int::class.java.classLoader) as Int?
            )
        }

        override fun newArray(size: Int): Array<CourseRecord?> = arrayOfNulls(size)
    }
}
