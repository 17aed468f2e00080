/*
 * Describes one course link's content, typed by the TYPE enum values, with optional steps,
 * interactive video, global tool data and the id of the furthest completed step. writeToParcel
 * emits type and maxCompleteStepId, then each nullable part behind a 0/1 presence flag. The
 * creator mirrors that order, reading a flag and then only the data it guards.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class NormalLinkDetail(
    val type: Int,
    var maxCompleteStepId: String?,
    val stepList: List<Step>?,
    val interactiveVideo: InteractiveVideo?,
    val globalTool: GlobalTool?,
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        // writeString accepts null and readString returns it as null, so this field needs no flag.
        out.writeString(maxCompleteStepId)
        // Null and empty differ here: null writes just 0, an empty list writes 1 then 0, and they
        // read back as null and an empty ArrayList.
        if (stepList == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(stepList.size)
            stepList.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (interactiveVideo == null) out.writeInt(0) else {
            out.writeInt(1)
            interactiveVideo.writeToParcel(out, flags)
        }
        if (globalTool == null) out.writeInt(0) else {
            out.writeInt(1)
            globalTool.writeToParcel(out, flags)
        }
    }


    /**
     * Only names int values for type; the class keeps type as a raw Int, so values other than 1
     * and 2 pass through serialization unchanged.
     */
    enum class TYPE(val value: Int) {
        MULTI_STEP(1),
        INTERACT_VIDEO(2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalLinkDetail> = NormalLinkDetailCreator()
    }

    private class NormalLinkDetailCreator : Parcelable.Creator<NormalLinkDetail> {
        override fun createFromParcel(parcel: Parcel): NormalLinkDetail {
            val type=parcel.readInt()
            val maxCompleteStepId=parcel.readString()
            // A flag of 0 means nothing else was written for this part, so reading moves straight
            // on to the next flag.
            val stepList=if(parcel.readInt()==0) null else {
                val length=parcel.readInt()
                val list=arrayListOf<Step>()
                repeat(length){
                    list.add(Step.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val interactiveVideo=if(parcel.readInt()==0) null else InteractiveVideo.CREATOR.createFromParcel(parcel)
            val globalTool=if(parcel.readInt()==0) null else GlobalTool.CREATOR.createFromParcel(parcel)
            return NormalLinkDetail(type,maxCompleteStepId, stepList,interactiveVideo, globalTool)
        }

        override fun newArray(size: Int): Array<NormalLinkDetail?> {
            return arrayOfNulls(size)
        }
    }
}
