/*
 * Holds the audio attributes and focus handles for this player's audio. abandonFocus gives up
 * focus through whichever platform API the running Android version supports.
 */
package cn.melberix.android.kids.lite.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import cn.melberix.android.kids.lite.KidsApplicationLike

class AudioFocusManager {
    private val audioManager: AudioManager =
        KidsApplicationLike.getApplication()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var focusRequest: AudioFocusRequest? = null
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null
    /**
     * Media usage with speech content, and routed to the music stream on devices that only know
     * stream types.
     */
    private val audioAttributes: AudioAttributes =
        AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()

    /**
     * Does nothing unless a focus listener is held. Otherwise it abandons by listener before
     * Android O, and by focusRequest from O on, so focusRequest must then be non-null or the !!
     * throws.
     */
    fun abandonFocus() {
        audioManager?.let {
            if (focusListener == null) {
                return
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                it.abandonAudioFocus(focusListener)
            } else {
                it.abandonAudioFocusRequest(focusRequest!!)
            }
        }
    }
}
