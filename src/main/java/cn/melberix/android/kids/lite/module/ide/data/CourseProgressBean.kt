/*
 * Holds one mutable flag, is_completed, which starts false until set.
 */
package cn.melberix.android.kids.lite.module.ide.data

class CourseProgressBean {
    var is_completed: Boolean = false
}
