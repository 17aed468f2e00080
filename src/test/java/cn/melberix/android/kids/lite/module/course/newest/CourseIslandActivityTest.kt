package cn.melberix.android.kids.lite.module.course.newest

import android.app.Application
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.webkit.WebView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.view.CurriculumListActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport.latestToastText
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.CourseRoutes
import stubs.server.StubServer
import wendu.dsbridge.X5DWebView
import java.io.File
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The course island screen. It unpacks the built-in island package, loads its page into the
 * web view, and the page talks to the app through the island's bridge (namespace course_island):
 * the package list comes from the course server, a finished load reveals the island, and a failed
 * first load shows the reload screen, which offers the curriculum list instead.
 */
@RunWith(RobolectricTestRunner::class)
class CourseIslandActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var activity: CourseIslandActivity

    @Before
    fun setUp() {
        server = CourseTestSupport.setUp(app)
        CourseTestSupport.buyAndFetchStatus(server, CourseTestSupport.login(app))
        // The island is opened by the course tab's route (/cocos_home: startCourseIsland), as for a buyer.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CourseTestSupport.settle(600) // the router drops a second route to the same path within 500 ms
        routeUrl(host, "melberix://rocket/cocos_home")
        val intent = CourseTestSupport.awaitStarted(host)
        activity = Robolectric.buildActivity(CourseIslandActivity::class.java, intent).setup().get()
        CourseTestSupport.waitFor("the island page was loaded") { systemWebView().let { shadowOf(it).lastLoadedUrl } != null }
    }

    private fun systemWebView(): WebView =
        (activity.mDataBinding.flWebContainer.getChildAt(0) as X5DWebView).view as WebView

    /** Calls the app the way the page's dsbridge.js does: _dsbridge.call("namespace.method", {data, _dscbstub}). */
    private fun callFromPage(method: String, data: JSONObject, callback: String? = null): String {
        val bridge = shadowOf(systemWebView()).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java)
        call.isAccessible = true
        val args = JSONObject().put("data", data)
        if (callback != null) args.put("_dscbstub", callback)
        return call.invoke(bridge, method, args.toString()) as String
    }

    /** What the app answered to the page's callback, as the page receives it. */
    private fun answerTo(callback: String): JSONObject {
        CourseTestSupport.waitFor("the app answered $callback") {
            shadowOf(systemWebView()).lastEvaluatedJavascript?.startsWith("$callback(") == true
        }
        val script = shadowOf(systemWebView()).lastEvaluatedJavascript
        val payload = JSONObject(script.substring(callback.length + 1, script.indexOf(".data);")))
        return JSONObject(payload.getString("data"))
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theIslandLoadsTheBuiltInPackage() {
        val url = shadowOf(systemWebView()).lastLoadedUrl
        val page = File(app.filesDir, "courseIslandInner/web-mobile@1.1.213/index.html")
        assertTrue(page.isFile)
        assertTrue(url, url.endsWith("courseIslandInner/web-mobile@1.1.213/index.html?env=release&bgm=true"))
        assertTrue(AppPrefs.getString("courseIslandInner", "")!!.contains("ef8f6941027d5906a050bccb9a4145fd"))
    }

    @Test
    fun thePageGetsTheStudentsPackagesFromTheCourseServer() {
        val id = CourseTestSupport.freshId()
        CourseRoutes.addPackage(server, id, 1, "Island pack $id", 7)
        callFromPage("course_island.requestUserCoursePackageData", JSONObject().put("contentType", 7), "cb$id")
        val answer = answerTo("cb$id")
        assertTrue(answer.toString(), answer.getBoolean("is_success"))
        val packages = answer.getJSONArray("response")
        val mine = (0 until packages.length()).map { packages.getJSONObject(it) }.single { it.getLong("packageId") == id }
        assertEquals("Island pack $id", mine.getString("packageName"))
        assertTrue(mine.getBoolean("wasUnlock"))
    }

    @Test
    fun aFinishedLoadRevealsTheIsland() {
        assertFalse(activity.isFirstLoadComplete)
        callFromPage("course_island.loadFinish", JSONObject())
        CourseTestSupport.waitFor("the island took the load") { activity.isFirstLoadComplete }
        assertTrue(activity.isCocosLoadEndup)
        assertTrue(activity.mDataBinding.reload.frameContainer.visibility != View.VISIBLE)
    }

    @Test
    fun withLaunchParamsAnIslandLoadedBeforeTheIntroIsUncovered() {
        // A lesson link (/cocos_course_list) opens the island with launch params, so the lifebuoy is skipped.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/cocos_course_list?content_type=7&package_id=1&term_id=1&course_id=1")
        val controller = Robolectric.buildActivity(CourseIslandActivity::class.java, CourseTestSupport.awaitStarted(host)).create()
        val island = controller.get()
        // The island has finished loading before the intro starts with the first layout.
        island.isCocosLoadEndup = true
        controller.start().postCreate(null).resume().visible()
        CourseTestSupport.waitFor("the sky is uncovered") { island.mDataBinding.ivSky.visibility == View.GONE }
        assertEquals(View.VISIBLE, island.mDataBinding.pioneerView.visibility)
    }

    @Test
    fun aFailedFirstLoadOffersTheCurriculumList() {
        callFromPage("course_island.loadFailure", JSONObject())
        val reload = activity.mDataBinding.reload.frameContainer
        CourseTestSupport.waitFor("the reload screen is shown") { reload.visibility == View.VISIBLE }
        reload.findViewById<View>(R.id.tv_course_switch).performClick()
        assertEquals(CurriculumListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theGuideVideoWithoutTheStudentsPageResourcesSaysSo() {
        callFromPage("course_island.showNativeGuidePopView", JSONObject())
        CourseTestSupport.waitFor("the missing user info was told") {
            latestToastText() == app.getString(R.string.kids_missing_user_info)
        }
    }

    @Test
    fun aPageRequestWithoutItsArgumentsAnswersAFailure() {
        callFromPage("course_island.requestUserCourseListData", JSONObject().put("packageId", 1), "bad")
        val answer = answerTo("bad")
        assertFalse(answer.getBoolean("is_success"))
        assertEquals(0, answer.getJSONObject("response").length())
    }

    @Test
    fun aPageRequestAnsweredWithAWebPageAnswersAFailure() {
        val id = CourseTestSupport.freshId()
        CourseRoutes.addLesson(CourseRoutes.addChapter(CourseRoutes.addPackage(server, id, 1, "Island pack $id", 7), id, "Chapter"), id, "Lesson")
        val page = "http://127.0.0.1:${server.port()}/report/$id.html"
        callFromPage("course_island.httpRequest", JSONObject().put("method", "GET").put("params", "").put("url", page), "web$id")
        assertFalse(answerTo("web$id").getBoolean("is_success"))
    }
}
