/*
 * Reads the three strings of a FirstGuideResource back in the order they were written.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

class FirstGuideResourceCreator : Parcelable.Creator<FirstGuideResource> {
    override fun createFromParcel(parcel: Parcel): FirstGuideResource {
        // Arguments map by position to linkUrl, pictureUrl and videoUrl, and a null string throws
        // through !!.
        return FirstGuideResource(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )
    }

    override fun newArray(size: Int): Array<FirstGuideResource?> {
        return arrayOfNulls(size)
    }

}
