/*
 * Reads an ItemBar's three strings in the order ItemBar.writeToParcel wrote them.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

class ItemBarCreator : Parcelable.Creator<ItemBar> {
    /**
     * MineCreator calls this once per item record, and null strings throw through !!.
     */
    override fun createFromParcel(parcel: Parcel): ItemBar {
        return ItemBar(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<ItemBar?> {
        return arrayOfNulls(size)
    }

}
