package cn.melberix.android.kids.lite.module.art.data

/**
 * 提交作品图片
 */
data class PicSubmitBean(
    var termId: String? = null,
    var courseId: String? = null,
    var linkId: String? = null,
    var stepId: String? = null,
    var pictureUrl: String? = null,
    var upPictureUrl: String? = null,
    var templateId: Int? = 0
)
