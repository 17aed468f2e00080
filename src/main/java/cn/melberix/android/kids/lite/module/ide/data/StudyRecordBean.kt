/*
 * Groups five required integers: package, term, course, type and study time. None has a default.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class StudyRecordBean(var packageId: Int, var termId: Int, var courseId: Int, var type: Int, var studyTime: Int
)
