/*
 * Describes an interactive object with its list of resources and flattens it into a parcel. Eight
 * scalar fields go first in declaration order, then the resource count, then each
 * InteractiveResource inline through its own writeToParcel. The CREATOR reads the same sequence
 * back, sizing the list from the count and handing each element to InteractiveResource.CREATOR, so
 * both classes' orders must stay in step.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

//互动对象
data class InteractiveConfig(
    val id: String,
    val name: String,
    val interactionType: Int,
    val interactionResource: String,
    val actionId: String,//动作id
    val voice : String,//语音
    val sideResource: String,
    val interactiveType: Int,
    val interactiveResources: List<InteractiveResource>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(name)
        writeInt(interactionType)
        writeString(interactionResource)
        writeString(actionId)
        writeString(voice)
        writeString(sideResource)
        writeInt(interactiveType)
        // This size prefix tells createFromParcel how many resources to read; an empty list writes
        // just 0 and nothing after it.
        writeInt(interactiveResources.size)
        interactiveResources.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<InteractiveConfig> {
        override fun createFromParcel(parcel: Parcel): InteractiveConfig = parcel.run {
            InteractiveConfig(
                readString()!!,
                readString()!!,
                readInt(),
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readInt(),
                MutableList(readInt()) {
                    // Runs once per counted element, and each call consumes one resource's two
                    // strings from the shared parcel.
                    InteractiveResource.createFromParcel(this)
                }
            )
        }

        override fun newArray(size: Int): Array<InteractiveConfig?> {
            return Array(size) { null }
        }
    }

    enum class Type(val value: Int) {
        NONE(0),
        TEXT(1),//文本
        PIC(2),//图片
        GIF(3)//动图
    }

    enum class SubType(val value: Int) {
        NONE(0),
        JUMP(1),//跳转
        SELECT(2)//选择
    }
}
