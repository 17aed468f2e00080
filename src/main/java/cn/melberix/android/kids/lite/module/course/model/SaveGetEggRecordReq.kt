package cn.melberix.android.kids.lite.module.course.model

/**
 * Body of POST source/wizard/record/save/chapter/record: the chapter whose egg was taken.
 */
data class SaveGetEggRecordReq(
    val packageId: Long,
    val termId: Long,
    val chapterId: Long,
    val configId: Long
)
