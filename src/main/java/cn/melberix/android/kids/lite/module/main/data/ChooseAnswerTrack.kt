/*
 * Tracking record with fields like BaseTrack's plus answer_time, but it does not extend it. Its
 * ids and answer_time start at 0, not null.
 */
package cn.melberix.android.kids.lite.module.main.data

class ChooseAnswerTrack {
    var term_id: Long? = 0
    var package_id: String? = null
    var course_id: Long? = 0
    var answer_time: Int? = 0
    var package_name:String?=null
    var course_name:String?=null
    var package_attribute:String?=null
    var start_time:Long?=null
}
