/*
 * Pairs a link id with a list of award details and serializes them as a Parcelable, writing the
 * list as a count followed by each element's fields.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class InteractiveCourseAwards(
    val linkId: String,
    val awardDetails: List<AwardDetail>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<InteractiveCourseAwards> {
        override fun createFromParcel(parcel: Parcel): InteractiveCourseAwards {
            return InteractiveCourseAwards(
                linkId = parcel.readString()!!,
                awardDetails = parcel.readInt().let { count ->
                    ArrayList<AwardDetail>(count).apply {
                        for (i in 0 until count) {
                            add(AwardDetail.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<InteractiveCourseAwards?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(linkId)
        // The size must come before the elements so the reader knows where the list ends; for
        // example, two details write 2 and then two records.
        parcel.writeInt(awardDetails.size)
        awardDetails.forEach { detail ->
            detail.writeToParcel(parcel, flags)
        }
    }
}
