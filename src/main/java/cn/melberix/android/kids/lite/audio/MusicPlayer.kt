/*
 * Plays bundled raw resources through one app-wide instance. Each play discards the previous
 * MediaPlayer and builds a new one from the resource's file descriptor, and the player starts once
 * asynchronous preparation ends. pause and resume then act on that same player until the next play
 * or release.
 */
package cn.melberix.android.kids.lite.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import cn.melberix.android.kids.lite.KidsApplicationLike

/**
 * 音乐播放器
 * 原始播放器
 * play() 播放
 * pause()
 * resume() 暂停过后的恢复播放
 */
class MusicPlayer private constructor() {
    companion object {
        @JvmStatic
        val instance: MusicPlayer = MusicPlayer()
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * False whenever no player exists, for example before the first play or after release.
     */
    val isPlaying: Boolean
        get() = if (mediaPlayer == null) false else mediaPlayer!!.isPlaying

    fun pause() {
        mediaPlayer?.pause()
    }

    fun play(
        resourceId: Int,
        listener: MediaPlayer.OnCompletionListener? = null
    ) {
        prepareResource(resourceId, listener)
    }

    fun release() {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
        }
        mediaPlayer = null
    }

    fun resume() {
        mediaPlayer?.start()
    }


    /**
     * Example: playing resource A and then B pauses and releases A's player first, so only B
     * sounds. If the resource cannot be opened as a descriptor, it returns with no player left.
     * Errors are printed and swallowed.
     */
    private fun prepareResource(resourceId: Int, listener: MediaPlayer.OnCompletionListener?) {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer?.pause()
                }
                mediaPlayer?.release()
                mediaPlayer = null
            }
            // openRawResourceFd gives null for a compressed resource, and the Elvis turns that
            // into a silent return.
            val assetDescriptor = KidsApplicationLike.getApplication()!!.resources.openRawResourceFd(
                resourceId
            ) ?: return
            mediaPlayer = MediaPlayer()
            val audioAttributes: AudioAttributes = AudioAttributes.Builder().setLegacyStreamType(
                AudioManager.STREAM_MUSIC
            ).setUsage(AudioAttributes.USAGE_MEDIA).build()
            mediaPlayer!!.run {
                setAudioAttributes(audioAttributes)
                // Raw resources sit inside the package file, so the offset and length select only
                // this resource's bytes.
                setDataSource(
                    assetDescriptor.fileDescriptor,
                    assetDescriptor.startOffset,
                    assetDescriptor.length
                )
                // The MediaPlayer contract allows closing the descriptor as soon as setDataSource
                // returns, before preparation.
                assetDescriptor.close()
                setOnPreparedListener { player -> player.start() }
                listener?.let {
                    setOnCompletionListener(listener)
                }
                prepareAsync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
