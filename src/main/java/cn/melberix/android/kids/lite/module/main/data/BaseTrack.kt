/*
 * Open base for tracking records that hold course and package identifiers, names and a start time.
 * Subclasses inherit the fields, and setBaseTrackData fills them from course detail parameters.
 */
package cn.melberix.android.kids.lite.module.main.data

import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams

open class BaseTrack {
    var term_id: Long?=null
    var package_id:String?=null
    var course_id:Long?=null

    var package_name:String?=null
    var course_name:String?=null
    var package_attribute:String?=null

    var start_time:Long?=null

    /**
     * A null argument leaves every field untouched. Otherwise all seven fields are overwritten,
     * and package_id takes the string form of coursePackageId.
     */
    fun setBaseTrackData(data: CourseDetailParams?) {
        data?.let {
            term_id= data.termsId?.toLong()
            package_name = data.coursePackageName
            package_attribute= data.attribute
            course_id= data.courseId?.toLong()
            course_name= data.courseName
            start_time = data.startTime
            package_id = data.coursePackageId.toString()
        }
    }
}
