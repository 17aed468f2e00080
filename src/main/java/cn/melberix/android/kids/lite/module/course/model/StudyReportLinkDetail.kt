/*
 * Wraps a single URL as a Parcelable whose parcel form is just that string, read back by
 * StudyReportLinkDetailCreator through CREATOR.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class StudyReportLinkDetail(
    val url: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudyReportLinkDetail> = StudyReportLinkDetailCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }
}
