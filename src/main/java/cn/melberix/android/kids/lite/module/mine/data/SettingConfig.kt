/*
 * Bundles the setting configuration objects into one Parcelable value so that it can pass through
 * an Android Parcel. writeToParcel writes the three nested objects, then the review string, then a
 * length-prefixed list. createFromParcel must read them back in exactly that order, because Parcel
 * fields carry no names or tags.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class SettingConfig(
    val cocosData: CocosData, 
    val firstGuideResource: FirstGuideResource, 
    val mine: Mine, 
    val reviewVersion: String = "", 
    val studentPageResource: ArrayList<StudentPageResource>
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        cocosData.writeToParcel(out, flags)
        firstGuideResource.writeToParcel(out, flags)
        mine.writeToParcel(out, flags)
        out.writeString(reviewVersion)
        // The count goes before the items so that the reader knows how many records follow. For
        // example, two resources produce 2, followed by two item records.
        out.writeInt(studentPageResource.size)
        for (item in studentPageResource) { item.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SettingConfig> = object : Parcelable.Creator<SettingConfig> {
            override fun createFromParcel(parcel: Parcel): SettingConfig {
                val c = CocosData.CREATOR.createFromParcel(parcel)
                val f = FirstGuideResource.CREATOR.createFromParcel(parcel)
                val m = Mine.CREATOR.createFromParcel(parcel)
                val r = parcel.readString()!!
                val count = parcel.readInt()
                val list = ArrayList<StudentPageResource>(count)
                for (i in 0 until count) list.add(StudentPageResource.CREATOR.createFromParcel(parcel))
                return SettingConfig(c, f, m, r, list)
            }

            override fun newArray(size: Int): Array<SettingConfig?> = arrayOfNulls(size)
        }
    }
}
