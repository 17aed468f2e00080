package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * One card of the home "king kong" row: its image (and the pad version), where a tap routes, and
 * its title (shown on the card and sent with the tracking events).
 */
data class KingKongModule(
    val resourceUrl: String,
    val router: String,
    val padResourceUrl: String,
    val title: String
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(resourceUrl)
        writeString(router)
        writeString(padResourceUrl)
        writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KingKongModule> = object : Parcelable.Creator<KingKongModule> {
            override fun createFromParcel(source: Parcel): KingKongModule = KingKongModule(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

            override fun newArray(size: Int): Array<KingKongModule?> = arrayOfNulls(size)
        }
    }
}
