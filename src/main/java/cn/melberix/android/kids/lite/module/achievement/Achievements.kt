/*
 * Carries an achievement summary (three share strings, two counts and a list) across Android
 * Parcels. writeToParcel writes the strings, the ints, the list size and then each element.
 * createFromParcel reads them back in exactly that order, so a field added on one side must be
 * added at the same position on the other.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcel
import android.os.Parcelable

data class Achievements(
    val shareLink: String,
    val shareText: String,
    val shareLinkAndroid: String,
    val totalCount: Int,
    val receiveCount: Int,
    val achievementList: List<Achievement>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shareLink)
        out.writeString(shareText)
        out.writeString(shareLinkAndroid)
        out.writeInt(totalCount)
        out.writeInt(receiveCount)
        // The size prefix tells createFromParcel how many elements follow; a value of 3 means
        // three Achievement records are read back.
        out.writeInt(achievementList.size)
        achievementList.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Achievements> {
        override fun createFromParcel(parcel: Parcel): Achievements {
            // If a null string is read here, !! throws NullPointerException.
            val shareLink = parcel.readString()!!
            val shareText = parcel.readString()!!
            val shareLinkAndroid = parcel.readString()!!
            val totalCount = parcel.readInt()
            val receiveCount = parcel.readInt()
            val size = parcel.readInt()
            val achievementList = ArrayList<Achievement>(size)
            repeat(size) {
                achievementList.add(Achievement.CREATOR.createFromParcel(parcel))
            }
            return Achievements(shareLink, shareText, shareLinkAndroid, totalCount, receiveCount, achievementList)
        }

        override fun newArray(size: Int): Array<Achievements?> {
            return arrayOfNulls(size)
        }
    }
}
