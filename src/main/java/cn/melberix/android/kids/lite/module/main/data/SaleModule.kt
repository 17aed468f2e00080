/*
 * Holds one sale item's prices, purchase state and display fields, and lets it be passed through
 * an Android Parcel. The Parcel stores no field names, so writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Any edit to one side
 * must be mirrored on the other.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class SaleModule(
    val attribute: Int,
    val contentType: Int,
    val describtion: String,
    val backgroundColour: String? = null,
    val discountPrice: Double? = 0.0,
    val originPrice: Double,
    val packageId: String,
    val purchased: Boolean,
    val resourceUrl: String,
    val router: String,
    val title: String,
    val termId: String,
    val padResourceUrl: String,
    val commoditySku: String? = null,
    val termName: String? = null,
    val courseFormCurrent: String? = null,
    val packageName: String? = null,
    val packagePrice: Int? = 0,
    val presentPrice: Int? = 0,
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(attribute)
        out.writeInt(contentType)
        out.writeString(describtion)
        out.writeString(backgroundColour)
        // Nullable numbers are written with a 0/1 marker first so that null survives the round
        // trip. A discount of 0.0 is written as 1 then 0.0, while a null discount is written as
        // just 0.
        if (discountPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(discountPrice)
        }
        out.writeDouble(originPrice)
        out.writeString(packageId)
        // The boolean is stored as an int, and the reader treats any nonzero value as true.
        out.writeInt(if (purchased) 1 else 0)
        out.writeString(resourceUrl)
        out.writeString(router)
        out.writeString(title)
        out.writeString(termId)
        out.writeString(padResourceUrl)
        out.writeString(commoditySku)
        out.writeString(termName)
        out.writeString(courseFormCurrent)
        out.writeString(packageName)
        if (packagePrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(packagePrice)
        }
        if (presentPrice == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(presentPrice)
        }
    }

    /**
     * No special contents, such as file descriptors, are reported.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SaleModule> {
        /**
         * Values are read back in the order they were written. The non-null String fields are
         * asserted with !!, so a null read at one of those positions throws.
         */
        override fun createFromParcel(parcel: Parcel) = SaleModule(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        /**
         * Gives the platform an empty array of the requested size for bulk unparceling.
         */
        override fun newArray(size: Int): Array<SaleModule?> = arrayOfNulls(size)
    }
}
