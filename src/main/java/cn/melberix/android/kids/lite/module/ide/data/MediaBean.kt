/*
 * Describes a guide or course video and passes it between screens as a Parcelable. It holds the
 * video name and URL, the term and course ids, an upload flag, a work id and an optional list of
 * Questions. Fields are written and read in one fixed order, so both methods must change together.
 */
package cn.melberix.android.kids.lite.module.ide.data

import android.os.Parcel
import android.os.Parcelable
import cn.melberix.android.kids.lite.module.course.model.Question
import java.util.ArrayList

class MediaBean(
    var video_name: String? = "",
    var video_url: String? = "",
    var term_id: Long = 0,
    var course_id: Long = 0,
    var show_upload: Boolean = false,
    var work_id: String? = "",
    var questions: List<Question>? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(video_name)
        parcel.writeString(video_url)
        parcel.writeLong(term_id)
        parcel.writeLong(course_id)
        parcel.writeInt(if (show_upload) 1 else 0)
        parcel.writeString(work_id)
        parcel.run {
            // The question list is written as a presence flag, then a count, then each Question
            // through writeParcelable. An empty list writes 1 then 0, and it reads back as an
            // empty list, not null.
            if (questions == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(questions!!.size)
                for (i in questions!!) writeParcelable(i, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null
                else {
                    // The list is presized from the count written by writeToParcel, and exactly
                    // that many Questions are read.
                    val size = parcel.readInt()
                    val us = ArrayList<Question>(size)
                    repeat(size) {
                        // MediaBean's class loader is passed so the Parcelable Question instances
                        // can be created again.
                        us.add(parcel.readParcelable(MediaBean::class.java.classLoader))
                    }
                    us
                }
            )
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }
}
