/*
 * Groups a nullable list of PictureUrl entries with a comment and a review state for Parcel
 * transport. Each entry is written inline through its own writeToParcel and read back through
 * PictureUrl.CREATOR, so this layout depends on PictureUrl keeping its field order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Pictures(
    var urls: ArrayList<PictureUrl>?,
    val comment: String?,
    val reviewState: String?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The layout is a presence flag, then the count, then the entries: two urls write 1, 2,
        // entry, entry; null writes 0; an empty list writes 1, 0.
        urls?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        dest.writeString(comment)
        dest.writeString(reviewState)
    }

    private class PicturesCreator : Parcelable.Creator<Pictures> {
        override fun createFromParcel(source: Parcel): Pictures {
            // Arguments are evaluated left to right, so the list is read before the two strings,
            // matching the write order.
            return Pictures(source.readInt().let {
                if (it == 0) {
                    null
                } else {
                    val size = source.readInt()
                    arrayListOf<PictureUrl>().apply {
                        repeat(size) { _ ->
                            this.add(PictureUrl.CREATOR.createFromParcel(source))
                        }
                    }
                }
            }, source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<Pictures?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Pictures> = PicturesCreator()
    }

}
