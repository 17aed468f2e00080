/*
 * Data class for one step report; all eight identifiers are required Strings, and equals, hashCode
 * and copy cover every one.
 */
package cn.melberix.android.kids.lite.module.math.model

data class CommonStepReportBean (
        var term_id : String,
        val package_id : String,
        var course_id : String,
        var link_id : String,
        var link_name : String,
        var step_id: String,
        var step_type: String,
        var step_name: String)
