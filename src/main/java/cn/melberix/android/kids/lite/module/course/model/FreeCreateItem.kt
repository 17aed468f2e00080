/*
 * Holds one free-creation work entry and writes it to a Parcel as a Long, two Strings and two
 * Longs, which is the order createFromParcel reads back.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class FreeCreateItem(
    val workId: Long,
    val workName: String,
    val workCover: String,
    val localCreateTime: Long,
    val localUpdateTime: Long
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(workId)
        writeString(workName)
        writeString(workCover)
        writeLong(localCreateTime)
        writeLong(localUpdateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeCreateItem> = object : Parcelable.Creator<FreeCreateItem> {
            // The !! fails only if a null String is read, and writeToParcel writes only these
            // non-null fields.
            override fun createFromParcel(source: Parcel): FreeCreateItem = FreeCreateItem(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                source.readLong()
            )
            override fun newArray(size: Int): Array<FreeCreateItem?> = arrayOfNulls(size)
        }
    }
}
