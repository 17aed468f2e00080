/*
 * Describes an SVGA animation by its URL and four spacing values, and makes it Parcelable.
 * StrategyEngine collects svgaUrl values from action configs for download. The parcel layout is
 * the URL, then the up, down, left and right ints, read back in that exact order.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class Svga(
    val svgaUrl: String,
    val upSpace: Int,
    val downSpace: Int,
    val leftSpace: Int,
    val rightSpace: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(svgaUrl)
        parcel.writeInt(upSpace)
        parcel.writeInt(downSpace)
        parcel.writeInt(leftSpace)
        parcel.writeInt(rightSpace)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Svga> {
        override fun createFromParcel(parcel: Parcel): Svga {
            // A null URL read from the parcel throws here, since svgaUrl is non-null.
            return Svga(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Svga?> {
            return arrayOfNulls(size)
        }
    }
}
