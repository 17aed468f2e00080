/*
 * Describes one course package item, filled by Gson from JSON keys and flattened to an Android
 * Parcel for passing between components. Nullable number and flag fields are written as a presence
 * marker followed by the value, so the Parcel constructor must read the marker first and keep the
 * same field order as writeToParcel.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * tags and purchased carry no SerializedName, so Gson matches them by their field names.
 */
@Keep
/**
 * @param buttonColour 按钮颜色
 * @param categoryTag 类别
 * @param price 售价
 * @param packageId 课程包 id
 * @param router 路由链接
 * @param scriptColour 文字颜色
 * @param skuNumber sku
 * @param title 标题
 * **/
data class NewCourseBean(
    @SerializedName("buttonColour")
    val buttonColour: String?,
    @SerializedName("categoryTag")
    val categoryTag: String?,
    @SerializedName("courseNum")
    val courseNum: Int?,
    val tags: List<String>?,
    val purchased: Boolean?,
    @SerializedName("packageId")
    val packageId: String?,
    @SerializedName("packageName")
    val packageName: String?,
    @SerializedName("pictureUrl")
    val pictureUrl: String?,
    @SerializedName("presentPrice")
    val presentPrice: String?,
    @SerializedName("price")
    val price: String?,
    @SerializedName("router")
    val router: String?,
    @SerializedName("scriptColour")
    val scriptColour: String?,
    @SerializedName("skuNumber")
    val skuNumber: String?,
    @SerializedName("title")
    val title: String?
) : Parcelable {
    /**
     * Each conditional pair reads a marker: 0 means null, otherwise the next int is the value. For
     * example courseNum 5 is stored as 1, 5 and read back as 5; purchased true is stored as 1, 1
     * and read back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(buttonColour)
        out.writeString(categoryTag)
        // A null courseNum writes only the 0 marker, with no value slot after it.
        courseNum?.let {
            out.writeInt(1)
            out.writeInt(courseNum)
        } ?: out.writeInt(0)
        // A null list is recorded, so createStringArrayList returns null.
        out.writeStringList(tags)
        purchased?.let { out.writeInt(1);out.writeInt(if (purchased) 1 else 0) } ?: out.writeInt(0)
        out.writeString(packageId)
        out.writeString(packageName)
        out.writeString(pictureUrl)
        out.writeString(presentPrice)
        out.writeString(price)
        out.writeString(router)
        out.writeString(scriptColour)
        out.writeString(skuNumber)
        out.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewCourseBean> {
        override fun createFromParcel(parcel: Parcel): NewCourseBean {
            return NewCourseBean(parcel)
        }

        override fun newArray(size: Int): Array<NewCourseBean?> {
            return arrayOfNulls(size)
        }
    }


}
