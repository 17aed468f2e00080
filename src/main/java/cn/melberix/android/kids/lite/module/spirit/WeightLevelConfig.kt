/*
 * Describes one weight level: its name, its weight and demotedLevel, the signed offset in the
 * level list that demotion moves to. It implements Parcelable by hand, so the fields are written
 * and read in a fixed order.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class WeightLevelConfig(
    val id: String,
    val level: String,
    val weight: Int,
    val demotedLevel: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The write order here must match the read order in createFromParcel, or fields are
            // read into the wrong properties.
            writeString(id)
            writeString(level)
            writeInt(weight)
            writeInt(demotedLevel)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WeightLevelConfig> {
            override fun createFromParcel(parcel: Parcel): WeightLevelConfig {
                return WeightLevelConfig(
                    id = parcel.readString()!!,
                    level = parcel.readString()!!,
                    weight = parcel.readInt(),
                    demotedLevel = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<WeightLevelConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
