/*
 * Reads the three teacher strings back in the order TeacherInfo.writeToParcel wrote them; each !!
 * throws NullPointerException if a null string was stored at that position.
 */
package cn.melberix.android.kids.lite.module.parentcenter.model

import android.os.Parcel
import android.os.Parcelable

class TeacherInfoCreator : Parcelable.Creator<TeacherInfo> {
    override fun createFromParcel(parcel: Parcel): TeacherInfo {
        val teacherWechatId = parcel.readString()!!
        val teacherWechatName = parcel.readString()!!
        val teacherWechatUrl = parcel.readString()!!
        return TeacherInfo(teacherWechatId, teacherWechatName, teacherWechatUrl)
    }

    override fun newArray(size: Int): Array<TeacherInfo?> {
        return arrayOfNulls(size)
    }

}
