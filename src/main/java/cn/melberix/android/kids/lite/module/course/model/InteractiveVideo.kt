/*
 * Carries an interactive video's path, bcm URL, tool type, progress record, optional Robot and
 * work ID between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, with an int flag before each nullable non-string field. ParcelCreator reads them back in
 * that same order to rebuild the object, and CREATOR is where Android finds that reader.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideo(
    var path: String?=null,
    val bcmUrl: String?,
    var toolType: Int?,
    var processRecord: String? = null,
    val robot: Robot? = null,
    val workId: Long = 0/*工作ID*/
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    enum class Type(val value: Int) {
        NEMO(1), KIDS(2), ROBOT(3), VIDEO(4), MENG_XIN(5), ART(6)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.also {
            it.writeString(path)
            it.writeString(bcmUrl)
            // A nullable Int is written as a presence flag, then the value. For example, toolType
            // 4 writes 1 then 4, while null writes only 0.
            if (toolType == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                toolType?.let { toolType -> it.writeInt(toolType) }
            }
            it.writeString(processRecord)
            if (robot == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                // The Robot's fields follow inline, so createFromParcel relies on Robot.CREATOR
                // reading back exactly what this call writes.
                robot.writeToParcel(out, flags)
            }

            it.writeLong(workId)
        }
    }

    private class ParcelCreator : Parcelable.Creator<InteractiveVideo> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideo {
            // Constructor arguments are evaluated left to right, so each read takes from the
            // parcel in the order writeToParcel wrote it.
            return parcel.run {
                InteractiveVideo(
                    readString(), readString(),
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    if (readInt() == 0) null else Robot.CREATOR.createFromParcel(parcel),
                    readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<InteractiveVideo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideo> = ParcelCreator()
    }
}
