/*
 * Link holds one course activity's data, with optional detail objects for the different activity
 * kinds, and carries it across Android Parcel boundaries. writeToParcel writes the fields in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so any field
 * added or reordered must change in both places together. Each nullable detail goes out behind a
 * 1/0 presence flag, and the award list also carries an item count. awardDetails and
 * chapterStudyReportDetail may be set after construction and are still parcelled. TYPE names a set
 * of integer activity codes.
 */
package cn.melberix.android.kids.lite.module.course.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Description: 课程活动
 */
data class Link(
    val id: String,
    val name: String,
    val type: Int,
    val previewUrl: String,
    val cardUrl: String,
    val grayIconUrl: String,
    val normalIconUrl: String,
    var isUnlock: Boolean,
    var isComplete: Boolean,
    var wasDone: Boolean,
    var version: String,
    val showComment: Boolean,
    val showCommentStepId:String?,
    val normalDetail: NormalLinkDetail?,
    val workDetail: WorkLinkDetail?,
    val videoDetail: VideoLinkDetail?,
    val studyReportDetail: StudyReportLinkDetail?,
    val pictureDetail: PictureDetail?,
    val previewDetail: PreviewDetail?,
    val reviewDetail: ReviewDetail?,
    val h5Detail: H5Detail?,
    //以下数据可在创建后再赋值
    var awardDetails: List<AwardDetail>? = null,
    var chapterStudyReportDetail: ChapterStudyReportDetail? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            // Reads follow writeToParcel's order. The non-null string slots use !!, so a parcel
            // holding null in any of them throws NullPointerException here. showCommentStepId is
            // read as a plain nullable string.
            return Link(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else NormalLinkDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else WorkLinkDetail.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else VideoLinkDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else StudyReportLinkDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PictureDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else PreviewDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ReviewDetail.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else H5Detail.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ArrayList<AwardDetail>().apply {
                    // The presence flag comes first, then the count. For example, flag 1 with
                    // count 2 reads two AwardDetail entries. Flag 1 with count 0 gives an empty
                    // list, which stays distinct from the null produced by flag 0.
                    repeat(parcel.readInt()) { this += AwardDetail.createFromParcel(parcel) }
                },
                if (parcel.readInt() == 0) null else ChapterStudyReportDetail.createFromParcel(parcel)

            )
        }

        /**
         * Parcelable arrays start with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Link?> = arrayOfNulls(size)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Every write here must match the read at the same position in createFromParcel. A skipped or
     * extra write shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeInt(type)
        out.writeString(previewUrl)
        out.writeString(cardUrl)
        out.writeString(grayIconUrl)
        out.writeString(normalIconUrl)
        out.writeInt(if (isUnlock) 1 else 0)
        out.writeInt(if (isComplete) 1 else 0)
        out.writeInt(if (wasDone) 1 else 0)
        out.writeString(version)
        out.writeInt(if (showComment) 1 else 0)
        out.writeString(showCommentStepId)
        // The let block returns Unit, which is non-null, so the elvis branch runs only when the
        // detail itself is null. That writes exactly one flag in either case.
        normalDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        workDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        videoDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        studyReportDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        pictureDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        previewDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        reviewDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        h5Detail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)

        // After flag 1, the list size is written before the items so the reader knows how many
        // AwardDetail entries to consume. A null list writes only flag 0.
        awardDetails?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { detail -> detail.writeToParcel(out, flags) }
        } ?: out.writeInt(0)

        chapterStudyReportDetail?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    /**
     * Each constant carries a fixed integer value from 1 to 10 in declaration order.
     */
    enum class TYPE(val value: Int) {

        /* 普通课程活动 */
        NORMAL(1),

        /* 学习报告 */
        STUDY_REPORT(2),

        /* 视频课 */
        VIDEO(3),

        /* 创作任务 */
        WORK(4),

        /* 绘本 */
        PICTURE(5),

        /* 外链 */
        H5(6),

        /* 预览 */
        PREVIEW(7),

        /* 审核 */
        REVIEW(8),

        /* 探月视频课 */
        TANYUE_VIDEO(9),

        /* 周期成绩单 */
        PERIODIC_REPORT(10)
    }
}
