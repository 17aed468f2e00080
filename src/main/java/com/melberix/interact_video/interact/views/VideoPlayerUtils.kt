/*
 * Helpers that prepare a CMStdVideoView and start playback: one hides the loading view, one hides
 * the controls and fullscreen button and ignores double taps, and playVideo builds a non-looping
 * source and plays it.
 */
package com.melberix.interact_video.interact.views

import android.text.TextUtils
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.VideoSource
import com.melberix.interact_video.media.isNetworkOrFileUrl
import com.melberix.interact_video.media.toCodecampAssetPath

object VideoPlayerUtils {
    fun hideLoadingView(videoPlayer: CMStdVideoView) {
        videoPlayer.setVideoLoadViewInVisible(true)
    }

    fun configurePlayer(videoPlayer: CMStdVideoView) {
        videoPlayer.setControlsHidden(true)
        videoPlayer.setFullscreenButtonHidden(true)
        videoPlayer.setIgnoreDoubleClick(true)
    }

    fun playVideo(videoPlayer: CMStdVideoView, videoUrl: String, seekTime: Long = 0) {
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        // Network or file URLs are used as given; any other string is converted with
        // toCodecampAssetPath.
        val source = if (videoUrl.isNetworkOrFileUrl()) {
            VideoSource(videoUrl, "")
        } else {
            VideoSource(toCodecampAssetPath(videoUrl), "")
        }
        source.looping = false
        videoPlayer.onPlaySource(source, 0, CMMediaExo::class.java)
        // Zero means start from the beginning, so no seek is issued; otherwise the seek follows
        // onPlaySource.
        if (seekTime != 0L) {
            videoPlayer.seekTo(seekTime)
        }
    }
}
