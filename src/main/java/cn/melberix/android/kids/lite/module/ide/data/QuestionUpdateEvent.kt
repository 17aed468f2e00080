/*
 * Immutable holder for one question id. Data class equality compares that id alone.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class QuestionUpdateEvent(
    val question_id: Long
)
