package cn.melberix.android.kids.lite.module.course.newest

import android.app.Application
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.module.course.CourseTestSupport
import cn.melberix.android.kids.lite.module.course.view.CurriculumListActivity
import cn.melberix.android.kids.lite.module.login.view.LoginMainActivity
import cn.melberix.android.kids.lite.module.newrocket.NewCourseActivity
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The course island's entry and its purchase gate: the student's course tab (router /cocos_home, as MainActivity's
 * tab 3 and the splash use startCourseIsland) opens the course island only for a buyer with the
 * curriculum switch off; otherwise a logged-in student gets the sale list or the curriculum list, and a
 * logged-out one the login page.
 */
@RunWith(RobolectricTestRunner::class)
class CourseIslandStartTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var host: FragmentActivity

    @Before
    fun setUp() {
        server = CourseTestSupport.setUp(app)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The router drops a second route to the same path within 500 ms (a double tap).
        CourseTestSupport.settle(600)
    }

    private fun openCourseTab(): String? {
        routeUrl(host, "melberix://rocket/cocos_home")
        CourseTestSupport.settle(200)
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun aBuyerOpensTheCourseIsland() {
        CourseTestSupport.buyAndFetchStatus(server, CourseTestSupport.login(app))
        routeUrl(host, "melberix://rocket/cocos_home")
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CourseIslandActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra(CourseIslandActivity.bgmKey, false))
    }

    @Test
    fun aStudentWhoHasNotBoughtGetsTheSaleList() {
        CourseTestSupport.login(app)
        CourseTestSupport.fetchBuyStatus(0)
        assertEquals(NewCourseActivity::class.java.name, openCourseTab())
    }

    @Test
    fun theCurriculumSwitchKeepsABuyerOnTheCurriculumList() {
        CourseTestSupport.buyAndFetchStatus(server, CourseTestSupport.login(app))
        AppPrefs.putBoolean("load_curriculum_switcher", true)
        assertEquals(CurriculumListActivity::class.java.name, openCourseTab())
    }

    @Test
    fun aLoggedOutStudentIsSentToLogIn() {
        routeUrl(host, "melberix://rocket/cocos_home")
        val started = mutableListOf<String>()
        CourseTestSupport.waitFor("the login page opened") {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started += it.component!!.className }
            LoginMainActivity::class.java.name in started
        }
        assertTrue(started.toString(), CourseIslandActivity::class.java.name !in started)
    }
}
