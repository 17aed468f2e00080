/*
 * Parcelable chapter with an id, name, background URL, description, bought and unlocked flags, and
 * a list of Info entries. The list is flattened into the same parcel as a count followed by each
 * Info written in place, and createFromParcel rebuilds it in the same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Chapter(
        val chapterId: Long,
        val chapterName: String,
        val backgroundUrl: String,
        val description: String,
        val wasBuy: Boolean,
        val wasUnlock: Boolean,
        val infos: MutableList<Info>,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(chapterId)
        parcel.writeString(chapterName)
        parcel.writeString(backgroundUrl)
        parcel.writeString(description)
        parcel.writeInt(if (wasBuy) 1 else 0)
        parcel.writeInt(if (wasUnlock) 1 else 0)
        // The size prefix tells the reader how many Info records follow; for example, two infos
        // write 2 and then both records back to back.
        parcel.writeInt(infos.size)
        infos.forEach { info ->
            info.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Chapter> {
        override fun createFromParcel(parcel: Parcel): Chapter {
            val chapterId = parcel.readLong()
            val chapterName = parcel.readString()!!
            val backgroundUrl = parcel.readString()!!
            val description = parcel.readString()!!
            val wasBuy = parcel.readInt() != 0
            val wasUnlock = parcel.readInt() != 0
            val listSize = parcel.readInt()
            // Sized to the count just read; an empty list reads 0 and the loop is skipped.
            val infos = ArrayList<Info>(listSize)
            for (i in 0 until listSize) {
                infos.add(Info.CREATOR.createFromParcel(parcel))
            }
            return Chapter(chapterId, chapterName, backgroundUrl, description, wasBuy, wasUnlock, infos)
        }

        override fun newArray(size: Int): Array<Chapter?> {
            return arrayOfNulls(size)
        }
    }

}
