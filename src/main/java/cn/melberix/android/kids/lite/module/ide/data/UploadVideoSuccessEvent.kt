/*
 * Data class holding one mutable course id, set at construction.
 */
package cn.melberix.android.kids.lite.module.ide.data

data class UploadVideoSuccessEvent(var courseId: Long)
