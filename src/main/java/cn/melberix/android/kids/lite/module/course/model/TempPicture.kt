/*
 * Carries a picture's id, local and mixed paths, remote and mixed URLs, plus an optional Template,
 * through an Android Parcel. writeToParcel and CREATOR must keep the same field order, and an int
 * flag marks whether the template is present.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class TempPicture(
    var id : Int = 0,
    var path: String? = null,
    var mixPath: String? = null,
    var url: String? = null,
    var mixUrl: String? = null,
    var template: Template? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TempPicture> {
            override fun createFromParcel(parcel: Parcel) = TempPicture(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Template.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<TempPicture>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(path)
        out.writeString(mixPath)
        out.writeString(url)
        out.writeString(mixUrl)

        // A 1 or 0 marker comes before the template so createFromParcel knows whether Template
        // fields follow; reading them when they are absent would misalign the parcel.
        if (template != null) {
            out.writeInt(1)
            template!!.writeToParcel(out, flags)
        } else
            out.writeInt(0)
    }
}
