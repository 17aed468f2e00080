/*
 * Mutable holder for one answer submission's identifiers and counts; link_id and iatency_Interact
 * copy course_id and frist_submit only when left unset at construction.
 */
package cn.melberix.android.kids.lite.module.math.model

class AnswerSubmit (
        var question_type : Int = 0,
        var tryCount : Int = 0,
        var term_id : String? = "",
        var course_id : Long? = 0L,
        var link_id : Long? = course_id,
        var link_name : String? = "",
        var step_id: String? = "",
        var package_id: String? = "",
        var step_name: String? = "",
        var frist_submit : Int? = 0,
        var iatency_Interact: Int? = frist_submit
){}
