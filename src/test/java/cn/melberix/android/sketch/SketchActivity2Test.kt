/*
 * Starts SketchActivity2 from the intent that MelberixSketch.goCanvasBackgroundActivity sends from
 * a host activity, on a landscape 800x480 dp screen. The tests draw strokes with dispatched touch
 * events, then use the undo, redo, done and close buttons, the text tool, the leave dialog and the
 * colour row. Storage permission is granted or refused per test. A save writes the picture to the
 * given path and returns a ResultInfo with RESULT_OK. The main looper is idled after each action
 * so that queued work and fades run.
 */
package cn.melberix.android.sketch

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import cn.melberix.android.sketch.model.ResultInfo
import cn.melberix.android.sketch.view.SketchViewV5
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SketchActivity2Test {

    /**
     * Each test gets a fresh directory for its save paths, which is removed afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * startFromHost sets this. It is kept so the recreate test can recreate the activity and reach
     * the new instance through controller.get().
     */
    private lateinit var controller: ActivityController<SketchActivity2>

    /**
     * idleFor advances the paused clock by ms and runs the tasks that fall due. The second idle
     * then runs tasks those posted for the new time.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The host the stand-alone sketch would be started from (nothing in the app starts it). */
    private fun startFromHost(savePath: String, grant: Boolean = true): Pair<Activity, SketchActivity2> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MelberixSketch.instance().goCanvasBackgroundActivity(host, savePath)
        // The sketch is started for a result. Building it from the intent the host sent gives it
        // the same extras, including the save path, as a real start.
        val started: Intent = shadowOf(host).nextStartedActivityForResult.intent
        // Permissions are granted before the sketch is created. When they are not granted, the
        // save asks for them and the test answers the request itself.
        if (grant) shadowOf(host.application).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        controller = Robolectric.buildActivity(SketchActivity2::class.java, started).setup()
        idle(500)
        return host to controller.get()
    }

    /**
     * Sends DOWN at the first point, then a MOVE for each later point 10 ms apart, then UP at the
     * last point 500 ms after DOWN. For example, three points give MOVEs at t+10 and t+20 and UP
     * at t+500.
     */
    private fun stroke(view: View, vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        val (x0, y0) = points.first()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        points.drop(1).forEachIndexed { i, (x, y) ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        val (xn, yn) = points.last()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, xn, yn, 0))
        idle(50)
    }

    /** Buttons drop taps that follow another within half a second (wall clock). */
    private fun tap(view: View) {
        // 600 ms is longer than the half-second window, so the click is not dropped.
        Thread.sleep(600)
        view.performClick()
        idle()
    }

    /** Draw a stroke, undo and redo it, save: the picture is written and handed back. */
    @Test
    fun drawUndoRedoAndSave() {
        val out = File(tmp.root, "works/bg.png")
        val (_, sketch) = startFromHost(out.path)
        val sv5 = sketch.findViewById<SketchViewV5>(R.id.sv5)
        assertNotNull(sv5.curIPaint)
        val r = sv5.canvasRect
        // Three points, 40 px either side of the canvas centre with a 30 px dip between them, make
        // one stroke.
        stroke(sv5, r.centerX() - 40 to r.centerY(), r.centerX() to r.centerY() + 30, r.centerX() + 40 to r.centerY())
        // One stroke adds exactly one entry to the drawing list. Undo removes that entry and redo
        // puts it back.
        assertEquals(1, sv5.getmDrawingList().size)

        tap(sketch.findViewById(R.id.iv_undo))
        assertEquals(0, sv5.getmDrawingList().size)
        tap(sketch.findViewById(R.id.iv_redo))
        assertEquals(1, sv5.getmDrawingList().size)

        tap(sketch.findViewById(R.id.iv_done))
        idle(500)

        // The test never creates the works directory, so the save creates it and writes a
        // non-empty file.
        assertTrue(out.isFile && out.length() > 0)
        val result = shadowOf(sketch)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The ResultInfo under "resultInfo" carries the same path the host passed in.
        val info = result.resultIntent.getSerializableExtra("resultInfo") as ResultInfo
        assertEquals(out.path, info.filePath)
        assertTrue(sketch.isFinishing)
    }

    /** Saving with the storage permission refused saves nothing and says why. */
    @Test
    fun savingWithoutStorageSaysSo() {
        val out = File(tmp.root, "e.png")
        val (_, sketch) = startFromHost(out.path, grant = false)
        val sv5 = sketch.findViewById<SketchViewV5>(R.id.sv5)
        val r = sv5.canvasRect
        stroke(sv5, r.centerX() - 40 to r.centerY(), r.centerX() + 40 to r.centerY())
        tap(sketch.findViewById(R.id.iv_done))
        // The refusal is simulated: the last request is read from the shadow and answered with
        // PERMISSION_DENIED for every permission it asked for.
        val asked = shadowOf(sketch).lastRequestedPermission
        sketch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals(sketch.getString(R.string.sketch_no_permission), ShadowToast.getTextOfLatestToast())
        // After the refusal nothing is written and the activity stays open, so the child can keep
        // drawing.
        assertFalse(out.exists())
        assertFalse(sketch.isFinishing)
    }

    /** Leaving with a drawing asks first (QuiteSketchDialog); confirming leaves without a result. */
    @Test
    fun leavingWithADrawingAsksFirst() {
        val (_, sketch) = startFromHost(File(tmp.root, "b.png").path)
        val sv5 = sketch.findViewById<SketchViewV5>(R.id.sv5)
        val r = sv5.canvasRect
        stroke(sv5, r.centerX() to r.centerY() - 50, r.centerX() to r.centerY() + 50)

        tap(sketch.findViewById(R.id.iv_close))
        idle(500)
        assertFalse(sketch.isFinishing)
        // The leave dialog is found in the sketch's own decor view, which places its views in the
        // sketch's window.
        val dialog = sketch.window.decorView.findViewById<View>(R.id.tv_confirm)
        assertTrue(dialog.isShown)
        dialog.performClick()
        idle()
        assertTrue(sketch.isFinishing)
        // Confirming closes the sketch with RESULT_CANCELED and no result data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sketch).resultCode)
    }

    /** The leave dialog shown again while it fades out stays on screen once the fade has run. */
    @Test
    fun aDialogShownAgainWhileItFadesOutStaysShown() {
        val (_, sketch) = startFromHost(File(tmp.root, "g.png").path)
        val dialog = cn.melberix.android.sketch.view.dialog.QuiteSketchDialog(sketch)
        dialog.show()
        idle(500)
        // Showing the dialog again right after dismissing it, before the fade-out has run, must
        // still leave it shown after the 500 ms idle.
        dialog.dismiss()
        dialog.show()
        idle(500)
        assertTrue(dialog.findViewById<View>(R.id.tv_confirm).isShown)
    }

    /** Leaving an untouched board needs no confirmation. */
    @Test
    fun leavingAnUntouchedBoardClosesAtOnce() {
        val (_, sketch) = startFromHost(File(tmp.root, "c.png").path)
        tap(sketch.findViewById(R.id.iv_close))
        assertTrue(sketch.isFinishing)
    }

    /** Leaving after the screen was recreated (e.g. turned) puts back the density it found, not 0. */
    @Test
    fun leavingAfterARecreateKeepsTheDensity() {
        // The density is read from the application before the sketch starts, and the sketch must
        // put this value back when it is left.
        val density = RuntimeEnvironment.getApplication().resources.displayMetrics.density
        startFromHost(File(tmp.root, "f.png").path)
        // recreate destroys the activity and builds a new instance, and controller.get() returns
        // that new one.
        controller.recreate()
        idle(500)
        tap(controller.get().findViewById(R.id.iv_close))
        assertEquals(density, controller.get().resources.displayMetrics.density)
    }

    /** The text tool asks for the words in a full-screen editor and puts them on the canvas. */
    @Test
    fun textToolAddsTheTypedText() {
        val (_, sketch) = startFromHost(File(tmp.root, "d.png").path)
        val sv5 = sketch.findViewById<SketchViewV5>(R.id.sv5)
        val tools = sketch.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_tools)
        // The background board's tools: pen, scrawl, brush, eraser, text, figure, doodle.
        val textTool = 4
        // Scrolling lays out the text tool's row, so findViewHolderForAdapterPosition can return a
        // holder for it.
        tools.scrollToPosition(textTool)
        idle()
        // The tool click also falls under the half-second tap window, so the test sleeps past it;
        // it does the same again before pressing sure.
        Thread.sleep(600)
        (tools.findViewHolderForAdapterPosition(textTool) as cn.melberix.android.sketch.adapter.PaintAdapter.Holder)
            .imageView.performClick()
        idle(1000)

        val editor = sketch.window.decorView.findViewById<android.widget.EditText>(R.id.editText)
        assertTrue(editor.isShown)
        editor.setText("小猫")
        Thread.sleep(600)
        sketch.window.decorView.findViewById<View>(R.id.sure).performClick()
        idle(1000)

        // single() asserts that exactly one text item was added, holding the typed words.
        assertEquals("小猫", sv5.getmTextList().single().getmText())
    }

    /** A colour row built before its colours (a null list) and filled later makes 26 dp swatches. */
    @Test
    fun aColourRowFilledLaterSizesItsSwatches() {
        val context = RuntimeEnvironment.getApplication()
        // The adapter is built with a null colour list, and updateColors fills it afterwards.
        val adapter = cn.melberix.android.sketch.adapter.ColorChooseAdapter(null, context)
        adapter.updateColors(listOf(-87037))
        val swatch = adapter.onCreateViewHolder(android.widget.FrameLayout(context), 0).itemView
        // Each swatch is expected to be as wide as 26 dp converted with UiUtil.dp2px for this
        // context.
        assertEquals(cn.melberix.android.sketch.utils.UiUtil.dp2px(context, 26f), swatch.layoutParams.width)
    }
}
