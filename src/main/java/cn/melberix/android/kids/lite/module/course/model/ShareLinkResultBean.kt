/*
 * Carries an integer status and a share link string through a Parcel.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

// 分享结果
class ShareLinkResultBean(
    var status: Int = 0,
    var shareLink: String? = "",
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(shareLink)
    }

    private class ShareLinkResultBeanCreator : Parcelable.Creator<ShareLinkResultBean> {
        /**
         * Values are read in the order writeToParcel wrote them, status first; a null link comes
         * back as null, not the empty default.
         */
        override fun createFromParcel(parcel: Parcel) = ShareLinkResultBean(parcel.readInt(), parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<ShareLinkResultBean?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareLinkResultBean> = ShareLinkResultBeanCreator()
    }
}
