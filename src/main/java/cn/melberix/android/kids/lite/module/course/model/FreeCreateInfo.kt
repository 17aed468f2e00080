/*
 * Wraps one page of free-creation items with its limit, page and total so it can pass through
 * Android Parcels. It uses the same layout as CourseWorkInfo: an item count, each FreeCreateItem's
 * own fields, then three Ints.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class FreeCreateInfo(
    val items: List<FreeCreateItem>,
    val limit: Int,
    val page: Int,
    val total: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(items.size)
        // Each item appends its block in list order, so the reader rebuilds the list in that same
        // order.
        items.map { it.writeToParcel(this, flags) }
        writeInt(limit)
        writeInt(page)
        writeInt(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FreeCreateInfo> = object : Parcelable.Creator<FreeCreateInfo> {
            override fun createFromParcel(source: Parcel): FreeCreateInfo = with(source) {
                val items = kotlin.collections.mutableListOf<FreeCreateItem>()
                // The count read here decides how many item blocks are consumed before limit, so
                // zero items go straight to limit.
                repeat(this.readInt()) {
                    items.add(FreeCreateItem.CREATOR.createFromParcel(this))
                }
                // Named arguments are evaluated as written, so limit, page and total are read in
                // write order.
                FreeCreateInfo(
                    items = items,
                    limit = this.readInt(),
                    page = this.readInt(),
                    total = this.readInt()
                )
            }
            override fun newArray(size: Int): Array<FreeCreateInfo?> = arrayOfNulls(size)
        }
    }
}
