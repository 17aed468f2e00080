/*
 * Carries a single immutable existence flag as a data class.
 */
package cn.melberix.android.kids.lite.module.main.data

data class TaskStatus(
    val isExist: Boolean
)
