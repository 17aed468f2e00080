/*
 * Holds a course package list, person info and math report together; each field defaults to null.
 */
package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.course.model.MathReportBean

data class CourseCompose(
    var list: List<CoursePackageItem>? = null,
    var info: PersonInfo? = null,
    var mathReport: MathReportBean? = null
)
