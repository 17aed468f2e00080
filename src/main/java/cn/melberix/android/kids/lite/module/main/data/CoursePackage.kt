/*
 * Holds one course package's data as nullable strings, Long ids and Boolean flags, and lets it
 * travel between Android components as a Parcelable. writeToParcel writes every field in a fixed
 * order, with Booleans as 1 or 0 ints. The private creator reads them back in that same order into
 * a default-constructed instance. Both field sequences must stay in lockstep, because adding,
 * dropping or reordering a field on one side shifts every later read.
 */
package cn.melberix.android.kids.lite.module.main.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 课程包
 */
data class CoursePackage(

    // 课程包属性
    var attribute: String? = null,

    // 是否有免费课程
    var hasFreeCourse: Boolean = false,

    // 课程包id
    var id: Long = 0,

    // 课程包名称
    var name: String? = null,

    // 课程包正面展示素材图
    var packageFrontDisplayMaterial: String? = null,

    // 课程包正面展示图片
    var packageFrontDisplayPicture: String? = null,

    // 课程包所属星球
    var packagePlanet: String? = null,

    // 学期id
    var termId: Long = 0,

    // 是否已解锁，true：已解锁，false：未解锁
    var wasUnlock: Boolean = false,

    // 课程ID
    var courseId: Long = 0,

    // 用户是否购买，true：已购买，false：未购买
    var wasBuy: Boolean = false,

    // 快速入口描述文案
    var quickEntranceDesc: String? = null,

    // 是否展示快速入口，true 展示，false 不展示
    var wasDisplayQuickEntrance: Boolean = false,

    // 跳转类型
    var jumpType: String? = null,

    // 课程内容类型
    var courseContentType: String? = null,

    // 课程课时类型
    var courseLessonType: String? = null,

    // 课程名称
    var courseName: String? = null,

    // 课程试看地址
    var coursePreviewUrl: String? = null,

    //背景头部图片url
    var packageBackgroundHeaderImg: String? = null,

    //背景重复图片url
    var packageBackgroundRepeatImg: String? = null,

    //课包课程数量
    var courseTotal: String? = null,

    //课包章节数量
    var chapterTotal: String? = null


) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CoursePackage> = CoursePackageCreator()
    }

    private class CoursePackageCreator : Parcelable.Creator<CoursePackage> {
        override fun createFromParcel(parcel: Parcel): CoursePackage {
            // Starts from all defaults and sets each var in turn, so the read order, not the
            // constructor parameter order, is what must match writeToParcel.
            val cp = CoursePackage()
            cp.attribute = parcel.readString()
            // Any nonzero int reads as true, so the 1 written for true and the 0 written for false
            // round-trip exactly.
            cp.hasFreeCourse = parcel.readInt() != 0
            cp.id = parcel.readLong()
            cp.name = parcel.readString()
            cp.packageFrontDisplayMaterial = parcel.readString()
            cp.packageFrontDisplayPicture = parcel.readString()
            cp.packagePlanet = parcel.readString()
            cp.termId = parcel.readLong()
            cp.wasUnlock = parcel.readInt() != 0
            cp.courseId = parcel.readLong()
            cp.wasBuy = parcel.readInt() != 0
            cp.quickEntranceDesc = parcel.readString()
            cp.wasDisplayQuickEntrance = parcel.readInt() != 0
            cp.jumpType = parcel.readString()
            cp.courseContentType = parcel.readString()
            cp.courseLessonType = parcel.readString()
            cp.courseName = parcel.readString()
            cp.coursePreviewUrl = parcel.readString()
            cp.packageBackgroundHeaderImg = parcel.readString()
            cp.packageBackgroundRepeatImg = parcel.readString()
            cp.courseTotal = parcel.readString()
            cp.chapterTotal = parcel.readString()
            return cp
        }

        /**
         * Gives the framework an array of i nulls to fill, e.g. newArray(3) returns [null, null,
         * null].
         */
        override fun newArray(i: Int): Array<CoursePackage?> {
            return arrayOfNulls(i)
        }
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flag argument is ignored and every field is written unconditionally; writeString carries
     * null strings, so they come back as null.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(attribute)
        // A Boolean has no direct write here, so it goes out as an int that createFromParcel
        // compares against 0.
        out.writeInt(if (hasFreeCourse) 1 else 0)
        out.writeLong(id)
        out.writeString(name)
        out.writeString(packageFrontDisplayMaterial)
        out.writeString(packageFrontDisplayPicture)
        out.writeString(packagePlanet)
        out.writeLong(termId)
        out.writeInt(if (wasUnlock) 1 else 0)
        out.writeLong(courseId)
        out.writeInt(if (wasBuy) 1 else 0)
        out.writeString(quickEntranceDesc)
        out.writeInt(if (wasDisplayQuickEntrance) 1 else 0)
        out.writeString(jumpType)
        out.writeString(courseContentType)
        out.writeString(courseLessonType)
        out.writeString(courseName)
        out.writeString(coursePreviewUrl)
        out.writeString(packageBackgroundHeaderImg)
        out.writeString(packageBackgroundRepeatImg)
        out.writeString(courseTotal)
        out.writeString(chapterTotal)

    }
}
