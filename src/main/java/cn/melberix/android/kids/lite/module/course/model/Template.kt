/*
 * Describes a picture template (id, name, image path, four area edges and a size) and makes it
 * parcelable so it can travel inside a TempPicture. The field order in writeToParcel matches
 * createFromParcel exactly.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every numeric field defaults to zero, so a template built with only name and path has an empty
 * area and size.
 */
class Template(
    val id: Int = 0,
    val name: String?,
    var path: String?,
    val areaTop: Float = 0F,
    val areaBottom: Float = 0F,
    val areaLeft: Float = 0F,
    val areaRight: Float = 0F,
    val sizeHeight: Float = 0F,
    val sizeWidth: Float = 0F
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Template> {
            override fun createFromParcel(parcel: Parcel) = Template(
                id = parcel.readInt(),
                name = parcel.readString(),
                path = parcel.readString(),
                areaTop = parcel.readFloat(),
                areaBottom = parcel.readFloat(),
                areaLeft = parcel.readFloat(),
                areaRight = parcel.readFloat(),
                sizeHeight = parcel.readFloat(),
                sizeWidth = parcel.readFloat()
            )

            override fun newArray(size: Int) = arrayOfNulls<Template>(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Writes no presence marker before the id, so TempPicture writes its own flag before
     * delegating here.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeString(path)
        out.writeFloat(areaTop)
        out.writeFloat(areaBottom)
        out.writeFloat(areaLeft)
        out.writeFloat(areaRight)
        out.writeFloat(sizeHeight)
        out.writeFloat(sizeWidth)
    }
}
