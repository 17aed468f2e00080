/*
 * Flattens a lesson type and two optional award lists into an Android Parcel and rebuilds them in
 * the same field order. Each list is preceded by a presence flag (0 for null, 1 otherwise) and,
 * when present, by its size. Every element is then written by its own writeToParcel and read back
 * by its own CREATOR.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class LinkAwards(
    val lessonType: Int,
    val normalCourseAwards: List<NormalCourseAwards>? = null,
    val interactiveCourseAwards: List<InteractiveCourseAwards>? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(lessonType)
        out.run {
            if (null == normalCourseAwards) {
                // Writing only the flag for null keeps null distinct from an empty list, which
                // writes 1 and then a size of 0.
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(normalCourseAwards.size)
                normalCourseAwards.forEach {
                    // Passes the outer parcel so elements append right after the size; reading
                    // back depends on each element consuming exactly what it wrote.
                    it.writeToParcel(out, flags)
                }
            }
        }
        out.run {
            if (null == interactiveCourseAwards) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(interactiveCourseAwards.size)
                interactiveCourseAwards.forEach {
                    it.writeToParcel(out, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkAwards> {
        override fun createFromParcel(parcel: Parcel): LinkAwards {
            val lessonType = parcel.readInt()
            // Presence flag for normalCourseAwards; for example, a parcel starting 2, 1, 1 and
            // then one element gives lessonType 2 and a one-item list.
            val targetStatus = parcel.readInt()
            var normalCourseAwards: ArrayList<NormalCourseAwards>? = null
            if (targetStatus != 0) {
                val size = parcel.readInt()
                normalCourseAwards = ArrayList(size)
                for (i in 0 until size) {
                    normalCourseAwards.add(NormalCourseAwards.CREATOR.createFromParcel(parcel))
                }
            }
            var interactiveCourseAwards: ArrayList<InteractiveCourseAwards>? = null
            // The second flag is read only after the first list is fully consumed, matching the
            // write order.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                interactiveCourseAwards = ArrayList(size)
                for (i in 0 until size) {
                    interactiveCourseAwards.add(InteractiveCourseAwards.CREATOR.createFromParcel(parcel))
                }
            }
            return LinkAwards(lessonType, normalCourseAwards, interactiveCourseAwards)
        }

        override fun newArray(size: Int): Array<LinkAwards?> {
            return arrayOfNulls(size)
        }
    }
}
