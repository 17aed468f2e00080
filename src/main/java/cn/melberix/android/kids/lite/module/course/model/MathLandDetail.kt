/*
 * Holds the remote task and config addresses, content type code, timing limits and optional local
 * paths for one content item, and flattens them to an Android Parcel so it can be passed between
 * components.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MathLandDetail(
    val configUrl: String, //配置文件地址
    val taskUrl: String, //任务文件地址
    val taskType: Int, //内容类型 1音频、2视频
    val nextStep: Int,
    val suggestTime: Int, //建议使用时间
    val maxTime: Int, //最大时间
    val path: String?, //本地文件路径
    val configPath: String? //本地配置路径
) : Parcelable {
    /**
     * taskType stays a raw Int, so codes other than 1 or 2 are kept unchanged.
     */
    enum class TYPE(val value: Int) {
        AUDIO(1),
        VIDEO(2)
    }

    /**
     * Reads values in the exact order writeToParcel writes them; the two URL reads use !!, so a
     * null in either slot throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(configUrl)
        out.writeString(taskUrl)
        out.writeInt(taskType)
        out.writeInt(nextStep)
        out.writeInt(suggestTime)
        out.writeInt(maxTime)
        out.writeString(path)
        out.writeString(configPath)
    }

    companion object CREATOR : Parcelable.Creator<MathLandDetail> {
        override fun createFromParcel(parcel: Parcel): MathLandDetail {
            return MathLandDetail(parcel)
        }

        override fun newArray(size: Int): Array<MathLandDetail?> {
            return arrayOfNulls(size)
        }
    }

}
