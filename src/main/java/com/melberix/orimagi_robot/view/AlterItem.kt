package com.melberix.orimagi_robot.view

/**
 * One control mode offered in the mode selector: whether it is still locked, its icon in each
 * state, the Lottie asset played while it is selected, and the mode index it stands for.
 */
data class AlterItem(
    var isLocked: Boolean,
    val iconRes: Int,
    val lockedIconRes: Int,
    val animation: String,
    val mode: Int
)
