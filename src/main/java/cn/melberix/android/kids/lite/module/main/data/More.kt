/*
 * Holds the route and display text for a module's "more" action and parcels them as two strings,
 * router first and then text. MoreCreator reads them back in the same order, and Module embeds
 * this behind a presence flag.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

//块操作
data class More(
    val router: String,//跳转路由
    val text: String, //文本展示
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(router)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<More> = MoreCreator()
    }
}
private class MoreCreator : Parcelable.Creator<More> {
    /**
     * The !! throws a NullPointerException if either string was read back as null.
     */
    override fun createFromParcel(parcel: Parcel): More = More(
        parcel.readString()!!,
        parcel.readString()!!
    )
    override fun newArray(size: Int): Array<More?> = arrayOfNulls(size)
}
