package cn.melberix.android.kids.lite.module.main.data

// 课程状态
data class LessonStateBean(
    val hasLesson: Boolean?
)
