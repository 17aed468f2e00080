package cn.melberix.android.kids.lite.module.math.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.PreferenceUtils
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.view.DownloadPromoteDialog
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.math.viewmodel.MathCourseLinkVM
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.utils.DownloadHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.views.TransitionLayout
import com.melberix.interact_video.interact.InteractVideoView
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import stubs.server.MathRoutes
import stubs.server.StubServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * An interactive course and its steps: the course route from the scanner downloads the
 * course zip (MD5 checked, unzipped), opens the link screen; the first link opens the steps screen,
 * whose two video steps play one after the other, each once its cover has opened; the link record goes to the
 * server and the unlocked next link opens on its own steps screen. A child who leaves on the last step
 * leaves the next link locked. A web step's cover lifts once its page loads and its next button finishes it; a
 * discovery step's game starts once its page has loaded; an interactive video step sets up its video from its .itv
 * file, books its answers to the lesson's course and finishes at the story's end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MathStepsTest.DrawnSurfaceView::class])
class MathStepsTest {
    private lateinit var server: StubServer

    /**
     * The host gives a SurfaceView no surface (no surfaceCreated, lockCanvas null), so the cover's
     * loading circle never draws its shrink and the cover never opens: here the surface exists
     * once the view is attached, drawn on a bitmap.
     */
    @Implements(SurfaceView::class)
    class DrawnSurfaceView : ShadowSurfaceView() {
        private val canvas = Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        private val holder = object : FakeSurfaceHolder() {
            override fun lockCanvas(): Canvas = canvas
        }

        @Implementation
        override fun getHolder(): SurfaceHolder = holder

        @Implementation
        override fun onAttachedToWindow() {
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
    }

    @Before
    fun setUp() {
        // The host has no video decoder: every video lasts 10 s and starts rendering 10 ms in.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(10_000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
        // Frames come as the clock goes (the link screen's current link turns for ever: frames
        // run at once would keep the looper from ever idling).
        ShadowChoreographer.setPaused(true)
        server = StubServer.start()
        // As the application does once the privacy terms are accepted: the account SDK (device headers of the requests).
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    /** A copy of the stand-in's course under its own id, with one zip of course data, [entry] ([md5] as listed, null: the zip's own). */
    private fun course(md5: String?, entry: String = "steps.json"): String {
        val id = (600000 + System.nanoTime() % 100000).toString()
        val state = MathRoutes.state(server)
        state.courses[id] = MathRoutes.Course(state.courses[MathRoutes.COURSE_ID]!!.overall.deepCopy(), true)
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry(entry)); it.write("{\"steps\":2}".toByteArray()) }
        }.toByteArray()
        MathRoutes.addResource(server, id, "course$id/res.zip", zip)
        if (md5 != null) state.courses[id]!!.overall.getAsJsonArray("resourceList")[0].asJsonObject.addProperty("md5", md5)
        return id
    }

    /** The course route as the scanner hands it on (an interactive lesson). */
    private fun openCourse(courseId: String): ScanQRActivity {
        val scan = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        routeUri(scan, Uri.parse("melberix://rocket/course_preview?term_id=${MathRoutes.TERM_ID}&course_id=$courseId" +
            "&package_id=${MathRoutes.PACKAGE_ID}&lesson_type=1"))
        return scan
    }

    private fun shownStep(screen: MathStepsActivity): MathStepFragment<*, *>? =
        screen.supportFragmentManager.fragments.filterIsInstance<MathStepFragment<*, *>>().singleOrNull { it.isVisible }

    /** The steps screen of [link] alone, as the link screen launches it. */
    private fun launch(link: Link): MathStepsActivity {
        val params = CourseDetailParams().apply { courseId = MathRoutes.COURSE_ID; termsId = MathRoutes.TERM_ID; coursePackageId = MathRoutes.PACKAGE_ID }
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        MathStepsActivity.launch(host, params, link.name, link, arrayListOf(link), "1.0.0", "1.0.0", false)
        return Robolectric.buildActivity(MathStepsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** The cover between steps in [view]'s tree. */
    private fun cover(view: View): TransitionLayout? =
        view as? TransitionLayout ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { cover(it) }

    /** The course's route downloads it; its link screen's first link opens on the steps screen. */
    private fun openFirstLink(courseId: String): Pair<ActivityController<MathCourseLinkActivity>, MathStepsActivity> {
        val scan = openCourse(courseId)
        waitFor("the link screen is started after the download") { shadowOf(scan).peekNextStartedActivity() != null }
        assertTrue("the zip was unzipped", File(DownloadHelper.getLocalPath("/course$courseId/steps.json")).isFile)

        val linkScreen = Robolectric.buildActivity(MathCourseLinkActivity::class.java, shadowOf(scan).nextStartedActivity).setup()
        val links = linkScreen.get()
        val list = links.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1600, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.link_view).performClick()
        val stepsIntent = shadowOf(links).nextStartedActivity
        assertEquals("101", stepsIntent.getParcelableExtra<Link>("KEY_LINK")?.id)

        linkScreen.pause()
        val screen = Robolectric.buildActivity(MathStepsActivity::class.java, stepsIntent).setup().get()
        // Once the cover has opened, the first step points out the screen's tools: a tap takes the guide away.
        val guide = { screen.findViewById<ViewGroup>(android.R.id.content).children.firstOrNull { it.javaClass.simpleName == "GuideLayout" } }
        waitFor("the tool guide shows") { guide() != null }
        guide()!!.performClick()
        return linkScreen to screen
    }

    private fun sentSteps(courseId: String) = MathRoutes.state(server).stepRecords.filter { it.get("courseId")?.asString == courseId }
        .flatMap { r -> r.getAsJsonArray("record").map { it.asJsonObject } }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun courseRouteDownloadsThenTheStepsOfALinkPlayAndTheNextLinkOpens() {
        val courseId = course(md5 = null)
        val (linkScreen, screen) = openFirstLink(courseId)
        for (id in listOf("s1", "s2")) waitFor("step $id is shown") { shownStep(screen)?.currentStep?.id == id }
        assertTrue(shownStep(screen) is VideoTechStepFragment)
        // The steps screen draws (its node list's decoration reads each node's unlock tag).
        screen.window.decorView.draw(Canvas(Bitmap.createBitmap(screen.window.decorView.width, screen.window.decorView.height, Bitmap.Config.ARGB_8888)))
        waitFor("the steps screen closed") { screen.isFinishing }

        // The steps' records and the completion went with the unlock check.
        linkScreen.resume()
        val sent = { sentSteps(courseId).map { it.get("stepId").asString } }
        waitFor("the steps' records reached the server") { sent().containsAll(listOf("s1", "s2")) }
        assertTrue(sent().contains(""))
        assertTrue("the first link is complete on the server", MathRoutes.link(server, courseId, "101")!!.get("isComplete").asBoolean)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MathStepsActivity::class.java.name, next.component?.className)
        assertEquals("102", next.getParcelableExtra<Link>("KEY_LINK")?.id)
    }

    /** A recorded answer (its step's audioUrl) goes to the server with the unlock check as the next link opens. */
    @Test
    fun theRecordedAnswerReachesTheServerAsTheNextLinkOpens() {
        val courseId = course(md5 = null)
        val (_, screen) = openFirstLink(courseId)
        waitFor("the last step is shown") { shownStep(screen)?.currentStep?.id == "s2" }
        shownStep(screen)!!.currentStep!!.audioUrl = "http://127.0.0.1/cdn/answer.aac"
        waitFor("the steps screen closed") { screen.isFinishing }
        assertEquals("http://127.0.0.1/cdn/answer.aac", sentSteps(courseId).single { it.get("stepId").asString == "s2" }.get("audioUrl").asString)
    }

    /** A child who leaves on the link's last step sends its record, but the link is not complete: the next link stays locked. */
    @Test
    fun leavingOnTheLastStepLeavesTheNextLinkLocked() {
        val courseId = course(md5 = null)
        val (linkScreen, screen) = openFirstLink(courseId)
        waitFor("the last step is shown") { shownStep(screen)?.currentStep?.id == "s2" }
        leaveByTheExitDialog(screen)

        linkScreen.resume()
        val links = ViewModelProvider(linkScreen.get())[MathCourseLinkVM::class.java]
        waitFor("the record reached the server and the links were reloaded") {
            sentSteps(courseId).any { it.get("stepId").asString == "" } && !links.isUploading
        }
        assertFalse(sentSteps(courseId).single { it.get("stepId").asString == "" }.get("isComplete").asBoolean)
        assertFalse(MathRoutes.link(server, courseId, "101")!!.get("isComplete").asBoolean)
        assertFalse(links.overall.linkList.single { it.id == "102" }.isUnlock)
    }

    private fun leaveByTheExitDialog(screen: MathStepsActivity) {
        screen.onBackPressed()
        waitFor("the exit is asked") { screen.findViewById<View>(R.id.btn_dialog_common_left) != null }
        screen.findViewById<View>(R.id.btn_dialog_common_left).performClick()
        waitFor("the steps screen closed") { screen.isFinishing }
    }

    /** Opens the first link, reaches its last step and leaves it by the exit dialog while the device is offline. */
    private fun leaveTheLastStepOffline(courseId: String): Pair<ActivityController<MathCourseLinkActivity>, () -> Unit> {
        val (linkScreen, screen) = openFirstLink(courseId)
        waitFor("the last step is shown") { shownStep(screen)?.currentStep?.id == "s2" }
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        leaveByTheExitDialog(screen)
        return linkScreen to { shadowOf(cm).setActiveNetworkInfo(online) }
    }

    /** A record left while the device is offline does not hold the link screen waiting; it is kept and sent once the network is back. */
    @Test
    fun aRecordLeftOfflineDoesNotHoldTheLinkScreenAndIsSentOnceOnline() {
        val courseId = course(md5 = null)
        val (linkScreen, backOnline) = leaveTheLastStepOffline(courseId)

        linkScreen.resume()
        val links = ViewModelProvider(linkScreen.get())[MathCourseLinkVM::class.java]
        waitFor("the links are not left waiting for an upload") { !links.isUploading }
        backOnline()
        linkScreen.pause().resume()
        waitFor("the kept record reached the server") { sentSteps(courseId).any { it.get("stepId").asString == "" } }
    }

    /** A record left offline outlives the link screen: closed, then opened again online, the link screen sends it. */
    @Test
    fun aRecordLeftOfflineIsSentWhenTheLinkScreenOpensAgain() {
        val courseId = course(md5 = null)
        val (linkScreen, backOnline) = leaveTheLastStepOffline(courseId)
        linkScreen.resume().pause().stop().destroy()

        backOnline()
        Robolectric.buildActivity(MathCourseLinkActivity::class.java, linkScreen.intent).setup()
        waitFor("the kept record reached the server") { sentSteps(courseId).any { it.get("stepId").asString == "" } }
    }

    /** A course zip whose file lies in a folder with no folder entry of its own unzips into that folder; the link screen opens. */
    @Test
    fun aZipFileInAFolderWithoutItsFolderEntryIsUnzipped() {
        val courseId = course(md5 = null, entry = "game/steps.json")
        val scan = openCourse(courseId)
        waitFor("the link screen is started after the download") { shadowOf(scan).peekNextStartedActivity() != null }
        assertTrue(File(DownloadHelper.getLocalPath("/course$courseId/game/steps.json")).isFile)
    }

    /** A course zip whose content does not match its listed MD5 is refused with the code's own message; no link screen opens. */
    @Test
    fun aZipFailingItsMd5IsRefused() {
        val scan = openCourse(course(md5 = "0123456789abcdef0123456789abcdef"))
        waitFor("the download prompt shows") { ShadowDialog.getLatestDialog() is DownloadPromoteDialog }
        val prompt = ShadowDialog.getLatestDialog() as DownloadPromoteDialog
        waitFor("the check failure is shown") { prompt.promoteType == DownloadPromoteDialog.PromoteType.CHECK_FAIL }
        assertEquals(scan.getString(R.string.dialog_download_check_fail),
            prompt.findViewById<TextView>(R.id.tv_download_promote_dialog_title).text.toString())
        assertNull(shadowOf(scan).peekNextStartedActivity())
    }

    /** A block step: a tap on its video button plays the task video over the steps (the step's own tap handler). */
    @Test
    fun theBlockStepsVideoButtonPlaysTheTaskVideo() {
        val task = "http://127.0.0.1:${server.port()}/cdn/task.mp4"
        val link = Gson().fromJson(JsonParser.parseString("""{"id":"101","name":"Blocks","type":1,"previewUrl":"","cardUrl":"",
            "grayIconUrl":"","normalIconUrl":"","isUnlock":true,"isComplete":false,"wasDone":false,"version":"1","showComment":false,
            "normalDetail":{"type":1,"stepList":[{"id":"k1","name":"Blocks","type":4,"num":0,"isPreloaded":false,"durTime":0,
            "kidsDetail":{"bcmUrl":"http://127.0.0.1:${server.port()}/cdn/k1.bcm","taskUrl":"$task","taskType":2,"nextStep":1}}]}}"""), Link::class.java)
        val screen = launch(link)
        waitFor("the block step is shown") { shownStep(screen) is KidsStepFragment }

        // Once the cover opens, a tap at the button's centre reaches it (not the exit button or step bar above the step).
        waitFor("the cover opens") { cover(screen.window.decorView)!!.state == 0 }
        val info = shownStep(screen)!!.requireView().findViewById<View>(R.id.iv_info)
        val at = IntArray(2).also { info.getLocationInWindow(it) }.let { floatArrayOf(it[0] + info.width / 2f, it[1] + info.height / 2f) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0], at[1], 0)) }
        waitFor("the task video is started") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(task, shadowOf(screen).nextStartedActivity.getStringExtra("videoUrl"))
    }

    /** A web step opens the link's page in the web step; its next button finishes it. */
    @Test
    fun theWebStepOpensItsPageAndItsNextButtonFinishesIt() {
        val page = "http://127.0.0.1:${server.port()}/h5/step.html"
        val link = Gson().fromJson(JsonParser.parseString("""{"id":"101","name":"Web","type":1,"previewUrl":"","cardUrl":"",
            "grayIconUrl":"","normalIconUrl":"","isUnlock":true,"isComplete":false,"wasDone":false,"version":"1","showComment":false,
            "h5Detail":{"url":"$page"},"normalDetail":{"type":1,"stepList":[{"id":"w1","name":"Web","type":7,"num":0,"isPreloaded":false,"durTime":0}]}}"""), Link::class.java)
        val screen = launch(link)
        waitFor("the web step is shown") { shownStep(screen) is CommonWebStepFragment }

        // The step puts its web view first in its layout.
        val web = (shownStep(screen)!!.requireView() as android.view.ViewGroup).getChildAt(0) as wendu.dsbridge.X5DWebView
        assertEquals(page, shadowOf(web.view as android.webkit.WebView).lastLoadedUrl)

        // The page finishes loading: the cover over the step lifts at once, not after its 10 s countdown.
        waitFor("the cover counts down") { cover(screen.window.decorView)!!.state == 4 }
        val view = web.view as android.webkit.WebView
        shadowOf(view).webViewClient.run { onPageStarted(view, page, null); onPageFinished(view, page) }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(30) }
        assertEquals(0, cover(screen.window.decorView)!!.state)

        // A tap on the step's next button finishes it: the link's one step is done and the screen closes.
        val next = shownStep(screen)!!.requireView().findViewById<View>(R.id.common_next_step_btn)
        val at = IntArray(2).also { next.getLocationInWindow(it) }.let { floatArrayOf(it[0] + next.width / 2f, it[1] + next.height / 2f) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0], at[1], 0)) }
        waitFor("the steps screen closed") { screen.isFinishing }
    }

    /** A link whose steps are [stepsBefore] (JSON objects, each followed by a comma) and then a discovery step with a video task. */
    private fun discoveryLink(stepsBefore: String = ""): Link {
        val path = "/course${MathRoutes.COURSE_ID}/game/index.html"
        File(DownloadHelper.getLocalPath(path)).apply { parentFile!!.mkdirs() }.writeText("<html></html>")
        return Gson().fromJson(JsonParser.parseString("""{"id":"101","name":"Game","type":1,"previewUrl":"","cardUrl":"",
            "grayIconUrl":"","normalIconUrl":"","isUnlock":true,"isComplete":false,"wasDone":false,"version":"1","showComment":false,
            "normalDetail":{"type":1,"stepList":[$stepsBefore{"id":"g1","name":"Game","type":3,"num":0,"isPreloaded":false,"durTime":0,
            "mathlandDetail":{"configUrl":"c.json","taskUrl":"t.mp4","taskType":2,"nextStep":1,"suggestTime":60,"maxTime":120,"path":"$path"}}]}}"""), Link::class.java)
    }

    /** The shown discovery step's page starts its bridge and reports its game loaded. */
    private fun loadDiscoveryPage(screen: MathStepsActivity): ShadowWebView {
        val web = (shownStep(screen)!!.requireView() as ViewGroup).getChildAt(0) as wendu.dsbridge.X5DWebView
        val page = shadowOf(web.view as android.webkit.WebView)
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val bridge: Any = page.getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        listOf("_dsb.dsinit", "onLoadSuccess").forEach { call.invoke(bridge, it, "{\"data\":null}") }
        return page
    }

    /** A discovery step with a video task: once its page has loaded and the cover has opened, its game starts. */
    @Test
    fun theDiscoveryStepStartsItsGameOnceItsPageHasLoaded() {
        // The guide was seen on an earlier visit.
        PreferenceUtils.putBoolean("${MelbeRixAccountHelper.getUserId()}0_isGuide", true)
        val screen = launch(discoveryLink())
        waitFor("the discovery step is shown") { shownStep(screen) is DiscoveryStepFragment }
        val page = loadDiscoveryPage(screen)
        waitFor("the game is started") { page.lastEvaluatedJavascript?.contains("\"startGame\"") == true }
    }

    /** A new user reaches a discovery step after a video step: its guide shows once the page has loaded; dismissed, the game starts. */
    @Test
    fun aDiscoveryStepAfterAnotherShowsItsGuideAndThenStartsItsGame() {
        val link = discoveryLink("""{"id":"s1","name":"Watch","type":1,"num":0,"isPreloaded":false,"durTime":0,
            "videoDetail":{"url":"http://127.0.0.1:${server.port()}/cdn/s1.mp4"}},""")
        newUserWhoSawTheToolGuide()
        val screen = launch(link)
        waitFor("the discovery step is shown after the video") { shownStep(screen) is DiscoveryStepFragment }
        theGuideShowsAndThenTheGameStarts(screen)
    }

    /** A new user whose discovery page loads only after the cover has opened on its countdown: the guide shows then; dismissed, the game starts. */
    @Test
    fun aDiscoveryPageLoadingAfterTheCoverOpenedShowsItsGuideAndThenStartsItsGame() {
        newUserWhoSawTheToolGuide()
        val screen = launch(discoveryLink())
        waitFor("the discovery step is shown") { shownStep(screen) is DiscoveryStepFragment }
        waitFor("the cover opens") { cover(screen.window.decorView)!!.state == 0 }
        theGuideShowsAndThenTheGameStarts(screen)
    }

    /** The screen's tool guide was seen; the discovery guide was not. */
    private fun newUserWhoSawTheToolGuide() {
        PreferenceUtils.putBoolean("${MelbeRixAccountHelper.getUserId()}global_tool_guide_state", true)
        PreferenceUtils.putBoolean("${MelbeRixAccountHelper.getUserId()}0_isGuide", false)
    }

    /** A new user's discovery page loads: its first guide shows and holds the game; two taps dismiss it and the game starts. */
    private fun theGuideShowsAndThenTheGameStarts(screen: MathStepsActivity) {
        val guide = shownStep(screen)!!.requireView().findViewById<View>(R.id.guide_frame)
        val page = loadDiscoveryPage(screen)
        waitFor("the guide shows") { guide.visibility == View.VISIBLE }
        assertFalse(page.lastEvaluatedJavascript?.contains("\"startGame\"") == true)
        repeat(2) { guide.performClick() }
        waitFor("the game is started") { page.lastEvaluatedJavascript?.contains("\"startGame\"") == true }
    }

    /**
     * An interactive video step sets up its video from the .itv file at its path, instead of telling that it cannot load it;
     * its answers are booked to the lesson's course, and the story's end finishes the step.
     */
    @Test
    fun theInteractiveVideoStepPlaysItsItvFileBooksItsAnswersAndFinishes() {
        val path = "/course${MathRoutes.COURSE_ID}/step.itv"
        File(DownloadHelper.getLocalPath(path)).apply { parentFile!!.mkdirs() }.writeText("""{"courseId":"${MathRoutes.COURSE_ID}",
            "version":2,"ratio":0,"stories":[{"id":"story1","name":"Shapes","vidFilename":"v","timeNodes":[],"allowSkip":true,
            "allowChangeProgress":false}],"videos":{"v":{"cdnUrl":"http://127.0.0.1:${server.port()}/cdn/v.mp4","duration":"3"}},"images":{},"audios":{}}""")
        val link = Gson().fromJson(JsonParser.parseString("""{"id":"101","name":"Video","type":1,"previewUrl":"","cardUrl":"",
            "grayIconUrl":"","normalIconUrl":"","isUnlock":true,"isComplete":false,"wasDone":false,"version":"1","showComment":false,
            "normalDetail":{"type":1,"stepList":[{"id":"v1","name":"Video","type":8,"num":0,"isPreloaded":false,"durTime":0,
            "interactiveVideoDetail":{"path":"$path","processRecord":""}}]}}"""), Link::class.java)
        // The screen's tool guide was seen on an earlier visit.
        PreferenceUtils.putBoolean("${MelbeRixAccountHelper.getUserId()}global_tool_guide_state", true)
        val screen = launch(link)
        waitFor("the step's video is set up") {
            shownStep(screen)?.view?.findViewById<InteractVideoView>(R.id.ivv)?.let { InteractVideoView.getHelper(it) } != null
        }
        assertNotEquals(screen.getString(R.string.interact_video_load_failed), ShadowToast.getTextOfLatestToast())

        // The child's first answer earns its coins on the lesson's own course.
        waitFor("the nodes already awarded are known") { ViewModelProvider(screen)[InteractiveCourseViewModel::class.java].interactiveIds != null }
        InteractVideoView.getHelper(shownStep(screen)!!.requireView().findViewById(R.id.ivv))!!.callback!!.onAnswer("node1", 1, false, 0f, 0f)
        waitFor("the node's coins arrived") { MathRoutes.state(server).awardedNodes["${MathRoutes.TERM_ID}:${MathRoutes.COURSE_ID}"] == listOf("node1") }
        // The story ends: the step finishes, its record reaches the server, the link's only step closes the screen.
        waitFor("the step finished") { screen.isFinishing }
        assertEquals("101", MathRoutes.state(server).interactiveRecords.last().get("linkId").asString)
    }
}
