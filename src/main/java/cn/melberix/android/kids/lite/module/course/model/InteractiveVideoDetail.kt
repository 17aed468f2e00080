/*
 * A Parcelable pair of a path and a progress record string, written as two strings and read back
 * in the same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideoDetail(val path: String, val processRecord: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(path)
            it.writeString(processRecord)
        }
    }

    private class ParcelCreator : Parcelable.Creator<InteractiveVideoDetail> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideoDetail {
            return parcel.run {
                // A null string read from the parcel becomes an empty string, since both
                // properties are non-null.
                InteractiveVideoDetail(
                    readString().orEmpty(), readString().orEmpty()
                )
            }
        }

        override fun newArray(size: Int): Array<InteractiveVideoDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideoDetail> = ParcelCreator()
    }
}
