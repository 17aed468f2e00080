package cn.melberix.android.kids.lite.module.main.data

// 是否开通课程
data class LessonOpenBean(
    var isStudyToday: Boolean = false, // 今日是否有课
    val buyStatus: Int
)
