/*
 * Mutable holder for an audio submission's counts and step identifiers; each field is nullable and
 * defaults to zero or empty, so callers can set any subset.
 */
package cn.melberix.android.kids.lite.module.math.model

class AudioSubmitBean (
        var submit_times : Int? = 0,
        var audio_times : Int? = 0,
        var latency_audio : Int? = 0,
        var term_id : String? = "",
        var package_id : String? = "",
        var course_id : Long? = 0L,
        var link_id : Long? = 0L,
        var link_name : String? = "",
        var step_id: String? = "",
        var step_type: Int? = 0,
        var step_name: String? = ""
){}
