/*
 * Holds a province, city and district, each as a nullable id and name, and writes them to an
 * Android Parcel so an Area can be passed between components. CREATOR rebuilds the object by
 * reading back in the same order that writeToParcel writes.
 */
package cn.melberix.android.kids.lite.module.accountManager.data

import android.os.Parcel
import android.os.Parcelable

data class Area(
    var cityId: Int? = null,
    var cityName: String? = null,
    var districtId: Int? = null,
    var districtName: String? = null,
    var provinceId: Int? = null,
    var provinceName: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel has no null Int, so each nullable id is written after a 0/1 presence flag. For
     * example, a null cityId writes only 0, while cityId 5 writes 1 and then 5. Strings go
     * straight through writeString, which accepts null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (cityId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cityId!!)
        }
        out.writeString(cityName)
        if (districtId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(districtId!!)
        }
        out.writeString(districtName)
        if (provinceId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(provinceId!!)
        }
        out.writeString(provinceName)
    }

    companion object CREATOR : Parcelable.Creator<Area> {
        override fun createFromParcel(parcel: Parcel): Area {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order
            // exactly: flag, optional id, then name, for city, district and province. Changing the
            // order on either side corrupts every later field.
            return Area(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }
}
