/*
 * Carries one page of course work results, made of items plus limit, page and total, through
 * Android Parcels. writeToParcel and CREATOR.createFromParcel must agree on one layout: an item
 * count, each item's own block, then limit, page and total.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CourseWorkInfo(
    val items: List<CourseWorkItem>,
    val limit: Int,
    val page: Int,
    val total: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The size prefix tells the reader how many item blocks follow, so an empty list writes 0
        // and no blocks.
        writeInt(items.size)
        items.map { it.writeToParcel(this, flags) }
        writeInt(limit)
        writeInt(page)
        writeInt(total)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseWorkInfo> = object : Parcelable.Creator<CourseWorkInfo> {
            override fun createFromParcel(source: Parcel): CourseWorkInfo = with(source) {
                val items = kotlin.collections.mutableListOf<CourseWorkItem>()
                // The count is read first: a count of 2 gives two CourseWorkItem reads before
                // limit is read.
                repeat(this.readInt()) {
                    items.add(CourseWorkItem.CREATOR.createFromParcel(this))
                }
                // Named arguments are evaluated in the order written, so the three Ints are read
                // in write order.
                CourseWorkInfo(
                    items = items,
                    limit = this.readInt(),
                    page = this.readInt(),
                    total = this.readInt()
                )
            }
            override fun newArray(size: Int): Array<CourseWorkInfo?> = arrayOfNulls(size)
        }
    }
}
