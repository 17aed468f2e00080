/*
 * Parcelable record of an activated strategy: two string ids, a trigger type, an optional
 * AttendClassReminder and a replaceable StrategyConfig. The optional reminder is written as an int
 * flag followed by its body only when present, and CREATOR reads the fields back in the same
 * order. strategyConfig is the only var and is written without a null marker.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class ActivatedStrategy(
    val strategyId: String,
    val id: String,
    val triggerType: Int,
    val attendClassReminder: AttendClassReminder? = null,
    var strategyConfig: StrategyConfig
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(strategyId)
        dest.writeString(id)
        dest.writeInt(triggerType)
        // The flag lets the reader tell a missing reminder from a present one: 1 is followed by
        // the reminder's fields, 0 by nothing.
        if (attendClassReminder != null) {
            dest.writeInt(1)
            attendClassReminder.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        strategyConfig.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ActivatedStrategy> {
        /**
         * A flag of 0 gives null and skips straight to strategyConfig; any other value, such as 1,
         * reads a reminder first. Both ids go through !! and throw if they were null.
         */
        override fun createFromParcel(parcel: Parcel): ActivatedStrategy {
            return ActivatedStrategy(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else AttendClassReminder.CREATOR.createFromParcel(parcel),
                StrategyConfig.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ActivatedStrategy?> {
            return arrayOfNulls(size)
        }
    }
}
