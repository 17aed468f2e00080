/*
 * Plays short raw-resource sounds through one reused MediaPlayer and keeps an open
 * AssetFileDescriptor cached for each resource id. play does nothing while enabled is false.
 * Otherwise prepare resets the player, sets the descriptor's range as the data source, and starts
 * playback once asynchronous preparation finishes. Because the player is shared, a new play cuts
 * off any sound still playing. release closes every cached descriptor and frees the player, and a
 * later play builds both again.
 */
package com.melberix.orimagi_robot.audio

import android.content.res.AssetFileDescriptor
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.melberix.orimagi_robot.OrimagiBleController

class SoundEffectPlayer(enabled: Boolean) {
    private var player: MediaPlayer? = null
    var enabled = enabled
    /**
     * Descriptors stay open until release, and a resource opened once is reused on every later
     * play.
     */
    private val descriptors = mutableMapOf<Int, AssetFileDescriptor>()
    private var attributes: AudioAttributes? = null

    fun play(resId: Int, completion: MediaPlayer.OnCompletionListener? = null) {
        if (enabled) prepare(resId, completion)
    }

    private fun prepare(resId: Int, completion: MediaPlayer.OnCompletionListener?) {
        try {
            val descriptor = if (descriptors.containsKey(resId)) {
                descriptors[resId]
            } else {
                OrimagiBleController.application!!.resources.openRawResourceFd(resId).also {
                    descriptors[resId] = it
                }
            } ?: return
            if (player == null) {
                player = MediaPlayer()
            } else {
                // Reset returns the shared player to idle so a new data source can be set, which
                // also stops the current sound.
                player!!.reset()
            }
            if (attributes == null) {
                attributes = AudioAttributes.Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            }
            player?.apply {
                setAudioAttributes(attributes)
                setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                setOnPreparedListener { startPlayback(it) }
                setOnCompletionListener(completion)
                // Returns at once; startPlayback runs from the prepared callback.
                prepareAsync()
            }
        } catch (e: Exception) {
            // Any failure is printed and swallowed, so play reports no error to its caller.
            e.printStackTrace()
        }
    }

    private fun startPlayback(player: MediaPlayer) {
        player.start()
    }

    /**
     * Null before the first prepare and after release.
     */
    val isPlaying: Boolean?
        get() = player?.isPlaying

    fun release() {
        for ((_, value) in descriptors) {
            value.close()
        }
        descriptors.clear()
        player?.reset()
        player?.release()
        player = null
    }

    fun stop() {
        // Leaves the player stopped, and the next play resets it before reuse.
        player?.stop()
    }
}
