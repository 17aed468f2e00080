/*
 * Describes one target region as a Parcelable: its rect, a visibility flag, an integer type and a
 * corner size. The Parcel constructor reads the fields back in exactly the order that
 * writeToParcel writes them.
 */
package com.melberix.interact_video.floatview.bean

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class TargetConfigInfo(
    var rect: RectF, var isShow: Boolean = true, var type: Int = 1,
    var mCornerSize: Int = 0
) : Parcelable {

    /**
     * A missing rect is replaced by an empty RectF. isShow is true only when the stored int is
     * exactly 1, so any other value reads back as false.
     */
    constructor(source: Parcel) : this(
        source.readParcelable<RectF>(RectF::class.java.classLoader) ?: RectF(),
        1 == source.readInt(),
        source.readInt(),
        source.readInt()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetConfigInfo> = object : Parcelable.Creator<TargetConfigInfo> {
            override fun createFromParcel(source: Parcel): TargetConfigInfo {
                return TargetConfigInfo(source)
            }

            override fun newArray(size: Int): Array<TargetConfigInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(rect, 0)
        // Booleans travel as ints, with true written as 1 and false as 0, to match the
        // constructor's check against 1.
        writeInt(if (isShow) 1 else 0)
        writeInt(type)
        writeInt(mCornerSize)
    }
}
