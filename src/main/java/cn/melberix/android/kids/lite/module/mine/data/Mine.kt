/*
 * Parcels a remark, then count-prefixed TopBar and ItemBar lists, which MineCreator reads back in
 * the same order.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class Mine(
    val remark: String,
    val topBar: List<TopBar>,
    val items: List<ItemBar>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(remark)
        // The two count prefixes keep the lists apart, so one top bar and zero items write 1, one
        // record, then 0.
        out.writeInt(topBar.size)
        topBar.forEach { topBar -> topBar.writeToParcel(out, flags) }
        out.writeInt(items.size)
        items.forEach { item -> item.writeToParcel(out, flags) }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Mine> = MineCreator()
    }
}
