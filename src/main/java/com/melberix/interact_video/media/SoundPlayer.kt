/*
 * Plays feedback sounds for an interaction through MediaManager and hands control back through a
 * callback on every path. Both methods share one playing flag. While the flag is set,
 * playInteractSound skips straight to the callback, so correct-answer sounds do not overlap. The
 * flag is set only on the correct-answer path. It is cleared by either playback outcome, an empty
 * URL, reset() or setPlaying(false).
 */
package com.melberix.interact_video.media

import android.content.Context
import android.text.TextUtils
import cn.melberix.mediaplayer.MediaPlayerManager
import com.melberix.interact_video.R
import com.melberix.interact_video.interact.InteractManager
import java.io.File

object SoundPlayer {
    private var playing: Boolean = false

    @JvmStatic
    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    fun reset() {
        playing = false
    }

    fun playInteractSound(mContext: Context, isCorrect: Boolean, interactManager: InteractManager?, callback: () -> Unit) {

        // A request made while a sound is playing is dropped, and its callback runs at once.
        if (playing) {
            callback()
            return
        }

        val audioSavePath = MediaPlayerManager.getCacheDir(mContext)
        var audioUrl: String? = ""

        if (isCorrect) {
            playing = true
            val fileName = interactManager?.currentNode?.timeNode?.interact?.correctSoundFilename
            if (!TextUtils.isEmpty(fileName)) {
                // A copy in the MediaPlayerManager cache directory is used first; otherwise the
                // InteractManager is asked for a URL for the same file name.
                audioUrl = if (FileUtils.isFileExists("$audioSavePath${File.separator}$fileName")) {
                    "$audioSavePath${File.separator}$fileName"
                } else {
                    interactManager?.getAudioUrl(fileName)
                }
            }
        } else {
            // 播放wrong_sound_filename资源文件
            val fileName = interactManager?.currentNode?.timeNode?.interact?.wrongSoundFilename
            if (!TextUtils.isEmpty(fileName)) {
                audioUrl = if (FileUtils.isFileExists("$audioSavePath${File.separator}$fileName")) {
                    "$audioSavePath${File.separator}$fileName"
                } else {
                    interactManager?.getAudioUrl(fileName)
                }
            }
        }
        // If no file name or URL was found, the callback runs at once and the flag set above is
        // released.
        if (TextUtils.isEmpty(audioUrl)) {
            callback()
            playing = false
            return
        }

        // Whichever listener method fires clears the flag before calling back, so later sounds are
        // not blocked.
        MediaManager.getInstance().playFile(mContext, audioUrl, object : MediaManager.PlaybackListener {
            override fun onError(message: String?) {
                setPlaying(false)
                callback()
            }

            override fun onFinish() {
                setPlaying(false)
                callback()
            }
        })
    }

    fun playTimeoutSound(context: Context, callback: () -> Unit) {
        // Does not check the playing flag, but still clears it when playback ends or fails.
        MediaManager.getInstance().playRaw(context, R.raw.interact_timeout, object : MediaManager.PlaybackListener {
            override fun onError(message: String?) {
                setPlaying(false)
                callback()
            }

            override fun onFinish() {
                setPlaying(false)
                callback()
            }
        })
    }
}
