package cn.melberix.mediaplayer

import android.content.Context
import android.media.AudioManager

/**
 * Steps a host runs around the player.
 */
object PlayerHelper {
    /**
     * Before a host pauses the video: gives back the audio focus that CMVideoView.startPlayback
     * took, so other sounds may play while the video waits.
     */
    @JvmStatic
    fun beforePause(context: Context?, listener: AudioManager.OnAudioFocusChangeListener?) {
        val am = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        am.abandonAudioFocus(listener)
    }
}
