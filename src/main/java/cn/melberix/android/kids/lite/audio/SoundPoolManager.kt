/*
 * Plays short sounds through one SoundPool limited to a single stream, and caches sound ids per
 * resource in a map shared by the singleton. The first request for a resource loads it and plays
 * it from the load-complete callback, while later requests play the cached id at once. The latest
 * sound, stream and resource ids drive pause, resume, stop and unload. As a lifecycle observer it
 * pauses on stop, resumes on resume and unloads on destroy.
 */
package cn.melberix.android.kids.lite.audio

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R

class SoundPoolManager private constructor() : LifecycleObserver {
    companion object {
        @get:JvmName("instanceValue")
        val instance: SoundPoolManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SoundPoolManager()
        }

        /* The same singleton under the other names its callers use. */
        @JvmStatic
        fun getInstance(): SoundPoolManager = instance

        @JvmStatic
        fun getInstance2(): SoundPoolManager = instance

        fun getInstanceLazy(): SoundPoolManager = instance

        @get:JvmName("instanceLazyValue")
        val instanceLazy: SoundPoolManager
            get() = instance

        fun given(): SoundPoolManager = instance

        /**
         * Maps a resource id to its SoundPool sound id. An entry means the sound was loaded or is
         * loading, so it is not loaded again.
         */
        private var loadedSounds: MutableMap<Int, Int> = hashMapOf()
    }

    private val soundPool = createSoundPool()
    /**
     * These ids are -1 until a sound is requested and then track only the most recent request.
     */
    private var soundId: Int = -1
    private var streamId: Int = -1
    private var resourceId = -1

    private fun createSoundPool(): SoundPool {
        val builder = AudioAttributes.Builder()
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
        val soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(builder.build())
            .build()

        return soundPool
    }

    fun playDefault(mResourceId: Int) {
        playResource(mResourceId, 1.0f)
    }

    /**
     * Example: the first playFirstSound call finds audio_ready missing, so it loads it, stores its
     * id and plays it when loading completes. A second call finds it in the map and plays
     * immediately. A loop count of 0 plays once, at normal rate.
     */
    fun playResource(mResourceId: Int, volume: Float) {
        resourceId = mResourceId
        try {
            if (!loadedSounds.containsKey(mResourceId)) {
                soundId = soundPool.load(KidsApplicationLike.getApplication(), mResourceId, 1)
                loadedSounds[mResourceId] = soundId
                // Each new load replaces this listener. It plays whichever sample just finished
                // loading, at the volume of the call that registered it.
                soundPool.setOnLoadCompleteListener { pool, sampleId, status ->
                    streamId = soundPool.play(sampleId, volume, volume, -1, 0, 1.0f)
                }
            } else {
                soundId = loadedSounds[mResourceId]!!
                streamId = soundPool.play(soundId, volume, volume, 1, 0, 1.0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playFirstSound(volume: Float = 1.toFloat()) {
        playResource(R.raw.audio_ready, volume)
    }

    fun playSecondSound(volume: Float = 1.toFloat()) {
        playResource(R.raw.audio_time_over, volume)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        if (streamId != -1) {
            soundPool.resume(streamId)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        if (streamId != -1) {
            soundPool.pause(streamId)
        }
    }

    fun stopSound() {
        if (streamId != -1) {
            soundPool.stop(streamId)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unload() {
        // Only the most recent sound is unloaded. Removing its map entry makes the next request
        // for that resource load it again.
        if (soundId != -1 && resourceId != -1) {
            soundPool.unload(soundId)
            loadedSounds.remove(resourceId)
        }
    }

}
