package cn.melberix.android.kids.lite.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.text.TextUtils

/**
 * Plays one task audio (a local path or an address) at a time and tells its listener when it
 * starts, ends or fails. A new play stops the one before without telling its listener.
 */
class BgmPlayer private constructor() {

    interface BgmPlaybackListener {
        fun onStart()
        fun onFinish()
        fun onError(error: String?)
    }

    private var player: MediaPlayer? = null
    private var listener: BgmPlaybackListener? = null
    private var pausedByCaller = false
    private var prepared = false

    fun play(url: String?, listener: BgmPlaybackListener?) {
        stop()
        if (TextUtils.isEmpty(url)) {
            listener?.onError("empty audio address")
            return
        }
        this.listener = listener
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                if (player !== it) return@setOnPreparedListener
                prepared = true
                if (!pausedByCaller) it.start()
                this.listener?.onStart()
            }
            mediaPlayer.setOnCompletionListener {
                if (player !== it) return@setOnCompletionListener
                val done = this.listener
                release()
                done?.onFinish()
            }
            mediaPlayer.setOnErrorListener { mp, what, extra ->
                if (player === mp) {
                    val failed = this.listener
                    release()
                    failed?.onError("$what,$extra")
                }
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            val failed = this.listener
            release()
            failed?.onError(e.message ?: e.toString())
        }
    }

    /** True while an audio is loaded and not finished (also while paused or still loading). */
    fun isPlaying(): Boolean = player != null

    fun pause() {
        pausedByCaller = true
        player?.let { if (it.isPlaying) it.pause() }
    }

    fun resume() {
        pausedByCaller = false
        player?.let { if (prepared && !it.isPlaying) it.start() }
    }

    /** Stops the current audio; its listener hears nothing more. */
    fun stop() {
        pausedByCaller = false
        release()
    }

    private fun release() {
        val old = player
        player = null
        prepared = false
        listener = null
        try {
            old?.reset()
            old?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val player by lazy { BgmPlayer() }

        @JvmStatic
        fun getInstance(): BgmPlayer = player
    }
}
