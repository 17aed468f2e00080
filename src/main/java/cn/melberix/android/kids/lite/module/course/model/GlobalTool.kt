/*
 * Describes a tool entry by its type plus an optional URL and three optional nested details, and
 * serializes it as a Parcelable. Each nested object is preceded by an int flag, so the reader
 * knows whether to rebuild it or leave it null. createFromParcel must consume the values in the
 * same order that writeToParcel emits them.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class GlobalTool(
    val toolType: Int,
    val bcmUrl: String?,
    val robot: Robot?,
    val kidsDetail: GlobalKidsDetail?,
    val artToolDetail: GlobalArtDetail?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GlobalTool> {
        override fun createFromParcel(parcel: Parcel): GlobalTool {
            return GlobalTool(
                toolType = parcel.readInt(),
                bcmUrl = parcel.readString(),
                robot = if (parcel.readInt() == 0) null else Robot.CREATOR.createFromParcel(parcel),
                kidsDetail = if (parcel.readInt() == 0) null else GlobalKidsDetail.CREATOR.createFromParcel(
                    parcel
                ),
                artToolDetail = if (parcel.readInt() == 0) null else GlobalArtDetail.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<GlobalTool?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(toolType)
        parcel.writeString(bcmUrl)
        // Example: with robot null, kidsDetail set and artToolDetail null, the parcel holds
        // toolType, bcmUrl, 0, 1, kidsDetail's fields, 0.
        if (robot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            robot.writeToParcel(parcel, flags)
        }
        if (kidsDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            kidsDetail.writeToParcel(parcel, flags)
        }
        if (artToolDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            artToolDetail.writeToParcel(parcel, flags)
        }
    }

}
