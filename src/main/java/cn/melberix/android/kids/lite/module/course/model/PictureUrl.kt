/*
 * Carries two picture address strings and an optional template id through a Parcel; writeToParcel
 * and the private creator must keep the same field order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class PictureUrl(
    var pictureUrl: String?,
    var upPictureUrl: String?,
    var templateId: Int?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pictureUrl)
        dest.writeString(upPictureUrl)
        // The nullable Int is written as a flag and then the value: templateId 7 writes 1 then 7,
        // while null writes only 0.
        templateId?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)


    }

    private class PictureUrlCreator : Parcelable.Creator<PictureUrl> {
        override fun createFromParcel(source: Parcel): PictureUrl {
            return PictureUrl(
                source.readString(),
                source.readString(),
                source.readInt().let {
                    // A 0 flag means no value follows, so the second readInt is skipped.
                    if (it == 0) {
                        null
                    } else {
                        source.readInt()
                    }
                })
        }

        override fun newArray(size: Int): Array<PictureUrl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PictureUrl> = PictureUrlCreator()
    }

}
