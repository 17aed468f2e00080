package cn.melberix.android.kids.lite.module.art.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.module.math.view.MathCourseLinkActivity
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.MathRoutes
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * Art work: the course's picture link opens the decorating screen; a photo the camera
 * hands back is uploaded (upload token, Qiniu form upload to the server stand-in) and the
 * pictures are submitted, then the preview opens. A picture of a shape the code does not take is
 * refused with the code's own message.
 */
@RunWith(RobolectricTestRunner::class)
// The art work's route first: it is the one that needs the first (fully initialised) application of the JVM.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WorkDecorateActivityTest {
    private lateinit var server: StubServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start()
        // As the application does once the privacy terms are accepted: the account SDK (device headers of the requests).
        MelbeRixAccountHelper.initAccountSdk(app)
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        // The child allowed the camera and the photos before.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, *PermissionGroups.mediaPermissions())
        // Frames come with the clock (the links screen's current link keeps a looping animation).
        ShadowChoreographer.setPaused(true)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    /** A course of its own holding only the stand-in course's picture link (so it is the first, unlocked one). */
    private fun pictureCourse(): CourseDetailParams {
        val id = (700000 + System.nanoTime() % 100000).toString()
        val state = MathRoutes.state(server)
        val copy = state.courses[MathRoutes.COURSE_ID]!!.overall.deepCopy()
        val picture = copy.getAsJsonArray("linkList").last()
        copy.add("linkList", JsonArray().apply { add(picture) })
        state.courses[id] = MathRoutes.Course(copy, true)
        return CourseDetailParams().apply {
            courseId = id
            termsId = MathRoutes.TERM_ID
            coursePackageId = MathRoutes.PACKAGE_ID
        }
    }

    /** The course is loaded as the course screens load it, and its links screen opens. */
    private fun openCourse(params: CourseDetailParams): MathCourseLinkActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        DownloadHelper.loadCourseDetail(host, params, null, false, null)
        waitFor("the links screen is started") { shadowOf(host).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MathCourseLinkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun openDecorating(params: CourseDetailParams): WorkDecorateActivity {
        val course = openCourse(params)
        val list = course.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the link is listed (${list.adapter?.itemCount} links, ${list.width}x${list.height})") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.link_view).performClick()
        val intent = shadowOf(course).nextStartedActivity
        assertEquals(WorkDecorateActivity::class.java.name, intent.component?.className)
        val screen = Robolectric.buildActivity(WorkDecorateActivity::class.java, intent).setup().get()
        idle()
        return screen
    }

    /** The child taps the frame and chooses one of the picker's buttons. */
    private fun pick(screen: WorkDecorateActivity, button: Int): Intent {
        Thread.sleep(900) // taps closer than 0.8 s apart on the wall clock (the last one maybe in the test before) are dropped
        screen.findViewById<View>(R.id.iv_border).performClick()
        val popup = shadowOf(app).latestPopupWindow
        assertTrue("the picker is shown", popup.isShowing)
        popup.contentView.findViewById<View>(button).performClick()
        idle()
        shadowOf(screen).nextStartedActivity
        return shadowOf(screen).nextStartedActivityForResult.intent
    }

    private fun writePicture(out: java.io.OutputStream, width: Int, height: Int) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun photographedPictureIsUploadedSubmittedAndPreviewed() {
        val params = pictureCourse()
        val screen = openDecorating(params)

        // The camera app (a stand-in here) writes its photo where the screen asked and answers OK.
        val camera = pick(screen, R.id.btn_take_photo_now)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        writePicture(app.contentResolver.openOutputStream(output)!!, 600, 800)
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null)
        waitFor("the photo is on the carousel") { screen.findViewById<View>(R.id.group_template).visibility == View.VISIBLE }

        // A moment later (taps closer than 0.8 s apart on the wall clock are dropped as one), the child submits.
        Thread.sleep(900)
        screen.findViewById<View>(R.id.iv_submit).performClick()
        waitFor("the preview is started") { shadowOf(screen).peekNextStartedActivity() != null }

        // The photo went to the upload host under the key the token gave, and its address was submitted for the link.
        val state = MathRoutes.state(server)
        val key = state.uploadedKeys.last()
        val uploaded = state.files[key]!!
        assertNotNull("the photo's bytes were uploaded intact", BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size))
        val submitted = state.pictureSubmits.last().asJsonArray.single().asJsonObject
        assertEquals(params.courseId, submitted.get("courseId").asString)
        assertEquals("103", submitted.get("linkId").asString)
        assertEquals("http://127.0.0.1:${server.port()}/cdn/$key", submitted.get("pictureUrl").asString)
        assertEquals(0, submitted.get("templateId").asInt)
        assertTrue(MathRoutes.link(server, params.courseId, "103")!!.get("isComplete").asBoolean)
        assertEquals(app.getString(R.string.work_decorate_uploading_success_text), latestToastText())

        val next = shadowOf(screen).nextStartedActivity
        assertEquals(PicPreviewActivity::class.java.name, next.component?.className)
        assertTrue(screen.isFinishing)
        val shown = next.getParcelableExtra<Link>("EXTRA_LINK")!!.pictureDetail!!.pictures!!.urls!!.single()
        assertEquals(submitted.get("pictureUrl").asString, shown.pictureUrl)
        // The preview lists the submitted picture.
        val preview = Robolectric.buildActivity(PicPreviewActivity::class.java, next).setup().get()
        waitFor("the preview lists the picture") {
            preview.findViewById<RecyclerView>(R.id.preview_pic_recycler_view).adapter?.itemCount == 1
        }
    }

    /** A picture far wider than the frame takes is refused with the code's message and nothing is added. */
    @Test
    fun tooWidePictureFromTheAlbumIsRefused() {
        val screen = openDecorating(pictureCourse())

        val album = pick(screen, R.id.btn_from_album)
        assertEquals(Intent.ACTION_PICK, album.action)
        val file = File(app.cacheDir, "panorama.jpg")
        writePicture(file.outputStream(), 1200, 300)
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the refusal is told") { latestToastText() == app.getString(R.string.lite_hor_pic_not_acc) }

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.group_add).visibility)
        Thread.sleep(900)
        screen.findViewById<View>(R.id.iv_submit).performClick()
        idle()
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertFalse(screen.isFinishing)
    }
}
