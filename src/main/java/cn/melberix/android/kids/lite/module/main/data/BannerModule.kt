/*
 * Banner entry that Android can pass between components as a Parcelable. writeToParcel flattens
 * the fields in a fixed order, and the private creator reads them back in that same order. The
 * companion exposes the creator to the framework.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class BannerModule(
    val resourceUrl:String,
    val router:String,
    val padResourceUrl:String,
    val configId:String?,
    val name:String?,
    val startTime:Long?
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resourceUrl)
        out.writeString(router)
        out.writeString(padResourceUrl)
        out.writeString(configId)
        out.writeString(name)
        // The nullable Long goes in as a flag int (0 for null, 1 for present), followed by the
        // long only when present. The reader must take the flag before deciding whether to read a
        // long.
        if (startTime == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(startTime)
        }
    }

    private class BannerModuleCreator : Parcelable.Creator<BannerModule>{
        override fun createFromParcel(parcel: Parcel): BannerModule {
            // Reads follow writeToParcel's order exactly. A null in one of the first three strings
            // makes !! throw NullPointerException.
            return BannerModule(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                }

            )
        }
        override fun newArray(size: Int): Array<BannerModule?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        final val CREATOR: Parcelable.Creator<BannerModule> = BannerModuleCreator()
    }
}
