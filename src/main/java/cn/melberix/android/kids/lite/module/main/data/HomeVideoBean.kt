/*
 * Carries one home-feed video card and lets it travel in a Bundle or Intent as a Parcelable.
 * writeToParcel writes it field by field, and CREATOR reads the fields back in the same order.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * A video card of the home feed's square and rectangle video modules (GET /tab/home/video).
 */
data class HomeVideoBean(
    val id: String,
    val title: String,
    val resourceUrl: String,
    val router: String,
    val tag: String?,
    val playCount: Long,
    val authorName: String,
    val authorAge: Int,
    val colour: String?
) : Parcelable {

    /**
     * Returns 0 because the fields hold no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Write order must mirror createFromParcel, since the reads are positional.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(title)
        writeString(resourceUrl)
        writeString(router)
        writeString(tag)
        writeLong(playCount)
        writeString(authorName)
        writeInt(authorAge)
        writeString(colour)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeVideoBean> = object : Parcelable.Creator<HomeVideoBean> {
            // Each non-null field turns a null read into an empty string through orEmpty, so a
            // parcel with a missing string still builds. tag and colour stay nullable and keep
            // null.
            override fun createFromParcel(source: Parcel): HomeVideoBean = HomeVideoBean(
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString().orEmpty(),
                source.readString(),
                source.readLong(),
                source.readString().orEmpty(),
                source.readInt(),
                source.readString()
            )

            // Returns an array of the given size in which every slot is null, as Parcelable arrays
            // need.
            override fun newArray(size: Int): Array<HomeVideoBean?> = arrayOfNulls(size)
        }
    }
}
