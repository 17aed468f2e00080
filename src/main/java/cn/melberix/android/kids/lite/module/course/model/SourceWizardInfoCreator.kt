/*
 * Rebuilds a SourceWizardInfo from a parcel by reading back, in write order, the values its
 * writeToParcel stored.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class SourceWizardInfoCreator : Parcelable.Creator<SourceWizardInfo> {
    /**
     * Returns an array of the requested size with every slot null, for the framework to fill.
     */
    override fun newArray(size: Int): Array<SourceWizardInfo?> {
        return arrayOfNulls(size)
    }

    /**
     * The non-null assertion on the image URL throws NullPointerException if the parcel holds a
     * null string at that position.
     */
    override fun createFromParcel(parcel: Parcel): SourceWizardInfo {
        // Fields are read in the same order writeToParcel writes them
        return SourceWizardInfo(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong()
        )
    }
}
