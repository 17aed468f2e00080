/*
 * Parcelable wrapper around one non-null URL string for a chapter study report.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class ChapterStudyReportDetail(val url: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChapterStudyReportDetail> {
        override fun createFromParcel(parcel: Parcel): ChapterStudyReportDetail {
            // The !! holds because writeToParcel always writes the non-null url field; a parcel
            // from elsewhere carrying null would throw here.
            return ChapterStudyReportDetail(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ChapterStudyReportDetail?> {
            return arrayOfNulls(size)
        }
    }
}
