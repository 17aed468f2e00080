package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * One picture of the explore feed's irregular card (top, bottom-left or bottom-right): its image,
 * where a tap routes, and the optional colour that tints its shadow.
 */
data class IrregularCardModule(
    val resourceUrl: String,
    val router: String,
    val backgroundColour: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resourceUrl)
        writeString(router)
        writeString(backgroundColour)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IrregularCardModule> = object : Parcelable.Creator<IrregularCardModule> {
            override fun createFromParcel(source: Parcel): IrregularCardModule = IrregularCardModule(
                source.readString()!!,
                source.readString()!!,
                source.readString()
            )

            override fun newArray(size: Int): Array<IrregularCardModule?> = arrayOfNulls(size)
        }
    }
}
