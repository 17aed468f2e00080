/*
 * Wraps one record string, giving value equality through the data class.
 */
package cn.melberix.android.kids.lite.module.math.model

data class StepRecordsEV(var record: String)
