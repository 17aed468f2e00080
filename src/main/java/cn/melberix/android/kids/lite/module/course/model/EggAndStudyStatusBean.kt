package cn.melberix.android.kids.lite.module.course.model

/**
 * GET source/wizard/record/egg/course/status: eggStatus tells whether the egg entry shows,
 * studyStatus whether the child is in a class (the robot page opens, else the class guide).
 */
data class EggAndStudyStatusBean(
    val eggStatus: Boolean = false,
    val studyStatus: Boolean = false
)
