package cn.melberix.android.kids.lite.module.course.model

/**
 * Holds a coin total as a Long, with data class equality and copy.
 */
data class CoinBalance(val totalNum: Long)
