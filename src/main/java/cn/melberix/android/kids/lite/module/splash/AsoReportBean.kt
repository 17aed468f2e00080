/*
 * Holds a Parcelable report payload with device fields, app fields and a user id, most with fixed
 * defaults. writeToParcel writes the eleven fields in declaration order, and CREATOR reads them
 * back in the same order through the positional constructor, so both lists must change together.
 */
package cn.melberix.android.kids.lite.module.splash

import android.os.Parcel
import android.os.Parcelable

import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.utils.DeviceUtils

data class AsoReportBean(
    val reportType: String = "1",
    val businessLine: String = "1",
    val deviceEndpoint: String = if (DeviceUtils.isTablet(KidsApplicationLike.application!!)) "4" else "3",
    var imei: String,
    val idfa: String = "",
    val nsfocusAdid: String = "",
    val nsfocusAaid: String = "",
    var phoneModel: String,
    var phoneSystemVersion: String,
    val appVersion: String = "4.0.5",
    val userId: Long
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order is the wire format. Swapping two lines here without swapping the matching
     * reads scrambles the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(reportType)
        writeString(businessLine)
        writeString(deviceEndpoint)
        writeString(imei)
        writeString(idfa)
        writeString(nsfocusAdid)
        writeString(nsfocusAaid)
        writeString(phoneModel)
        writeString(phoneSystemVersion)
        writeString(appVersion)
        writeLong(userId)
    }

    companion object CREATOR : Parcelable.Creator<AsoReportBean> {
        /**
         * Each string is passed by position. The !! throws if a null string was written, which
         * non-null properties prevent.
         */
        override fun createFromParcel(source: Parcel): AsoReportBean = AsoReportBean(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readLong(),
        )
        override fun newArray(size: Int): Array<AsoReportBean?> = arrayOfNulls(size)
    }
}
