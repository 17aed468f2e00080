/*
 * Reads back the single string written by StudyReportLinkDetail, and throws NullPointerException
 * if that string is null.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class StudyReportLinkDetailCreator : Parcelable.Creator<StudyReportLinkDetail> {
    override fun newArray(size: Int): Array<StudyReportLinkDetail?> {
        return arrayOfNulls(size)
    }

    override fun createFromParcel(parcel: Parcel): StudyReportLinkDetail {
        return StudyReportLinkDetail(parcel.readString()!!)
    }
}
