/*
 * Holds one achievement group and writes its Parcelable form by hand: it writes the type, the list
 * size and then each entry, and CREATOR reads them back in that same order, so both sides must
 * change together.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Achievement(
    val achievementType: Int,// 1:成长，2：学习
    val achievementInfoList: List<AchievementInfo>
) : Parcelable {
    enum class Type(val value: Int) {
        GROW(1), STUDY(2)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(achievementType)
        // The count lets createFromParcel know how many entries to read back.
        dest.writeInt(achievementInfoList.size)
        achievementInfoList.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Achievement> {
        override fun createFromParcel(source: Parcel): Achievement {
            val achievementType = source.readInt()
            val size = source.readInt()
            val list = ArrayList<AchievementInfo>(size)
            // A size of 0 makes this range empty and yields an empty list.
            for (i in 1..size) {
                list.add(parcelableCreator<AchievementInfo>().createFromParcel(source))
            }
            return Achievement(achievementType, list)
        }

        override fun newArray(size: Int): Array<Achievement?> {
            return arrayOfNulls(size)
        }
    }
}
