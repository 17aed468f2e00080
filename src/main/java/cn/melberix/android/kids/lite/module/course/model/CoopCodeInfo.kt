package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The co-op class a valid co-op code leads to: the teacher and the room to join. coopId is the
 * code the child typed, set by the app.
 */
data class CoopCodeInfo(
    var coopId: Int = 0,
    val teacher_id: Long = 0,
    val room_id: Long = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(coopId)
        writeLong(teacher_id)
        writeLong(room_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoopCodeInfo> = object : Parcelable.Creator<CoopCodeInfo> {
            override fun createFromParcel(source: Parcel) =
                CoopCodeInfo(source.readInt(), source.readLong(), source.readLong())

            override fun newArray(size: Int): Array<CoopCodeInfo?> = arrayOfNulls(size)
        }
    }
}
