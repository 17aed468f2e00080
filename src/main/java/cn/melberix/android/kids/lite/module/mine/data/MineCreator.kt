/*
 * Rebuilds a Mine by reading the remark, then each list's count and records, mirroring
 * Mine.writeToParcel.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

class MineCreator : Parcelable.Creator<Mine> {
    override fun createFromParcel(parcel: Parcel): Mine {
        return Mine(
            parcel.readString()!!,
            mutableListOf<TopBar>().apply {
                // The top bar count must be read before its records, since the item list count
                // follows right after them.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(TopBar.CREATOR.createFromParcel(parcel))
                }

            },
            mutableListOf<ItemBar>().apply {
                // A zero count leaves the item list empty.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(ItemBar.CREATOR.createFromParcel(parcel))
                }
            }
        )

    }

    override fun newArray(size: Int): Array<Mine?> {
        return arrayOfNulls(size)
    }

}
