/*
 * Mutable holder for a branch choice's step identifiers and counts; link_id defaults to the
 * course_id passed in, and only frist_submit is non-nullable.
 */
package cn.melberix.android.kids.lite.module.math.model

class BranchChooseNumBean (
        var frist_submit : Int = 0,
        var choose_num : Int? = 0,
        var term_id : String? = "",
        var course_id : Long? = 0L,
        var link_id : Long? = course_id,
        var link_name : String? = "",
        var step_id: String? = "",
        var step_name: String? = "",
        var package_id: String? = ""
){}
