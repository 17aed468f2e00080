/*
 * A Parcelable progress record that ties a package, term, course and link ID to a progress string,
 * an optional finished flag and an optional record ID. writeToParcel writes the fields in
 * declaration order, and ParcelCreator reads them back in that same order. The two lists must
 * change together.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideoRecord(
    val packageId: Int,
    val termId: Int,
    val courseId: Int,
    val linkId: Long,
    var processRecord: String?,/* 进度记录 */
    val wasDone: Boolean? = null,/* 是否学完 */
    val id: String? = null/* 记录ID */
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeInt(packageId)
            it.writeInt(termId)
            it.writeInt(courseId)
            it.writeLong(linkId)
            it.writeString(processRecord)
            // wasDone is written as a presence flag, then 1 or 0. So null writes 0, true writes 1
            // then 1, and false writes 1 then 0.
            if (wasDone == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                it.writeInt(if (wasDone) 1 else 0)
            }
            it.writeString(id)

        }
    }

    private class ParcelCreator : Parcelable.Creator<InteractiveVideoRecord> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideoRecord {
            return parcel.run {
                // The nested readInt calls decode that pair: a first 0 gives null, otherwise the
                // second int gives the Boolean.
                InteractiveVideoRecord(
                    readInt(),
                    readInt(),
                    readInt(),
                    readLong(),
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    readString()
                )
            }
        }

        override fun newArray(size: Int): Array<InteractiveVideoRecord?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideoRecord> = ParcelCreator()
    }
}
