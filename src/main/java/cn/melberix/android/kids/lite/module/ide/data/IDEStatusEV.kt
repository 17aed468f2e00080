/*
 * Data class of run and debug flags plus block_num, which default to false, false and zero.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class IDEStatusEV(
    var isRun: Boolean = false,
    var is_debug: Boolean = false,
    var block_num: Long = 0
)
