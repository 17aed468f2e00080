/*
 * Parcelable description of one action: id, name, a numeric action type, two Svga values and a
 * PermanentAttribute. writeToParcel writes the fields in a fixed order and CREATOR reads them back
 * in that same order. Nested objects go through their own writeToParcel and CREATOR with no null
 * marker, so every field must be non-null. Type lists the codes 1 and 2.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

data class ActionConfig(
    val id: String,
    val name: String,
    val actionType: Int,
    val permanentSvga: Svga,
    val sideSvga: Svga,
    val permanentAttribute: PermanentAttribute
) : Parcelable {
    /**
     * actionType stays a raw Int; nothing here converts it to Type, so codes other than 1 or 2
     * pass through unchanged.
     */
    enum class Type(val value: Int) {
        STANDBY(1),
        INTERACT(2)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order must be matched in createFromParcel, or later fields read the wrong
     * bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(actionType)
        permanentSvga.writeToParcel(dest, flags)
        sideSvga.writeToParcel(dest, flags)
        permanentAttribute.writeToParcel(dest, flags)
    }


    /**
     * A companion named CREATOR becomes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<ActionConfig> {
        /**
         * The !! on each readString throws if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel): ActionConfig {
            return ActionConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                Svga.CREATOR.createFromParcel(parcel),
                Svga.CREATOR.createFromParcel(parcel),
                PermanentAttribute.CREATOR.createFromParcel(parcel)

            )
        }

        override fun newArray(size: Int): Array<ActionConfig?> {
            return arrayOfNulls(size)
        }
    }
}
