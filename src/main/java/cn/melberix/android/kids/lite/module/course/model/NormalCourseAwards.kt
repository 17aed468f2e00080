/*
 * Carries a link type plus its award details and writes them to a Parcel as linkType, then a
 * count, then each AwardDetail in list order. The creator reads the same sequence and delegates
 * each element to AwardDetail.CREATOR.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

data class NormalCourseAwards(
    val linkType: Int,
    val awardDetails: List<AwardDetail>
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(linkType)
        // The size goes first so the reader knows how many elements to rebuild; an empty list
        // writes 0 and reads back as an empty list.
        out.writeInt(awardDetails.size)
        awardDetails.forEach {
            it.writeToParcel(out, flags)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NormalCourseAwards> = NormalCourseAwardsCreator()
    }

    private class NormalCourseAwardsCreator : Parcelable.Creator<NormalCourseAwards> {
        override fun createFromParcel(parcel: Parcel): NormalCourseAwards {
            val linkType = parcel.readInt()
            val length = parcel.readInt()
            val list = mutableListOf<AwardDetail>()
            repeat(length) {
                list.add(AwardDetail.CREATOR.createFromParcel(parcel))
            }
            return NormalCourseAwards(linkType, list)
        }

        override fun newArray(size: Int): Array<NormalCourseAwards?> {
            return arrayOfNulls(size)
        }
    }
}
