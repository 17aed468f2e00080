package cn.melberix.android.kids.lite.module.ide.view

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.course.view.CourseActivity
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.PreviewEvent
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.views.LinkView
import com.melberix.liu.block.event.NativeEV
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StartRoutes
import stubs.server.WorksRoutes
import wendu.dsbridge.OnReturnValue
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * The course IDE: a bought coding lesson's class link opens CourseIDEActivity on the lesson's
 * work; the IDE page opens the lesson's blank project, and the exit button saves the project, uploads
 * it through the page and records it as the lesson's course work on the server and in Realm.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class CourseIDEActivityTest {
    private val s = CourseTestSupport
    private val toPage = mutableListOf<NativeEV>()

    @Subscribe
    fun onNative(ev: NativeEV) {
        toPage.add(ev)
    }

    @Before
    fun setUp() {
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /** The last command sent to the page, as {method, data}. */
    private fun command(name: String): Pair<NativeEV, JSONObject> {
        s.waitFor("the IDE sent $name to the page") { toPage.any { JSONObject(it.params).optString("method") == name } }
        val ev = toPage.last { JSONObject(it.params).optString("method") == name }
        return ev to JSONObject(ev.params)
    }

    @Suppress("UNCHECKED_CAST")
    private fun NativeEV.pageAnswers(value: Any) {
        (back as OnReturnValue<Any>).onValue(value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapLink(activity: CourseActivity, type: CodeLink.TYPE) {
        val position = activity.mViewModel.links.indexOfFirst { it.type == type.value }
        val rv = activity.mDataBinding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1600, 400)
        val holder: RecyclerView.ViewHolder = rv.findViewHolderForAdapterPosition(position)!!
        s.tap(holder.itemView.findViewById<LinkView>(R.id.link_view))
    }

    /** A bought coding lesson opened from its QR code; its class link starts the course IDE. */
    private fun classLinkOfBoughtLesson(packageId: Long, termId: Long, courseId: Long): android.content.Intent {
        s.setUp()
        val token = s.login()
        StartRoutes.buy(s.server, token)
        s.addLesson(packageId, termId, courseId)
        val scan = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        routeUri(scan, Uri.parse("melberix://rocket/course_preview?term_id=$termId&course_id=$courseId&package_id=$packageId"))
        val started = s.awaitStarted(scan)
        s.holdFrames()
        val course = Robolectric.buildActivity(CourseActivity::class.java, started).setup().get()
        EventBus.getDefault().post(PreviewEvent())
        tapLink(course, CodeLink.TYPE.COURSE)
        return s.awaitStarted(course)
    }

    /** The IDE page has loaded and opened the lesson's work from the cloud. */
    private fun <T : CourseIDEActivity> openIde(type: Class<T>, intent: android.content.Intent, beforeLoad: (T) -> Unit = {}): T {
        assertEquals(type.name, intent.component?.className)
        val ide = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ide.onPageFinished(true)
        shadowOf(Looper.getMainLooper()).idle()
        val work = intent.getParcelableExtra<CourseIDE>("data")!!
        val (load, loadRequest) = command("load_online_project")
        assertEquals(work.work_id, loadRequest.getJSONObject("data").getString("id"))
        assertEquals(work.course_work_id, loadRequest.getJSONObject("data").getLong("work_id"))
        beforeLoad(ide)
        load.pageAnswers("{\"is_success\":true}")
        return ide
    }

    /** Exit has begun: the page saves, uploads, and the work is recorded as the lesson's course work. */
    private fun savedAsCourseWork(ide: CourseIDEActivity, termId: Long, courseId: Long) {
        val work = ide.intent.getParcelableExtra<CourseIDE>("data")!!
        val cloudId = work.course_work_id
        command("save_project").first.pageAnswers("{\"is_success\":true}")
        val (upload, uploadRequest) = command("upload_project")
        assertEquals("lesson $courseId", uploadRequest.getJSONObject("data").getString("work_name"))
        assertEquals(cloudId, uploadRequest.getJSONObject("data").getLong("work_id"))
        upload.pageAnswers("{\"is_success\":true,\"work_id\":$cloudId,\"preview_url\":\"http://127.0.0.1/c.png\"}")
        s.waitFor("the course work reached the server") { WorksRoutes.courseWorks(s.server).any { it.get("workId")?.asLong == cloudId } }
        val saved = WorksRoutes.courseWorks(s.server).single { it.get("workId")?.asLong == cloudId }
        assertEquals(courseId, saved.get("courseId").asLong)
        assertEquals(termId.toString(), saved.get("termId").asString)
        assertEquals("http://127.0.0.1/c.png", saved.get("workCover").asString)
        s.waitFor("the local work was updated") { RealmDBHelper.getInstance().findProjectById(work.work_id)?.preview_url == "http://127.0.0.1/c.png" }
        // Saved, the IDE leaves once the page says whether the hat block was used.
        command("is_using_hat_block").first.pageAnswers(false)
        assertTrue(ide.isFinishing)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    fun onAPhoneTheExitButtonSavesTheLessonsWorkAndHandingInBeforeItOpensIsRefused() {
        val intent = classLinkOfBoughtLesson(35, 3501, 35001)
        val ide = openIde(CourseIDEActivity::class.java, intent) {
            // Handing the work in before the project has opened is refused with the code's message.
            val fragment = it.supportFragmentManager.fragments.filterIsInstance<MobCourseFragment>().single()
            fragment.commitBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(it.getString(R.string.course_load_not_start), ShadowToast.getTextOfLatestToast())
        }
        val fragment = ide.supportFragmentManager.fragments.filterIsInstance<MobCourseFragment>().single()
        s.tap(fragment.exitBtn)
        savedAsCourseWork(ide, 3501, 35001)
    }

    @Test
    fun onATabletThePadIdesBackButtonSavesTheLessonsWork() {
        val intent = classLinkOfBoughtLesson(36, 3601, 36001)
        val ide = openIde(CourseIDEPadActivity::class.java, intent)
        val fragment = ide.supportFragmentManager.fragments.filterIsInstance<PadCourseFragment>().single()
        s.tap(fragment.ivBack)
        savedAsCourseWork(ide, 3601, 36001)
    }
}
