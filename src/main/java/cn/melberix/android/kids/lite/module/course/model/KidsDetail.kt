/*
 * A Parcelable description of a kids task: bcm and task URLs, a task type, a next step, an
 * optional work state and a work ID. Fields are written in declaration order, and ParcelCreator
 * reads them back in that order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class KidsDetail(
    val bcmUrl: String,
    val taskUrl: String,
    val taskType: Int,
    val nextStep: Int,
    val workState: String?,
    val workId: Long = 0/*工作ID*/
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * value is the int for each kind, AUDIO 1 and VIDEO 2, while taskType is stored as a plain
     * Int.
     */
    enum class TYPE(val value: Int) {
        AUDIO(1), VIDEO(2)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(bcmUrl)
            it.writeString(taskUrl)
            it.writeInt(taskType)
            it.writeInt(nextStep)
            it.writeString(workState)
            it.writeLong(workId)
        }
    }

    private class ParcelCreator : Parcelable.Creator<KidsDetail> {
        override fun createFromParcel(parcel: Parcel): KidsDetail {
            return parcel.run {
                // Missing URLs read back as empty strings to fit the non-null properties, while
                // workState keeps a null.
                KidsDetail(
                    readString() ?: "",
                    readString() ?: "",
                    readInt(),
                    readInt(),
                    readString(),
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<KidsDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KidsDetail> = ParcelCreator()
    }
}
