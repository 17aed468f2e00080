/*
 * Drives the music board activity MusicBoadActivityV2 under Robolectric on a landscape 800dp by
 * 480dp screen and checks what it posts on the default EventBus. The test instance registers
 * itself before each test and collects SetResourceBean saves, CloseMusicBoardEV closes and
 * NativeEV messages. Each test starts a board from a MusicSetResourceInfo intent, touches keys or
 * clicks confirm or close, drains the main looper, and only then reads those lists, the score's
 * RecyclerView and the activity state. One test instead opens the board from the IDE activity
 * through its web bridge, with a stub server behind it, and follows the confirmed notes back to
 * the page as a set_resource message.
 */
package com.melberix.liu.musicsketch

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.melberix.liu.block.event.NativeEV
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import wendu.dsbridge.X5DWebView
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MusicBoardTest {

    /**
     * Every SetResourceBean posted while registered, in order. JUnit makes a new instance for each
     * test, so this list and the counters below start empty each time.
     */
    private val saved = mutableListOf<SetResourceBean>()
    /**
     * Counts CloseMusicBoardEV events. A close that only opens the discard dialog leaves it at 0.
     */
    private var closed = 0

    /**
     * No thread mode is given, so EventBus delivers in the posting thread. The bean is therefore
     * already in the list when the idle after a click returns.
     */
    @Subscribe
    fun onSave(bean: SetResourceBean) {
        saved.add(bean)
    }

    @Subscribe
    fun onClose(ev: CloseMusicBoardEV) {
        closed++
    }

    /**
     * Messages bound for the web page. The IDE test keeps the last one whose params JSON has
     * method set_resource.
     */
    private val toPage = mutableListOf<NativeEV>()

    @Subscribe
    fun onNative(ev: NativeEV) {
        toPage.add(ev)
    }

    /**
     * The default EventBus is one bus for the whole process, so registration is tied to each
     * test's lifetime.
     */
    @Before
    fun register() {
        EventBus.getDefault().register(this)
    }

    /**
     * Without this, an old test instance would stay subscribed and collect the events of later
     * tests.
     */
    @After
    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shortcut for tests that need the activity but not its controller.
     */
    private fun start(notes: List<String>, instrument: String, isNew: Boolean): MusicBoadActivityV2 =
        startBoard(notes, instrument, isNew).get()

    /**
     * setup takes the activity through create, start, resume and visible. The idle after it runs
     * whatever the board posted while starting. The controller is returned so the recreate test
     * can rebuild the same activity.
     */
    private fun startBoard(notes: List<String>, instrument: String, isNew: Boolean): ActivityController<MusicBoadActivityV2> {
        val info = MusicSetResourceInfo().apply {
            this.instrument = instrument
            this.id = "m1"
            // The close tests start new scores (true); the restore and limit tests start existing
            // ones (false).
            setIs_new(isNew)
            // Copied into a mutable list for the info's notes. Passing 50 entries gives a full
            // score.
            this.notes = notes.toMutableList()
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), MusicBoadActivityV2::class.java)
            .putExtra("data", info)
        val controller = Robolectric.buildActivity(MusicBoadActivityV2::class.java, intent).setup()
        idle()
        return controller
    }

    /**
     * idleFor moves the looper clock forward by ms and runs every task due in that span. The idle
     * after it runs tasks those tasks posted for the new current time.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A tap at (5, 5) in the key's own coordinates. The up comes 50 ms after the down, then 600 ms
     * of looper time pass, so work the press posts with delays up to that has run before the next
     * touch or assertion.
     */
    private fun touchKey(key: View) {
        val t = SystemClock.uptimeMillis()
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        key.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle(600)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    /** Keys add notes to the score; confirm hands the score on and closes the board. */
    @Test
    fun keysAddNotesAndConfirmSavesTheScore() {
        val activity = start(emptyList(), "piano", true)
        // The saved notes below show that piano1 gives C4 and piano5 gives G4.
        touchKey(activity.findViewById(R.id.keyboard_piano1))
        touchKey(activity.findViewById(R.id.keyboard_piano5))
        // The score list has one adapter item per added note, so two taps give 2.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_music).adapter!!.itemCount)

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        idle()

        // A single confirm posts exactly one SetResourceBean of type midi, with the notes in tap
        // order and the board's instrument. It also posts one close and finishes the activity.
        assertEquals(1, saved.size)
        val args = saved[0].data.args
        assertEquals(listOf("C4", "G4"), args.notes)
        assertEquals("piano", args.instrument)
        assertEquals("midi", saved[0].data.type)
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }

    /** From the IDE: the page's midi_editor opens the board; the confirmed notes go back to the page. */
    @Test
    fun theIdesMidiEditorHandsTheNotesBackToThePage() {
        // The IDE activity needs the stub server and the app services running before it is built.
        StubServer.start()
        KidsApplicationLike.initServices()
        val app = RuntimeEnvironment.getApplication()
        // A free work open in the IDE, as the works screens open it.
        val row = WorksRB().apply { id = "3701"; author = MelbeRixAccountHelper.getUserId(); create_time = 1L; update_time = 1L }
        // The same work row is stored in Realm and also passed as the works_rb extra.
        RealmDBHelper.getInstance().insertOrUpdate(row)
        val ide = Robolectric.buildActivity(LocalIDEActivity::class.java, Intent(app, LocalIDEActivity::class.java)
            .putExtra("data", WorkIDE(free_work_id = "3701", is_new = true)).putExtra("works_rb", row)).setup().get()
        idle()
        // Robolectric loads no real page, so the test reports the page as finished before calling
        // the bridge.
        ide.onPageFinished(true)
        idle()
        // The bridge web view is the first child of layout_ide.
        val web = ide.findViewById<ViewGroup>(cn.melberix.android.kids.lite.R.id.layout_ide).getChildAt(0) as X5DWebView
        // The two-string call method is looked up among X5DWebView's own declared methods and made
        // accessible. This lets the test invoke the native side the way the page would.
        val call = X5DWebView::class.java.getDeclaredMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        // The JSON is nested as strings. The component object is stringified into the event's
        // data, and the event is stringified again into the outer data passed to dispatch_event.
        val component = JSONObject().put("component", "midi_editor")
            .put("args", JSONObject().put("id", "m7").put("instrument", "piano").put("is_new", true).put("notes", JSONArray()))
        val event = JSONObject().put("event", "open_native_component").put("data", component.toString())
        call.invoke(web, "dispatch_event", JSONObject().put("data", event.toString()).toString())
        idle()

        // The IDE starts the board with an intent rather than showing it itself. The board is
        // built from that same intent, so the page's args (id m7) reach it.
        val started = shadowOf(ide).nextStartedActivity
        assertEquals(MusicBoadActivityV2::class.java.name, started.component!!.className)
        val board = Robolectric.buildActivity(MusicBoadActivityV2::class.java, started).setup().get()
        idle()
        touchKey(board.findViewById(R.id.keyboard_piano1))
        touchKey(board.findViewById(R.id.keyboard_piano3))
        board.findViewById<View>(R.id.iv_confirm).performClick()
        idle()

        // NativeEV.params holds JSON. Keys 1 and 3 give C4 and E4, and the page's id m7 comes back
        // unchanged in data.args.
        val sent = JSONObject(toPage.last { JSONObject(it.params).optString("method") == "set_resource" }.params)
        val args = sent.getJSONObject("data").getJSONObject("args")
        assertEquals("m7", args.getString("id"))
        assertEquals("[\"C4\",\"E4\"]", args.getJSONArray("notes").toString())
        assertTrue(board.isFinishing)
    }

    /** A full score (50 notes) takes no further key: the board says so. */
    @Test
    fun aFullScoreTakesNoMoreNotes() {
        // A score that already holds 50 notes refuses the tap. The limit toast is shown and the
        // item count stays at 50.
        val activity = start(List(50) { "C4" }, "piano", false)
        touchKey(activity.findViewById(R.id.keyboard_piano1))
        assertEquals(activity.getString(R.string.music_add_limit_hint), ShadowToast.getTextOfLatestToast())
        assertEquals(50, activity.findViewById<RecyclerView>(R.id.rv_music).adapter!!.itemCount)
    }

    /** An existing score comes back with its instrument and is saved without instrument prefixes. */
    @Test
    fun restoredScoreIsSavedUnchanged() {
        // The rest "0" counts as an item, so three notes show three items.
        val activity = start(listOf("C4", "0", "A4"), "xylophone", false)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rv_music).adapter!!.itemCount)
        // ll_xylo being visible shows that the xylophone keyboard was chosen from the restored
        // instrument.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_xylo).visibility)

        activity.findViewById<View>(R.id.iv_confirm).performClick()
        idle()

        // single() also asserts that exactly one save was posted.
        assertEquals(listOf("C4", "0", "A4"), saved.single().data.args.notes)
        assertEquals("xylophone", saved.single().data.args.instrument)
    }

    /** A keyboard faded out by an animated switch shows its keys again when switched back without animation. */
    @Test
    fun aKeyboardSwitchedBackWithoutAnimationShowsItsKeys() {
        val activity = start(emptyList(), "piano", true)
        val keyboard = activity.findViewById<MusicKeyboardListView>(R.id.ll_keyboard)
        // The 600 ms idle lets the animated switch to mode 1 finish. The alpha is then read
        // without idling, so the unanimated switch back to mode 0 must set it at once.
        keyboard.setMode(1, true)
        idle(600)
        keyboard.setMode(0, false)
        assertEquals(1f, activity.findViewById<View>(R.id.keyboard_piano1).alpha)
    }

    /** A board recreated by a configuration change shows one board, not a second one over the first. */
    @Test
    fun aRecreatedBoardShowsOneBoard() {
        val controller = startBoard(listOf("C4"), "piano", false)
        // The fragment manager restores fragments from saved state, so counting MusicBoadFragment
        // instances after recreate catches a board that adds its fragment a second time.
        controller.recreate()
        idle()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is MusicBoadFragment })
    }

    /** Closing a new score with keyboard edits asks first; only the dialog's confirm closes. */
    @Test
    fun closingAnEditedNewScoreAsksFirst() {
        val activity = start(emptyList(), "piano", true)
        // One tap is enough to count as an edit to the new score.
        touchKey(activity.findViewById(R.id.keyboard_piano3))
        activity.findViewById<View>(R.id.iv_close).performClick()
        // One second of looper time lets the dialog appear. closed still being 0 proves that the
        // close button alone did not close the board.
        idle(1000)
        assertEquals(0, closed)

        // The discard dialog (CleanNotePop) is up; its own confirm button closes the board.
        val dialog = activity.window.decorView.findViewById<View>(R.id.rl_body)
        assertTrue(dialog.isShown)
        val confirm = dialog.findViewById<View>(R.id.iv_confirm)
        confirm.performClick()
        idle(1000)
        assertEquals(1, closed)
        // Discarding posts the close event but never a save.
        assertTrue(saved.isEmpty())
    }

    /** A new score without edits closes at once. */
    @Test
    fun closingAnUneditedNewScoreClosesAtOnce() {
        // With no edits there is no dialog: one click closes the board and finishes the activity.
        val activity = start(emptyList(), "piano", true)
        activity.findViewById<View>(R.id.iv_close).performClick()
        idle()
        assertEquals(1, closed)
        assertTrue(activity.isFinishing)
    }
}
