/*
 * Parcels an item's icon address, router and title as three strings, which ItemBarCreator reads
 * back in this order.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class ItemBar(
    val iconUrl: String,
    val router: String,
    val title: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mine also calls this inline, once for each item record.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(iconUrl)
        out.writeString(router)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemBar> = ItemBarCreator()
    }
}
