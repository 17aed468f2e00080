/*
 * Describes one task and its awards. Only taskStatus can change after construction.
 */
package cn.melberix.android.kids.lite.module.main.data

data class TaskDetail(
    val awardDetails: List<AwardDetail>,
    val router: String?,
    val taskRecordId: String,
    var taskStatus: Int,
    val taskTitle: String
)
