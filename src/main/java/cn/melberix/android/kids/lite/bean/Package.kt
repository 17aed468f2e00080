/*
 * Describes one course package by ids, name, course counts, lock resource info, and separate
 * bought and unlocked flags.
 */
package cn.melberix.android.kids.lite.bean

data class Package(
    val attribute: String,
    val countTotalCourse: String,
    val courseStudyCourse: String,
    val lockResourceInfo: LockResourceInfo,
    val packageId: String,
    val packageName: String,
    val termId: String,
    val wasBuy: Boolean,
    val wasUnlock: Boolean
)
