/*
 * Provides the course island screen as a second activity class with identical behavior.
 */
package cn.melberix.android.kids.lite.module.course.newest

class CourseIslandNextActivity : CourseIslandActivity()
