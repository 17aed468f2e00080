/*
 * Holds a guide module's resource URL, router and pad resource URL, and parcels them as three
 * strings in a fixed order.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class GuideModule(
    val resourceUrl: String,
    val router: String,
    val padResourceUrl: String // pad版的图片
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resourceUrl)
        out.writeString(router)
        out.writeString(padResourceUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GuideModule> {
        /**
         * Each read is asserted with !!, so a null string in the parcel throws a
         * NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel) = GuideModule(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
        override fun newArray(size: Int): Array<GuideModule?> = arrayOfNulls(size)
    }
}
