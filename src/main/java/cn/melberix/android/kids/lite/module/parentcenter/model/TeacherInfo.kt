/*
 * Holds three teacher contact strings and writes them to a Parcel in declaration order, which
 * TeacherInfoCreator must read back identically; OrderDetail nests this data inside its own parcel
 * data.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

data class TeacherInfo(
    val teacherWechatId: String,
    val teacherWechatName: String,
    val teacherWechatUrl: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(teacherWechatId)
        out.writeString(teacherWechatName)
        out.writeString(teacherWechatUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TeacherInfo> = TeacherInfoCreator()
    }
}
