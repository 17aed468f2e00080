/*
 * Describes a single work, with optional id, name, cover and creation time and a required update
 * time, and lets it cross Android Parcels. writeToParcel and the Parcel constructor share one
 * field order, and the CREATOR rebuilds instances through that constructor.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class FreeWork(
    var workId: Long? = null,
    var workName: String? = null,
    var workCover: String? = null,
    var localCreateTime: Long? = null,
    var localUpdateTime: Long = 0
) : Parcelable {
    // Nullable longs are preceded by a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readLong()
    ) {
    }

    /**
     * Example: workId 7, name "A", cover null, createTime null, updateTime 0 writes 1, 7, "A",
     * null, 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val workId = this.workId
        if (workId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(workId)
        }
        // No presence flag is needed for the strings, because Parcel.writeString accepts null and
        // readString returns it.
        parcel.writeString(workName)
        parcel.writeString(workCover)
        val localCreateTime = this.localCreateTime
        if (localCreateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(localCreateTime)
        }
        // localUpdateTime is non-null with a default of 0, so it is written bare without a flag.
        parcel.writeLong(localUpdateTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeWork> {
        override fun createFromParcel(parcel: Parcel): FreeWork {
            return FreeWork(parcel)
        }

        override fun newArray(size: Int): Array<FreeWork?> {
            return arrayOfNulls(size)
        }
    }
}
