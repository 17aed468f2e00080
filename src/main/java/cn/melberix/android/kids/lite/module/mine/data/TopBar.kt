/*
 * Describes a top bar entry by icon URL, router string and integer type, and flattens these into a
 * Parcel in that order.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class TopBar(
    val iconUrl: String, 
    val router: String, 
    val type: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iconUrl)
        out.writeString(router)
        out.writeInt(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TopBar> = object : Parcelable.Creator<TopBar> {
            override fun createFromParcel(parcel: Parcel): TopBar {
                return TopBar(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }
            override fun newArray(size: Int): Array<TopBar?> = arrayOfNulls(size)
        }
    }

    /**
     * Each constant carries an integer value, for example ROCKET holds 2. TopBar stores type as a
     * plain Int rather than as this enum.
     */
    enum class Type(val value: Int) {
        NONE(0),
        COIN(1),
        ROCKET(2)
    }
}
