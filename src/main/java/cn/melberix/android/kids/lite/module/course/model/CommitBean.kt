/*
 * Carries the identifiers, names, progress flags and optional Step of a lesson step submission,
 * and moves it between Android components through Parcel. writeToParcel and the Parcel constructor
 * share one fixed field order, so a field that is added or moved must be changed in both together.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class CommitBean(var packageId: Long? = 0, var term_id: Long?, var course_id: Long? = 0,
                      var link_id: Long? = 0, var course_work_id: Long?, var course_attribute: String?,
                      var course_name: String?,// 课节名称
                      var step_id: String? = "",
                      var wasDone: Boolean = false,// 是否做过当前课节
                      var isComplete: Boolean = false,
                      var linkName: String? = null, // 步骤名称
                      var reviewState: String?,
                      var lessonType: String? = "",
                      var fileMD5: String? = "",//作品文件md5
                      var step: Step? = null) : Parcelable {
    /**
     * Reads back in writeToParcel's order: five nullable Longs, three strings, two booleans, four
     * strings, then the Step. Each Long has an int presence flag, so for a null packageId the
     * reader sees 0 and reads no Long, while 7 arrives as 1 then 7.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.takeIf { it.readInt() != 0 }?.let { Step.CREATOR.createFromParcel(it) }) {
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The !! is needed because a var property can't be smart-cast after the null check.
        if (packageId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(this.packageId!!)
        }
        if (term_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(this.term_id!!)
        }
        if (course_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(this.course_id!!)
        }
        if (link_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(this.link_id!!)
        }
        if (course_work_id == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeLong(this.course_work_id!!)
        }
        parcel.writeString(course_attribute)
        parcel.writeString(course_name)
        parcel.writeString(step_id)
        // Booleans travel as ints, 1 for true, and are read back as any non-zero value.
        parcel.writeInt(if (wasDone) 1 else 0)
        parcel.writeInt(if (this.isComplete) 1 else 0)
        parcel.writeString(linkName)
        parcel.writeString(reviewState)
        parcel.writeString(lessonType)
        parcel.writeString(fileMD5)
        // The flag lets the reader skip Step.CREATOR entirely when there is no step.
        if (step == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            step!!.writeToParcel(parcel, flags)
        }
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    /**
     * Named CREATOR so Android finds the static CREATOR field that Parcelable needs to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<CommitBean> {
        override fun createFromParcel(parcel: Parcel): CommitBean {
            return CommitBean(parcel)
        }
        
        override fun newArray(size: Int): Array<CommitBean?> {
            return arrayOfNulls(size)
        }
    }
}
