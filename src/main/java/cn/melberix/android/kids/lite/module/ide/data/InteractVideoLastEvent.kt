/*
 * Data class wrapping one mutable Long courseId, with equality based on its value.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class InteractVideoLastEvent(var courseId: Long)
