package cn.melberix.android.kids.lite.module.course.model

/**
 * GET app/courses/link/unlock/check: whether the next link of a course is unlocked.
 */
data class LinkUnlockStatus(
    val unlock: Boolean = false
)
