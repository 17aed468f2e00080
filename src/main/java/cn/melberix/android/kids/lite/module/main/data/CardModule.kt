/*
 * Card entry passed between Android components as a Parcelable. It writes three non-null strings
 * in a fixed order and reads them back through a private creator exposed by the companion object.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

data class CardModule(
    val resourceUrl:String,
    val router:String,
    val padResourceUrl:String
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the contract that createFromParcel relies on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resourceUrl)
        out.writeString(router)
        out.writeString(padResourceUrl)
    }

    private class CardModuleCreator : Parcelable.Creator<CardModule>{
        /**
         * Each !! throws if the parcel yields null, so all three strings must have been written
         * non-null.
         */
        override fun createFromParcel(parcel: Parcel): CardModule {
            return CardModule(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
        override fun newArray(size: Int): Array<CardModule?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        /**
         * The framework reads this static field by name to rebuild instances.
         */
        @JvmField
        final val CREATOR: Parcelable.Creator<CardModule> = CardModuleCreator()
    }
}
