/*
 * Carries a single achievement id and writes it to, and reads it from, a Parcel as one long value.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.os.Parcel
import android.os.Parcelable

 data class ReceiveReq(val achievementId:Long): Parcelable{
     override fun describeContents(): Int {
         return 0
     }

     override fun writeToParcel(out: Parcel, flags: Int) {
         // createFromParcel reads exactly one long, so the write and read order must stay matched
         // if fields are added.
         out.writeLong(achievementId)
     }


     companion object{
         /**
          * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
          * looks for it.
          */
         @JvmField
         val CREATOR = object: Parcelable.Creator<ReceiveReq>{
             override fun createFromParcel(parcel: Parcel): ReceiveReq {
                 return ReceiveReq(parcel.readLong())
             }

             override fun newArray(size: Int): Array<ReceiveReq?> {
                 return arrayOfNulls(size)
             }

         }
     }
 }
