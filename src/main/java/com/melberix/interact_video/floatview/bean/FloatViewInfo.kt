/*
 * Pairs a long id with a RectF and makes the pair Parcelable, so it can be written to a Parcel and
 * rebuilt from one.
 */
package com.melberix.interact_video.floatview.bean

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

data class FloatViewInfo(
    var viewId: Long,//关卡节点ID
    var rectF: RectF//组件创建RectF 绘制曝光位置
) : Parcelable {

    /**
     * Reads the fields in the order that writeToParcel writes them. A null rect becomes an empty
     * RectF, so the non-null property always gets a value.
     */
    constructor(source: Parcel) : this(
        source.readLong(), source.readParcelable<RectF>(RectF::class.java.classLoader) ?: RectF()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatViewInfo> = object : Parcelable.Creator<FloatViewInfo> {
            override fun createFromParcel(source: Parcel): FloatViewInfo {
                return FloatViewInfo(source)
            }

            override fun newArray(size: Int): Array<FloatViewInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(viewId)
        // This must stay after the id, because the Parcel constructor reads the long first.
        writeParcelable(rectF, 0)
    }
}
