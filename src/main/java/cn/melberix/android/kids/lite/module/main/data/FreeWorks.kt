package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds one page of free works with its limit, page and total, all nullable, and flattens it into
 * an Android Parcel. The CREATOR rebuilds an instance through the Parcel constructor. That
 * constructor must read fields in the same order writeToParcel writes them: list, limit, page,
 * total.
 */
data class FreeWorks(
    val freeWorks: List<FreeWork>?,
    val limit: Int?,
    val page: Int?,
    val total: Int?,
) : Parcelable {
    // Each nullable value is preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { FreeWork.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    /**
     * Example: three works, limit null, page 2, total 3 writes 1, 3, three works, 0, 1, 2, 1, 3. A
     * mismatch with the constructor's order shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val freeWorks = this.freeWorks
        if (freeWorks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the constructor how many FreeWork entries to rebuild via
            // FreeWork.CREATOR, each in its own flagged layout.
            parcel.writeInt(freeWorks.size)
            for (work in freeWorks) {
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

    companion object CREATOR : Parcelable.Creator<FreeWorks> {
        override fun createFromParcel(parcel: Parcel): FreeWorks {
            return FreeWorks(parcel)
        }

        override fun newArray(size: Int): Array<FreeWorks?> {
            return arrayOfNulls(size)
        }
    }
}
