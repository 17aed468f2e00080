package com.melberix.liu.musicsketch

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MusicBoardTest {

    private val saved = mutableListOf<SetResourceBean>()
    private var closed = 0

    @Subscribe
    fun onSave(bean: SetResourceBean) {
        saved.add(bean)
    }

    @Subscribe
    fun onClose(ev: CloseMusicBoardEV) {
        closed++
    }

    @Before
    fun register() {
        EventBus.getDefault().register(this)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    private fun start(notes: List<String>, instrument: String, isNew: Boolean): MusicBoadActivityV2 {
        val info = MusicSetResourceInfo().apply {
            this.instrument = instrument
            this.id = "m1"
            setIs_new(isNew)
            this.notes = notes.toMutableList()
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), MusicBoadActivityV2::class.java)
            .putExtra("data", info)
        val activity = Robolectric.buildActivity(MusicBoadActivityV2::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun touchKey(key: View) {
        val t = SystemClock.uptimeMillis()
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle(600)
    }

    /** Job 37: keys add notes to the score; confirm hands the score on and closes the board. */
    @Test
    fun keysAddNotesAndConfirmSavesTheScore() {
        val activity = start(emptyList(), "piano", true)
        touchKey(activity.findViewById(R.id.keyboard_piano1))
        touchKey(activity.findViewById(R.id.keyboard_piano5))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_music).adapter!!.itemCount)

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        idle()

        assertEquals(1, saved.size)
        val args = saved[0].data.args
        assertEquals(listOf("C4", "G4"), args.notes)
        assertEquals("piano", args.instrument)
        assertEquals("midi", saved[0].data.type)
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }

    /** An existing score comes back with its instrument and is saved without instrument prefixes. */
    @Test
    fun restoredScoreIsSavedUnchanged() {
        val activity = start(listOf("C4", "0", "A4"), "xylophone", false)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv_music).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_xylo).visibility)

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        idle()

        assertEquals(listOf("C4", "0", "A4"), saved.single().data.args.notes)
        assertEquals("xylophone", saved.single().data.args.instrument)
    }

    /** Closing a new score with keyboard edits asks first; only the dialog's confirm closes. */
    @Test
    fun closingAnEditedNewScoreAsksFirst() {
        val activity = start(emptyList(), "piano", true)
        touchKey(activity.findViewById(R.id.keyboard_piano3))
        activity.findViewById<View>(R.id.iv_close).performClick()
        idle(1000)
        assertEquals(0, closed)

        // The discard dialog (CleanNotePop) is up; its own confirm button closes the board.
        val dialog = activity.window.decorView.findViewById<View>(R.id.rl_body)
        assertTrue(dialog.isShown)
        val confirm = dialog.findViewById<View>(R.id.iv_confirm)
        confirm.performClick()
        idle(1000)
        assertEquals(1, closed)
        assertTrue(saved.isEmpty())
    }

    /** A new score without edits closes at once. */
    @Test
    fun closingAnUneditedNewScoreClosesAtOnce() {
        val activity = start(emptyList(), "piano", true)
        activity.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }
}
