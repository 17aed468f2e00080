/*
 * Plays one short raw-resource effect at a time from a single instance and replaces the previous
 * effect's player on every play. Playback starts by itself once asynchronous preparation finishes.
 */
package cn.melberix.android.kids.lite.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import cn.melberix.android.kids.lite.KidsApplicationLike

/**
 * 单个音效播放类
 * 播放器.play 才能自动播放
 * pause() release()
 */
class SingleEffectPlayer private constructor() {
    companion object {
        val instance: SingleEffectPlayer = SingleEffectPlayer()
    }

    private var mediaPlayer: MediaPlayer? = null

    fun pause() {
        mediaPlayer?.pause()
    }

    fun play(
        resourceId: Int,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        startPlaying(resourceId, listener)
    }

    /**
     * Resets, releases and clears the player, so a later pause does nothing until the next play.
     */
    fun release() {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The old player is reset and released even if it is mid-playback, with no pause first. The
     * new player reads only this resource's offset and length from the package, and the descriptor
     * is closed once the source is set. The optional listener fires when the effect ends.
     */
    private fun startPlaying(resourceId: Int, listener: MediaPlayer.OnCompletionListener?) {
        try {
            mediaPlayer?.apply {
                reset()
                release()
            }
            val assetDescriptor = KidsApplicationLike.getApplication()!!.resources.openRawResourceFd(
                resourceId
            ) ?: return
            mediaPlayer = MediaPlayer()
            val audioAttributes = AudioAttributes.Builder().setLegacyStreamType(
                AudioManager.STREAM_MUSIC
            ).setUsage(AudioAttributes.USAGE_MEDIA).build()
            mediaPlayer?.run {
                this.setAudioAttributes(audioAttributes)
                setDataSource(
                    assetDescriptor.fileDescriptor,
                    assetDescriptor.startOffset,
                    assetDescriptor.length
                )
                assetDescriptor.close()
                setOnPreparedListener { player -> player.start() }
                listener?.let {
                    setOnCompletionListener(it)
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
