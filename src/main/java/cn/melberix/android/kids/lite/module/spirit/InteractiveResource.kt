/*
 * Pairs a resource string with a router string and passes them through a parcel, resource first,
 * then router.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Parcel
import android.os.Parcelable

//互动资源
data class InteractiveResource(
    val resource: String,
    val router: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * InteractiveConfig calls this directly for each list element, so this write order also fixes
     * the layout inside that parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(resource)
        writeString(router)
    }

    companion object CREATOR : Parcelable.Creator<InteractiveResource> {
        override fun createFromParcel(parcel: Parcel): InteractiveResource = parcel.run {
            InteractiveResource(
                readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int): Array<InteractiveResource?> {
            return Array(size) { null }
        }
    }
}
