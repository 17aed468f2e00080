/*
 * Groups optional pictures, an optional list of templates and an optional share URL, and writes
 * them to a Parcel in that order. Pictures and templates each sit behind a 0/1 presence flag, with
 * templates also preceded by a count, while shareUrl is written directly as a nullable string. The
 * CREATOR object reads the same order.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

class PictureDetail(var pictures: Pictures?, var templates: List<Template>?, val shareUrl:String?=null) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (pictures == null) out.writeInt(0) else {
            out.writeInt(1)
            // The !! is needed because pictures is a mutable var, which Kotlin cannot smart-cast
            // after the null check.
            pictures!!.writeToParcel(out, flags)
        }
        if (templates == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(templates!!.size)
            for (template in templates!!) {
                template.writeToParcel(out, flags)
            }
        }
        out.writeString(shareUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PictureDetail> = object : Parcelable.Creator<PictureDetail> {
            override fun createFromParcel(parcel: Parcel): PictureDetail {
                val pictures: Pictures? =
                    if (parcel.readInt() == 0) null
                    else Pictures.CREATOR.createFromParcel(parcel)
                var templates: MutableList<Template>? = null
                if (parcel.readInt() != 0) {
                    val lenght =   parcel.readInt()
                    templates =  mutableListOf()
                    repeat(lenght) {
                        templates.add(Template.CREATOR.createFromParcel(parcel))
                    }
                }
                // Read last because shareUrl was written last; shifting any write or read
                // misaligns every field after it.
                val imageUrl=parcel.readString()

                return PictureDetail(pictures, templates,imageUrl)
            }

            override fun newArray(size: Int): Array<PictureDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
