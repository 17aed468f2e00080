/*
 * Rebuilds a CocosData from a Parcel by reading values in the exact order that
 * CocosData.writeToParcel wrote them.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

import cn.melberix.android.kids.lite.module.course.model.Resource

class CocosDataCreator : Parcelable.Creator<CocosData> {
    override fun createFromParcel(parcel: Parcel): CocosData {
        // Each readString() uses !!, so a null string in the parcel throws instead of building the
        // object.
        return CocosData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            mutableListOf<Resource>().apply {
                // The size prefix is read before the loop, and a zero size yields an empty list.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(Resource.CREATOR.createFromParcel(parcel))
                }

            }
        )

    }


    override fun newArray(size: Int): Array<CocosData?> {
        return arrayOfNulls(size)
    }

}
