/*
 * Parcelable award record with an integer type, count and status, plus an image URL and text. The
 * nested enums pair names with int codes, but the fields stay raw Ints and nothing here checks
 * them against the enums.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class AwardDetail(
    val awardType: Int,
    val num: Int,
    val imgUrl: String,
    val text: String,
    val status: Int
) : Parcelable {

    enum class Type(val value: Int) {
        COIN(1),
        SPIRIT(2),
        ACHIEVEMENT(3),
        ROCKET(4)
    }

    enum class Status(val value: Int) {
        UNSENT(1),
        SENT_SHOWN(2),
        SENT_UNSHOW(3)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(awardType)
        parcel.writeInt(num)
        parcel.writeString(imgUrl)
        parcel.writeString(text)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AwardDetail> {
        /**
         * Reads in the order writeToParcel wrote; the !! on both strings holds because imgUrl and
         * text are non-null String fields.
         */
        override fun createFromParcel(parcel: Parcel): AwardDetail {
            return AwardDetail(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AwardDetail?> {
            return arrayOfNulls(size)
        }
    }
}
