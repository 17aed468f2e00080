/*
 * Robolectric tests drive the album-and-sketch flow end to end. FakeMediaStore answers media
 * queries from the static list in its companion, so storeHolds must run before a screen opens to
 * decide which pictures the album sees. Host puts a KidsFragment into a bare FragmentActivity and
 * records what its listener reports. The private helpers drain the main looper, lay out the
 * picture list and tap it. Most tests go album → sketch screen (sometimes the cut screen) →
 * confirm and check the file or cancel that comes back; one starts instead from the IDE's web page
 * and reads the answer out of evaluated JavaScript.
 */
package cn.melberix.android.sketch.album

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.webkit.WebView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.KidsActivity
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import wendu.dsbridge.X5DWebView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.module.ide.data.GlideImageEngine
import cn.melberix.android.sketch.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/** The device's media store, holding the pictures a test puts in [rows]. */
class FakeMediaStore : ContentProvider() {
    override fun onCreate() = true
    /**
     * Ignores uri, selection, arguments and sort: every query lists each path in rows, with ids
     * counted from 1. Each row reports a 300 x 200 PNG with its file's real length, a modified
     * time of 0, and cells in the caller's projection order.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(projection)
        rows.forEachIndexed { i, path ->
            val values = mapOf<String, Any>(
                MediaStore.Images.Media._ID to (i + 1L), MediaStore.Images.Media.DATA to path,
                MediaStore.Images.Media.DISPLAY_NAME to File(path).name, MediaStore.Images.Media.DATE_MODIFIED to 0L,
                MediaStore.Images.Media.WIDTH to 300, MediaStore.Images.Media.HEIGHT to 200,
                MediaStore.Images.Media.SIZE to File(path).length(), MediaStore.Images.Media.MIME_TYPE to "image/png")
            cursor.addRow(projection!!.map { values[it] })
        }
        return cursor
    }
    /**
     * Only reads are served: type and insert give null, and delete and update report 0 rows
     * changed.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        /**
         * Static state shared by every provider instance; storeHolds clears it so rows from an
         * earlier call do not stay.
         */
        val rows = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class KidsAlbumTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards; newFile fails on an existing
     * name, so picture() can run only once per test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Moves the emulated clock forward by ms, running the tasks that fall due, then runs whatever
     * is queued for now; idle() with no argument only drains the queue.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun picture(): String {
        val file = tmp.newFile("photo.png")
        val bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /** The media store lists these pictures (none: an empty store). */
    private fun storeHolds(vararg paths: String) {
        FakeMediaStore.rows.clear()
        FakeMediaStore.rows.addAll(paths)
        // Registering under MediaStore.AUTHORITY routes the app's media-store queries to
        // FakeMediaStore; with no paths, the album gets an empty cursor.
        Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /** Lays the album's list out at a phone's size and taps its first picture. */
    private fun tapFirstPicture(photos: RecyclerView) {
        // Until it is measured and laid out, the list has no child views and getChildAt(0) would
        // give null.
        photos.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        photos.layout(0, 0, 800, 400)
        photos.getChildAt(0).performClick()
        // Half a second of emulated time lets the work the tap posts, such as opening the sketch
        // screen, run before the caller looks for it.
        idle(500)
    }

    /** [host] with its read and write permissions opens the role album over one picture and taps it. */
    private fun roleAlbumWithItsPictureTapped(host: Host): KidsFragment {
        // The store is filled and permissions are granted before open, so the album's first load
        // already sees the picture and asks for nothing.
        storeHolds(picture())
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val kids = host.open(isActor = true)
        idle()
        tapFirstPicture(kids.albumFragment.requireView().findViewById(R.id.rv_photos))
        return kids
    }

    /** Confirms the picture on the sketch screen, after its click throttle. */
    private fun confirm(sketch: SketchFragmentForKids) {
        // Real time must pass here because idle() advances only the looper's emulated clock; 600
        // ms is taken to exceed the throttle.
        Thread.sleep(600)
        sketch.requireView().findViewById<View>(R.id.iv_sure).performClick()
        idle(500)
    }

    /** Hosts the album the way KidsActivity does and records what it hands back. */
    private class Host {
        /**
         * Stays null until the listener's onChooseFile gives a path; cancelled turns true only
         * through onChancel.
         */
        var chosen: String? = null
        var cancelled = false
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity: FragmentActivity = controller.get()

        fun open(isActor: Boolean): KidsFragment {
            val fragment = KidsFragment.create(false, isActor, GlideImageEngine.getInstance(), object : ChooseFileListener {
                override fun onChancel() { cancelled = true }
                override fun onChooseFile(path: String) { chosen = path }
                override fun onVideoShow(showed: Boolean) {}
            })
            // The commit runs asynchronously, so callers idle() before touching the fragment's
            // views.
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
            return fragment
        }
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    /** Choose a picture in the album, confirm it on the sketch screen: its file comes back. */
    @Test
    fun pictureChosenInAlbumIsSavedAndHandedBack() {
        storeHolds(picture())
        val host = Host()
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val kids = host.open(isActor = false)
        idle()

        val photos = kids.albumFragment.requireView().findViewById<RecyclerView>(R.id.rv_photos)
        // One item shows that the single FakeMediaStore row reached the list's adapter.
        assertEquals(1, photos.adapter!!.itemCount)
        tapFirstPicture(photos)

        // The sketch screen is looked up by its tag in the album's child fragment manager; the
        // cast fails if the tap did not open it.
        val sketch = kids.childFragmentManager.findFragmentByTag("SketchFragmentForKids") as SketchFragmentForKids
        assertNotNull(sketch.srcBitmap)
        confirm(sketch)

        val saved = File(host.chosen!!)
        assertTrue(saved.isFile && saved.length() > 0)
        // The saved copy is expected under the cache folder's sketch directory, not at the store's
        // original path.
        assertTrue(saved.path.startsWith(host.activity.cacheDir.path + "/sketch/"))
    }

    /**
     * From the IDE: the page's upload_photo opens KidsActivity; the picture chosen there and
     * confirmed on the sketch screen goes back to the page as a data URL.
     */
    @Test
    fun theIdesUploadPhotoGetsThePictureBack() {
        StubServer.start()
        KidsApplicationLike.initServices()
        storeHolds(picture())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A free work open in the IDE, as the works screens open it.
        val row = WorksRB().apply { id = "3601"; author = MelbeRixAccountHelper.getUserId(); create_time = 1L; update_time = 1L }
        // The row's id matches free_work_id in the intent below, and its author is the current
        // user from MelbeRixAccountHelper.
        RealmDBHelper.getInstance().insertOrUpdate(row)
        val ide = Robolectric.buildActivity(LocalIDEActivity::class.java, Intent(app, LocalIDEActivity::class.java)
            .putExtra("data", WorkIDE(free_work_id = "3601", is_new = true)).putExtra("works_rb", row)).setup().get()
        idle()
        ide.onPageFinished(true)
        idle()
        val web = ide.findViewById<ViewGroup>(cn.melberix.android.kids.lite.R.id.layout_ide).getChildAt(0) as X5DWebView
        // Reflection reaches X5DWebView's declared call(String, String), which is made accessible
        // before invoke.
        val call = X5DWebView::class.java.getDeclaredMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        val request = JSONObject().put("method", "upload_photo")
            .put("data", JSONObject().put("material_type", "background").toString())
        // Sends upload_photo as the page would, nested as JSON strings two levels deep; _dscbstub
        // names the callback, cb36, that the answer must later be evaluated into.
        call.invoke(web, "webview_call_async", JSONObject().put("data", request.toString()).put("_dscbstub", "cb36").toString())
        idle()

        // The request must have started KidsActivity for a result; its intent is reused to build
        // that activity.
        val asked = shadowOf(ide).nextStartedActivityForResult
        assertEquals(KidsActivity::class.java.name, asked.intent.component!!.className)
        val kids = Robolectric.buildActivity(KidsActivity::class.java, asked.intent).setup().get()
        idle()
        val album = kids.supportFragmentManager.fragments.filterIsInstance<KidsFragment>().single()
        val photos = album.albumFragment.requireView().findViewById<RecyclerView>(R.id.rv_photos)
        tapFirstPicture(photos)
        val sketch = album.childFragmentManager.findFragmentByTag("SketchFragmentForKids") as SketchFragmentForKids
        confirm(sketch)
        // Confirming is expected to finish KidsActivity with a result, which is then delivered
        // back to the IDE by hand.
        assertTrue(kids.isFinishing)

        shadowOf(ide).receiveResult(asked.intent, shadowOf(kids).resultCode, shadowOf(kids).resultIntent)
        val page = shadowOf(web.view as WebView)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s of real time, draining the looper every 20 ms, until the last
        // evaluated script starts with cb36(; if it never does, the loop simply times out.
        while (page.lastEvaluatedJavascript?.startsWith("cb36(") != true && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            idle()
        }
        val script = page.lastEvaluatedJavascript
        // substring(5, ...) drops the 5-character prefix cb36( and cuts before .data);, leaving a
        // JSON object whose data field is itself a JSON string; e.g. cb36({"data":"{...}"}.data);
        // yields the inner object with is_success and result.
        val answer = JSONObject(JSONObject(script.substring(5, script.indexOf(".data);"))).getString("data"))
        assertTrue(answer.getBoolean("is_success"))
        assertTrue(answer.getString("result").startsWith("data:image/png;base64,"))
    }

    /** Role picture confirmed uncut: its file comes back and the picture on screen stays drawable. */
    @Test
    fun rolePictureConfirmedUncutStaysDrawable() {
        val host = Host()
        val kids = roleAlbumWithItsPictureTapped(host)
        val sketch = kids.childFragmentManager.findFragmentByTag("SketchFragmentForKids") as SketchFragmentForKids
        confirm(sketch)

        assertTrue(File(host.chosen!!).length() > 0)
        assertFalse(sketch.srcBitmap.isRecycled)
    }

    /** Recreated by the system, the host shows one album, and a picture chosen there opens the sketch screen. */
    @Test
    fun albumStillChoosesAfterRecreation() {
        storeHolds(picture())
        val host = Host()
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        host.open(isActor = false)
        idle()
        // recreate() destroys and rebuilds the activity, restoring its fragments from saved state;
        // host.activity still points at the old one, so later lookups go through controller.get().
        host.controller.recreate()
        idle()

        val kids = host.controller.get().supportFragmentManager.fragments.filterIsInstance<KidsFragment>().single()
        val albums = kids.childFragmentManager.fragments.filterIsInstance<AlbumFragment>()
        assertEquals(1, albums.size)
        val photos = albums[0].requireView().findViewById<RecyclerView>(R.id.rv_photos)
        tapFirstPicture(photos)
        assertNotNull(kids.childFragmentManager.findFragmentByTag("SketchFragmentForKids"))
    }

    /** Closing the album without a choice tells the host, which then finishes without a file. */
    @Test
    fun closingTheAlbumCancels() {
        // With no paths, the album loads an empty list, so tv_empty is expected to be visible.
        storeHolds()
        val host = Host()
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val kids = host.open(isActor = true)
        idle()

        val album = kids.albumFragment.requireView()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.tv_empty).visibility)
        album.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(host.cancelled)
        assertEquals(null, host.chosen)
    }

    /** Without the read permission the album asks for it; a refusal says so and leaves it empty. */
    @Test
    fun refusedPermissionShowsNoPictures() {
        storeHolds(picture())
        val host = Host()
        val kids = host.open(isActor = false)
        idle()

        // The last permission request recorded by the activity's shadow gives the code and
        // permissions used for the answer below.
        val asked = shadowOf(host.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.requestedPermissions.toList())
        // The system answers the activity, which hands the answer to the fragment that asked.
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        idle()
        val album = kids.albumFragment.requireView()
        assertEquals(host.activity.getString(R.string.sketch_no_permission), ShadowToast.getTextOfLatestToast())
        assertEquals(0, album.findViewById<RecyclerView>(R.id.rv_photos).adapter!!.itemCount)
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.tv_empty).visibility)
    }

    /** Cut-out: a role picture is cut along a drawn outline and the cut-out comes back. */
    @Test
    fun rolePictureIsCutOutAlongTheOutline() {
        val host = Host()
        val kids = roleAlbumWithItsPictureTapped(host)
        val sketch = kids.childFragmentManager.findFragmentByTag("SketchFragmentForKids") as SketchFragmentForKids
        sketch.requireView().findViewById<View>(R.id.iv_cut).performClick()
        idle(500)

        // The cut screen is found by its tag after the cut button's delayed work has run.
        val cut = kids.childFragmentManager.findFragmentByTag("ICutFragment") as cn.melberix.android.sketch.activity.ICutFragment
        val cutView = cut.requireView().findViewById<View>(R.id.imoji_editor_view)
        val cx = cutView.width / 2f
        val cy = cutView.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // A 120 x 120 square around the centre, clockwise from the top-left; the last point stops
        // 2 px short of the first, at cy - 58, so the path ends near its start without repeating
        // it.
        val loop = listOf(cx - 60 to cy - 60, cx + 60 to cy - 60, cx + 60 to cy + 60, cx - 60 to cy + 60, cx - 60 to cy - 58)
        cutView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, loop[0].first, loop[0].second, 0))
        var time = t
        for (i in 1 until loop.size) {
            val (x0, y0) = loop[i - 1]
            val (x1, y1) = loop[i]
            // Each edge is split into 10 moves 10 ms apart: on the top edge, k = 1 gives x = cx -
            // 48; four edges make 40 moves ending at t + 400.
            for (k in 1..10) {
                time += 10
                cutView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, time, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0))
            }
        }
        cutView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, time + 10, android.view.MotionEvent.ACTION_UP, loop.last().first, loop.last().second, 0))
        idle(500)

        // confirmView is private in ICutFragment, so it is read by reflection; an alpha of 1 is
        // taken as the confirm button being active once an outline exists.
        val confirm = cn.melberix.android.sketch.activity.ICutFragment::class.java.getDeclaredField("confirmView")
            .apply { isAccessible = true }.get(cut) as View
        assertEquals(1f, confirm.alpha)
        confirm.performClick()
        idle(500)
        assertTrue(File(host.chosen!!).length() > 0)
    }
}
