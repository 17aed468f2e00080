/*
 * Rebuilds a Step from a parcel written by Step.writeToParcel, consuming values strictly in write
 * order and handing each present detail to that detail type's CREATOR.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class StepCreator : Parcelable.Creator<Step> {
    override fun newArray(size: Int): Array<Step?> {
        return arrayOfNulls(size)
    }

    /**
     * All constructor arguments are passed by position, so Step's default values never apply here.
     * The non-null assertions on id and name throw if the parcel held null there, while audioUrl
     * may stay null. The last flag test is written inverted but means the same as the others:
     * nonzero reads the detail, zero gives null.
     */
    override fun createFromParcel(parcel: Parcel): Step {
        // Each nullable detail is preceded by a presence flag (0 = null)
        return Step(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else VideoDetail.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else KidsDetail.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else AudioDetail.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else MathLandDetail.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else RenvaTroDetail.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readLong(),
            if (parcel.readInt() == 0) null else MathGameDetail.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) InteractiveVideoDetail.CREATOR.createFromParcel(parcel) else null
        )
    }
}
