/*
 * Plays audio from a path or URL through one shared MediaPlayer, which play creates on first use
 * and resets for each later path. Preparation is asynchronous: prepareAndPlay sets the source and
 * listeners, playback starts in the prepared callback, and the caller's callback runs on
 * completion. release tears down both the player and the focus manager, and a later play builds a
 * fresh player.
 */
package cn.melberix.android.kids.lite.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import java.io.IOException

/**
 * 音频播放类
 * 任意调用方式 设置路径播放
 */
object AudioPathPlayer {
    private var audioFocusManager: AudioFocusManager? = AudioFocusManager()
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Does nothing if the player is null. The caller must have just created or reset it, because
     * setDataSource only works from the idle state.
     */
    @Throws(IOException::class)
    private fun prepareAndPlay(
        url: String,
        completeCall: (() -> Unit?)?,
        audioAttributes: AudioAttributes?
    ) {
        mediaPlayer?.run {
            audioAttributes?.let {
                setAudioAttributes(it)
            }
            setDataSource(url)
            isLooping = false
            setVolume(1.0f, 1.0f)
            setOnPreparedListener { player -> player.start() }
            setOnCompletionListener {
                onCompletion(completeCall, it)
            }
            prepareAsync()
        }
    }

    /**
     * Runs the completion callback passed as the first argument and ignores the finished player.
     */
    private fun onCompletion(mediaPlayer: (() -> Unit?)?, mp: MediaPlayer?) {
        mediaPlayer?.invoke()
    }

    fun pause() {
        mediaPlayer?.let {
            // Only pauses a started player, so calls while it is idle or still preparing leave it
            // alone.
            if (it.isPlaying) {
                mediaPlayer?.pause()
            }
        }
    }

    /**
     * An empty url returns without stopping the current sound. Any failure during setup is printed
     * and swallowed.
     */
    fun play(url: String, complete: (() -> Unit?)?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                // Attributes are applied only to a newly built player, and later plays pass null
                // so they are not set again.
                val audioAttributes = AudioAttributes.Builder().setLegacyStreamType(
                    AudioManager.STREAM_MUSIC
                ).setUsage(AudioAttributes.USAGE_MEDIA).build()
                prepareAndPlay(url, complete, audioAttributes)
            } else {
                if (mediaPlayer?.isPlaying == true) {
                    mediaPlayer?.pause()
                }
                mediaPlayer?.reset()
                prepareAndPlay(url, complete, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun release() {
        audioFocusManager?.abandonFocus()
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
            release()
        }
        mediaPlayer = null
        // Once this is null, later release calls skip abandoning focus, because nothing recreates
        // the manager.
        audioFocusManager = null
    }

}
