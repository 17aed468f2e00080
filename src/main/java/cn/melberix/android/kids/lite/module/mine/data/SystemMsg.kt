/*
 * Carries one system message record and flattens it into a Parcel field by field. createFromParcel
 * reads the fields in the same order, so adding or moving a field means changing both methods
 * together.
 */
package cn.melberix.android.kids.lite.module.mine.data

import android.os.Parcel
import android.os.Parcelable

data class SystemMsg(
    val id: String, 
    val msgType: String, 
    val contentType: String, 
    val title: String, 
    val content: String, 
    val description: String, 
    var clickable: Boolean? = false, 
    var readStatus: Boolean, 
    val createdAt: Long, 
    val router: String, 
    val businessType: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(msgType)
        out.writeString(contentType)
        out.writeString(title)
        out.writeString(content)
        out.writeString(description)
        // The nullable clickable flag uses a presence marker. A null value writes a single int 0.
        // True writes 1 then 1, and false writes 1 then 0, so the flag takes one or two ints.
        if (clickable == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (clickable!!) 1 else 0)
        }
        out.writeInt(if (readStatus) 1 else 0)
        out.writeLong(createdAt)
        out.writeString(router)
        out.writeString(businessType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SystemMsg> = object : Parcelable.Creator<SystemMsg> {
            override fun createFromParcel(parcel: Parcel): SystemMsg {
                // Kotlin evaluates arguments left to right. The clickable argument reads the
                // marker and reads a second int only when the marker is non-zero, which keeps the
                // later reads aligned.
                return SystemMsg(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }
            override fun newArray(size: Int): Array<SystemMsg?> = arrayOfNulls(size)
        }
    }
}
