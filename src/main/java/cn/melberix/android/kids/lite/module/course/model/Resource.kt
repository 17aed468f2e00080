/*
 * Carries a resource's url, path, size and md5 through a Parcel, written and read in that order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class Resource(
    var url: String,
    var path: String,
    var size: Int = 0,
    var md5: String
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(this@Resource.url)
        writeString(this@Resource.path)
        writeInt(this@Resource.size)
        writeString(this@Resource.md5)
    }

    private class ResourceCreator : Parcelable.Creator<Resource> {
        /**
         * Each string is force-unwrapped, so a Parcel holding null for url, path or md5 makes this
         * throw a NullPointerException instead of building a Resource.
         */
        override fun createFromParcel(parcel: Parcel) = Resource(parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<Resource?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Resource> = ResourceCreator()
    }
}
