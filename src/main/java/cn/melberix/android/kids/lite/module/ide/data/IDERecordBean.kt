/*
 * Data class of type and work_id strings plus a Long num; equality compares all three.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class IDERecordBean(var type: String, var num: Long, var work_id: String)
