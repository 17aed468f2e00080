/*
 * Describes one click event on the course page: page defaults to "course", userId is set as text
 * when the object is built, and the companion's string constants name clickable areas such as tabs
 * and lesson packages.
 */
package cn.melberix.android.kids.lite.module.course.model

import androidx.annotation.Keep
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper

class ClickMarkEvBean {
    var page: String = "course"
    var element: String? = null
    /**
     * Read once at construction; a null result would become the text "null".
     */
    var userId: String = "" + MelbeRixAccountHelper.getUserId()
    var packageId: String? = null
    var courseId: String? = null
    var termId: String? = null
    
    // 课节包名
    var packageName: String? = null
    
    @Keep
    companion object {
        const val PACKAGE = "package"       // 课节包
        const val COURSE_MESSAGE = "course_message"     // 消息列表
        const val CODE_TAB = "code_tab"    // 编程tab
        const val MATH_TAB = "math_tab"    // 数学
        const val ART_TAB = "art_tab"    // 美术
        const val ACHIEVEMENT = "achievement"   // 成就
        const val CODEMON_ENTER = "codemon_enter"
    }
}
