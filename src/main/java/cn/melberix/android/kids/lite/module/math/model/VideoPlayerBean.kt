/*
 * Pairs a video URL with three callbacks that default to no-ops.
 */
package cn.melberix.android.kids.lite.module.math.model

data class VideoPlayerBean(
    val videoUrl: String?,
    val onComplete: () -> Unit = {}, //播放完毕回调
    val onClose: () -> Unit = {},//关闭回调
    val onError: () -> Unit = {}//播放错误回调
)
