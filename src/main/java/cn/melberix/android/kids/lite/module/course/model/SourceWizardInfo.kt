/*
 * Passes an answer and award result between Android components as a Parcelable. writeToParcel
 * writes the seven fields in declaration order, and SourceWizardInfoCreator, exposed through
 * CREATOR, reads them back in that same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class SourceWizardInfo(
    val answerStatus: Boolean,
    val awardStatus: Boolean,
    val awardAmount: Int,
    val imgUrl: String,
    val awardType: Int,
    val awardId: Int,
    val configId: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceWizardInfo> = SourceWizardInfoCreator()
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Booleans are stored as ints, 1 for true and 0 for false, because the creator treats any
        // nonzero value as true.
        out.writeInt(if (answerStatus) 1 else 0)
        out.writeInt(if (awardStatus) 1 else 0)
        out.writeInt(awardAmount)
        out.writeString(imgUrl)
        out.writeInt(awardType)
        out.writeInt(awardId)
        out.writeLong(configId)
    }
}
