/*
 * Holds one course's ids, name and preview URL, its star count and total, unlock condition and
 * time, and boolean flags for purchase, free access, unlock, study and work submission and review.
 */
package cn.melberix.android.kids.lite.bean

data class Course(
    val contentType: Int,
    val courseAttribute: String,
    val courseId: String,
    val lessonType: Int,
    val name: String,
    val previewUrl: String,
    val reviewState: Int,
    val starNum: Int,
    val starTotal: Int,
    val unlockCondition: String,
    val unlockTime: String,
    val wasBuy: Boolean,
    val wasClickReview: Boolean,
    val wasFree: Boolean,
    val wasReviewWork: Boolean,
    val wasStudy: Boolean,
    val wasSubmitWork: Boolean,
    val wasUnlock: Boolean,
    val wasUploadVideo: Boolean
)
