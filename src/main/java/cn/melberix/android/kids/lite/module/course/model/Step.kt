/*
 * Holds one course step and serializes it as a Parcelable. Scalar fields are written first, then
 * five optional detail objects, each behind an int presence flag, then the timing and flag fields,
 * then two more optional details. StepCreator, exposed as CREATOR, must read values back in
 * exactly this sequence. clone gives a shallow copy whose var fields can change independently
 * while the detail objects stay shared.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Step(
    val id: String,
    val name: String,
    var type: Int,
    var audioUrl: String?,
    var num: Int = 0,
    val videoDetail: VideoDetail?,
    val kidsDetail: KidsDetail?,
    val audioDetail: AudioDetail?,
    val mathlandDetail: MathLandDetail?,
    val renvaTroDetail: RenvaTroDetail?,
    var isPreloaded: Boolean,
    var durTime: Long,
    var isForce: Boolean = false,
    var isProgressBar: Boolean = false,
    var startTime: Long = 0,
    val mathGameDetail: MathGameDetail?,
    val interactiveVideoDetail: InteractiveVideoDetail?
) : Parcelable, Cloneable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Step> = StepCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeInt(type)
        out.writeString(audioUrl)
        out.writeInt(num)
        // A 0 flag marks a missing detail, and a 1 flag is followed by the detail's own fields;
        // StepCreator reads this flag before deciding whether to call the detail's creator.
        if (videoDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            videoDetail.writeToParcel(out, flags)
        }
        if (kidsDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            kidsDetail.writeToParcel(out, flags)
        }
        if (audioDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            audioDetail.writeToParcel(out, flags)
        }
        if (mathlandDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mathlandDetail.writeToParcel(out, flags)
        }
        if (renvaTroDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            renvaTroDetail.writeToParcel(out, flags)
        }
        // The order is interleaved: the booleans and times sit between renvaTroDetail and
        // mathGameDetail, so any new field must be inserted at the matching point in StepCreator.
        out.writeInt(if (isPreloaded) 1 else 0)
        out.writeLong(durTime)
        out.writeInt(if (isForce) 1 else 0)
        out.writeInt(if (isProgressBar) 1 else 0)
        out.writeLong(startTime)
        if (mathGameDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mathGameDetail.writeToParcel(out, flags)
        }
        if (interactiveVideoDetail == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            interactiveVideoDetail.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int = 0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Step {
        return super.clone() as Step
    }

    /**
     * Numeric codes for step kinds, 1 through 9; the type field is a plain Int and is parceled as
     * one, so this enum is not applied when reading or writing.
     */
    enum class TYPE(val value: Int) {
        VIDEO(1),
        MATH_TOOL(2),
        GAME(3),
        KIDS(4),
        AUDIO(5),
        NEMO(6),
        H5(7),
        INTERACTIVE_VIDEO(8),
        CONTROL_VIDEO(9)
    }
}
