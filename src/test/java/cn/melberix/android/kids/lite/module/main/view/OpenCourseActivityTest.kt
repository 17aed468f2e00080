/*
 * Drives the public class screen under Robolectric. Each test starts the works server via
 * WorksTestSupport.server(), which leaves nobody logged in. openPublicClass then routes a melberix
 * link, checks that the router chose OpenCourseActivity, and builds that activity from the routed
 * intent. fragment() reaches the OpenCourseFragment that holds the list and the create button.
 * Every wait goes through WorksTestSupport.waitFor, which idles the main looper until its
 * condition holds or 10 s pass.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.content.Intent
import android.view.View
import cn.melberix.android.kids.lite.common.ui.adapter.MultiRecyclerAdapter
import cn.melberix.android.kids.lite.db.RealmDBHelper
import cn.melberix.android.kids.lite.module.ide.data.WorkIDE
import cn.melberix.android.kids.lite.module.ide.view.LocalIDEActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import cn.melberix.android.kids.lite.AppHttpTestSupport
import stubs.server.WorksRoutes
import org.junit.After

/**
 * /public_class opens the public class group the server holds; its create button makes a
 * new work owned by the logged-in child and opens the block IDE on it, and without a login it sends
 * the child to log in instead.
 */
@RunWith(RobolectricTestRunner::class)
class OpenCourseActivityTest {

    private fun openPublicClass(groupId: String = "1"): OpenCourseActivity {
        // route() starts a throwaway host activity and returns the intent it launched, looking
        // first on the host and then on the application.
        val open = WorksTestSupport.route("melberix://rocket/public_class?group_id=$groupId")
        assertEquals(OpenCourseActivity::class.java.name, open.component?.className)
        // setup() runs the activity through create, start and resume, so its fragment is attached
        // before a test looks for it.
        return Robolectric.buildActivity(OpenCourseActivity::class.java, open).setup().get()
    }

    /**
     * first() throws if no OpenCourseFragment is attached, which fails the test at once rather
     * than later on a null.
     */
    private fun fragment(activity: OpenCourseActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<OpenCourseFragment>().first()

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun createButtonStoresANewWorkAndOpensTheIde() {
        WorksTestSupport.server()
        // The login comes after server() because server() clears the account cache, which would
        // wipe a login made earlier.
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val activity = openPublicClass()
        val fragment = fragment(activity)
        // The click is held back until the server's group has filled the list, here with its two
        // classes.
        WorksTestSupport.waitFor("the group's classes are listed") {
            (fragment.binding.recyclerView.adapter as MultiRecyclerAdapter).getItems().size == 2
        }
        assertEquals("Public class", activity.mDataBinding.titleBar.tvTitle?.text.toString())

        fragment.binding.fontTextView.performClick()

        var ide: Intent? = null
        WorksTestSupport.waitFor("the IDE was opened") {
            // nextStartedActivity consumes the intent it returns, so a later poll that finds
            // nothing keeps the intent already caught.
            ide = shadowOf(activity).nextStartedActivity ?: ide
            ide?.component?.className == LocalIDEActivity::class.java.name
        }
        val work = ide!!.getSerializableExtra("data") as WorkIDE
        assertTrue(work.is_new)
        val stored = RealmDBHelper.getInstance().findProjectById(work.free_work_id)
        // This guards against an author of 0 matching a user id of 0, which would let the next
        // assertion pass with no real owner.
        assertNotEquals(0L, stored.author)
        assertEquals(MelbeRixAccountHelper.getUserId(), stored.author)
    }

    @Test
    fun withoutLoginTheCreateButtonOpensLoginInsteadOfTheIde() {
        WorksTestSupport.server()
        val activity = openPublicClass()

        fragment(activity).binding.fontTextView.performClick()
        WorksTestSupport.waitFor("something was opened") {
            // peek leaves the intent in place; the login screen may be started either from the
            // activity or through the application.
            shadowOf(activity).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }

        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The assertion message is the class that opened, so a failure shows what was started
        // instead.
        assertTrue(next.component?.className, next.component?.className?.contains("Login") == true)
    }

    @Test
    fun aGroupWithoutClassesShowsTheEmptyView() {
        // The group is keyed by its id "2" and given an empty items array, so the fragment has no
        // classes to list.
        WorksRoutes.openCourses(WorksTestSupport.server())["2"] = JsonObject().apply {
            addProperty("title", "No classes")
            add("items", JsonArray())
        }
        Thread.sleep(600) // the router drops a second route to the same path within 500 ms (wall clock)
        val activity = openPublicClass("2")
        // An empty list gives no item count to wait on, so the arrival of this group's title marks
        // that its response was handled.
        WorksTestSupport.waitFor("the group arrived") { activity.mDataBinding.titleBar.tvTitle?.text.toString() == "No classes" }
        // With no classes, the fragment shows its loadView as the empty view.
        assertEquals(View.VISIBLE, fragment(activity).binding.loadView.visibility)
    }
}
