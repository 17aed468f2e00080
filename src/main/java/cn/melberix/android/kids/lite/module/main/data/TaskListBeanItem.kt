/*
 * Groups a list of task details under one integer task type.
 */
package cn.melberix.android.kids.lite.module.main.data

data class TaskListBeanItem(
    val taskDetails: List<TaskDetail>,
    val taskType: Int
)
