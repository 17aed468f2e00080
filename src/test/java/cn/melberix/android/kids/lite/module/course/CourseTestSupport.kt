package cn.melberix.android.kids.lite.module.course

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.api.HttpManager
import cn.melberix.android.kids.lite.api.MainApi
import cn.melberix.android.kids.lite.module.course.model.CodeLink
import cn.melberix.android.kids.lite.module.course.model.CourseDetail
import cn.melberix.android.kids.lite.module.course.view.CourseActivity
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.course.viewmodel.NewCourseViewModel
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.views.LinkView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.server.AccountRoutes
import stubs.server.CourseRoutes
import stubs.server.StartRoutes
import stubs.server.StubServer
import java.time.Duration

/**
 * What the course tests share: the server stand-in and the account SDK as the app sets them up, a
 * student logged in by SMS, a purchase made by the test itself, the buy status fetched the way the
 * course screens fetch it (GET /app/common/field), lessons in the server's catalogue, a lesson opened
 * by its route, and waiting.
 */
object CourseTestSupport {
    private var nextPhone = 13600000000L + (System.nanoTime() % 1000000L) * 100
    private var nextId = 70000L + (System.nanoTime() % 10000L) * 10

    val server: StubServer get() = StubServer.start()

    /** An id no test has used yet in this run (package, term, chapter and lesson ids). */
    fun freshId(): Long = ++nextId

    /** Server and account SDK ready, nobody logged in, no buy status known, the curriculum switch off. */
    fun setUp(app: Application = RuntimeEnvironment.getApplication()): StubServer {
        val server = StubServer.start()
        MelbeRixAccountHelper.initAccountSdk(app)
        MelbeRixAccount.clearAccountCache()
        MelbeRixAccountHelper.setBuyStatus(0)
        AppPrefs.putBoolean("load_curriculum_switcher", false)
        return server
    }

    /** Logs a new student in by SMS code and returns the session token. */
    fun login(app: Application = RuntimeEnvironment.getApplication()): String {
        val phone = (++nextPhone).toString()
        var sent = false
        MelbeRixAccount.getSilentLoginCapcha(app, phone, { sent = true }, { code, _ -> throw AssertionError("no code: $code") })
        waitFor("the code was sent") { sent }
        var done = false
        MelbeRixAccount.silentLogin(phone, AccountRoutes.lastSmsCode(phone), MelbeRixAccountHelper.getProtocolIds(),
            { _: SilentLoginResultVO -> done = true }, { code, _ -> throw AssertionError("login refused: $code") })
        waitFor("the login answered") { done }
        return MelbeRixAccount.getAccountToken()
    }

    /** The test's own purchase for the logged-in student, then the buy status as the app reads it. */
    fun buyAndFetchStatus(server: StubServer, token: String) {
        StartRoutes.buy(server, token)
        fetchBuyStatus(1)
    }

    fun fetchBuyStatus(expected: Int) {
        var status: Int? = null
        NewCourseViewModel().observeBuyStatus { status = it }
        waitFor("the buy status arrived") { status != null }
        assertTrue("buy status $status", status == expected && MelbeRixAccountHelper.getBuyStatus() == expected)
    }

    /** A lesson in the server's catalogue: package [packageId] (term [termId]) holds it. */
    fun addLesson(packageId: Long, termId: Long, courseId: Long) {
        val pack = CourseRoutes.addPackage(server, packageId, termId, "package $packageId", 2)
        CourseRoutes.addLesson(CourseRoutes.addChapter(pack, packageId * 10, "chapter"), courseId, "lesson $courseId")
    }

    /** The lesson's detail as the app fetches it (GET app/courses/detail/source/wizard/v4). */
    fun fetchDetail(termId: Long, courseId: Long): CourseDetail =
        HttpManager.getInstance().getService(MainApi::class.java)
            .getCourseDetail(termId.toString(), courseId.toString(), "NORMAL_JUMP").blockingFirst()

    /**
     * A lesson opened by its route: the scanner routes a lesson's QR code (melberix://rocket/course_preview)
     * as it routes any rocket code it reads; CourseDetailHandler fetches the detail and starts CourseActivity.
     */
    fun openLesson(termId: Long, courseId: Long, packageId: Long): CourseActivity {
        val scanner = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        Thread.sleep(600) // the router drops a second route to the same path within 500 ms (wall clock)
        routeUrl(scanner, "melberix://rocket/course_preview?term_id=$termId&course_id=$courseId&package_id=$packageId")
        val started = awaitStarted(scanner)
        assertEquals(CourseActivity::class.java.name, started.component?.className)
        holdFrames()
        return Robolectric.buildActivity(CourseActivity::class.java, started).setup().get()
    }

    /** Taps the lesson's link of [type] in its link list, laid out as on a landscape screen. */
    fun tapLink(activity: CourseActivity, type: CodeLink.TYPE) {
        val position = activity.mViewModel.links.indexOfFirst { it.type == type.value }
        val rv = activity.mDataBinding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1600, 400)
        tap(rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<LinkView>(R.id.link_view))
    }

    /**
     * Frames run only when the clock moves from here on: the newest link card's scan light restarts
     * itself for ever, which would keep the looper busy.
     */
    fun holdFrames() = ShadowChoreographer.setPaused(true)

    /** Runs the main looper, the clock moving 10 ms a round, until [condition] holds (requests answer on other threads). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(what, condition())
    }

    /** Runs the main looper a while, so answers that should change nothing have arrived. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The next activity [from] started, waiting for it. */
    fun awaitStarted(from: Activity): Intent {
        var started: Intent? = null
        waitFor("an activity was started") {
            started = started ?: shadowOf(from).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** The first view of class [type] in [root]'s tree. */
    fun <T : View> find(root: View, type: Class<T>): T? {
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        }
        return null
    }

    /** Buttons drop a tap that follows another within a short time (wall clock). */
    fun tap(view: View) {
        Thread.sleep(600)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
