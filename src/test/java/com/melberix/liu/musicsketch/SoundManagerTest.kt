package com.melberix.liu.musicsketch

import android.media.SoundPool
import android.os.Looper
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SoundManagerTest {

    private val states = mutableListOf<String>()

    @Subscribe
    fun onState(bean: SyncMusicStateBean) {
        states.add(bean.eventType + ":" + bean.audio_tag)
    }

    @Before
    fun register() {
        EventBus.getDefault().register(this)
    }

    @After
    fun release() {
        EventBus.getDefault().unregister(this)
        SoundManager.getInstance(RuntimeEnvironment.getApplication()).release()
    }

    private fun loadedManager(): SoundManager {
        val manager = SoundManager.getInstance(RuntimeEnvironment.getApplication())
        val ready = CountDownLatch(1)
        manager.setReadyListener { ready.countDown() }
        assertTrue(ready.await(10, TimeUnit.SECONDS))
        return manager
    }

    private fun soundPool(manager: SoundManager): SoundPool =
        SoundManager::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(manager) as SoundPool

    /** IDE play_midi: the notes sound one by one and the IDE hears begin and end. */
    @Test
    fun playMidiPlaysEachNoteAndReportsBeginAndEnd() {
        val manager = loadedManager()
        // The IDE hands the score over as JSON, as IdeJsBridge reads it.
        val info = Gson().fromJson(
            """{"play_id":"p1","instrument":"piano","notes":["C4","0","E4"]}""", MusicListPlayInfo::class.java)
        manager.startMusic(info)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(listOf("audio_begin:p1", "audio_end:p1"), states)
        val pool = shadowOf(soundPool(manager))
        assertTrue(pool.wasResourcePlayed(R.raw.piano1))
        assertTrue(pool.wasResourcePlayed(R.raw.piano3))
        // The rest ("0") is silent.
        assertTrue(pool.getResourcePlaybacks(R.raw.piano8).isEmpty())
    }

    /** IDE stop_midi: a stopped score plays no further notes and reports no end. */
    @Test
    fun stopMidiStopsThePlayer() {
        val manager = loadedManager()
        val info = Gson().fromJson(
            """{"play_id":"p2","instrument":"xylophone","notes":["C4","D4","E4","F4"]}""", MusicListPlayInfo::class.java)
        manager.startMusic(info)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        manager.stopMusic("p2")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        assertEquals(listOf("audio_begin:p2"), states)
        val pool = shadowOf(soundPool(manager))
        assertEquals(1, pool.getResourcePlaybacks(R.raw.xylo1).size)
        assertTrue(pool.getResourcePlaybacks(R.raw.xylo2).isEmpty())
    }

    /** Playing a score again under the same play id replaces the first run, and the new run plays to its end. */
    @Test
    fun replayingUnderTheSamePlayIdPlaysTheNewScoreToItsEnd() {
        val manager = loadedManager()
        val gson = Gson()
        manager.startMusic(gson.fromJson(
            """{"play_id":"p3","instrument":"piano","notes":["C4","D4","E4","F4"]}""", MusicListPlayInfo::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        manager.startMusic(gson.fromJson(
            """{"play_id":"p3","instrument":"piano","notes":["G4","A4","B4","C5"]}""", MusicListPlayInfo::class.java))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val pool = shadowOf(soundPool(manager))
        // The first run's last note never sounds; the second run's last note does.
        assertTrue(pool.getResourcePlaybacks(R.raw.piano4).isEmpty())
        assertEquals(1, pool.getResourcePlaybacks(R.raw.piano8).size)
        assertEquals("audio_end:p3", states.last())
    }

    /** After release, a new getInstance loads again and the ready listener waits for that load. */
    @Test
    fun readyAfterReleaseMeansLoadedAgain() {
        loadedManager().release()
        val manager = loadedManager()
        manager.playNote("electricD4")
        assertTrue(shadowOf(soundPool(manager)).wasResourcePlayed(R.raw.elec2))
    }
}
