/*
 * Moves a version set, a path and a list of Resource items through a Parcel, in a field order that
 * CocosDataCreator must read back identically.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

import cn.melberix.android.kids.lite.module.course.model.Resource

data class CocosData(
    val cocosBridgeVersion: String,
    var localMinorCocosVersion: String,
    var cocosToAppVersion:String = "",
    val path: String,
    val resourceList: List<Resource>
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cocosBridgeVersion)
        out.writeString(localMinorCocosVersion)
        out.writeString(cocosToAppVersion)
        out.writeString(path)

        // The count tells the reader how many resource records follow, so two resources give the
        // int 2 and then two records.
        out.writeInt(resourceList.size)
        resourceList.forEach { data ->
            data.writeToParcel(out, flags)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CocosData> = CocosDataCreator()
    }
}
