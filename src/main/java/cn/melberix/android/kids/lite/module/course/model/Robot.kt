/*
 * Holds a non-null list of integer modes and an optional video string for Parcel transport.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Robot(
    val openMode: List<Int>,
    val videoUrl: String? = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list is written as its size and then each element, so [1, 3] becomes 2, 1, 3, with
        // no null flag.
        dest.writeInt(openMode.size)
        openMode.forEach { dest.writeInt(it) }
        dest.writeString(videoUrl)
    }

    private class RobotCreator : Parcelable.Creator<Robot> {
        override fun createFromParcel(source: Parcel): Robot {
            val size = source.readInt()
            val openMode = arrayListOf<Int>().apply {
                repeat(size) { _ ->
                    add(source.readInt())
                }
            }
            // videoUrl is read only after every mode is consumed; a written null stays null rather
            // than taking the empty default.
            return Robot(openMode, source.readString())
        }

        override fun newArray(size: Int): Array<Robot?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Robot> = RobotCreator()
    }

}
