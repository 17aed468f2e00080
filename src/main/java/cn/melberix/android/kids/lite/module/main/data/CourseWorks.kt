/*
 * Holds one page of course works with its limit, page and total, all nullable, and flattens it
 * into an Android Parcel. The CREATOR rebuilds an instance through the Parcel constructor. That
 * constructor must read fields in the same order writeToParcel writes them: list, limit, page,
 * total.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class CourseWorks(
    val courseWorks: List<CourseWork>?,
    val limit: Int?,
    val page: Int?,
    val total: Int?,
) : Parcelable {
    // Each nullable value is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { CourseWork.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Example: two works, limit 20, page null, total 5 writes 1, 2, work, work, 1, 20, 0, 1, 5.
     * Reordering here without matching the constructor makes every later read land on the wrong
     * value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val courseWorks = this.courseWorks
        if (courseWorks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the constructor how many entries to rebuild via CourseWork.CREATOR,
            // each from the bytes its own writeToParcel wrote.
            parcel.writeInt(courseWorks.size)
            for (work in courseWorks) {
                work.writeToParcel(parcel, flags)
            }
        }
        val limit = this.limit
        if (limit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        }
        val page = this.page
        if (page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(page)
        }
        val total = this.total
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseWorks> {
        override fun createFromParcel(parcel: Parcel): CourseWorks {
            return CourseWorks(parcel)
        }

        override fun newArray(size: Int): Array<CourseWorks?> {
            return arrayOfNulls(size)
        }
    }
}
