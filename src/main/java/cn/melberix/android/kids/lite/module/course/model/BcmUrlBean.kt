/*
 * Plain data holder for a single URL string, empty by default.
 */
package cn.melberix.android.kids.lite.module.course.model

data class BcmUrlBean(
    var bcm_url: String = ""
)
