package cn.melberix.android.kids.lite.module.main.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 19: without a login, the public class's create button sends the child to log in instead of
 * opening the IDE.
 */
@RunWith(RobolectricTestRunner::class)
class OpenCourseCreateGateTest {

    @Test
    fun withoutLoginTheCreateButtonOpensLoginInsteadOfTheIde() {
        WorksTestSupport.server()
        val open = WorksTestSupport.route("melberix://rocket/public_class?group_id=1")
        assertEquals(OpenCourseActivity::class.java.name, open.component?.className)
        val activity = Robolectric.buildActivity(OpenCourseActivity::class.java, open).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<OpenCourseFragment>().first()

        fragment.binding.fontTextView.performClick()
        WorksTestSupport.waitFor("something was opened") {
            shadowOf(activity).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
        }

        val next = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(next.component?.className, next.component?.className?.contains("Login") == true)
    }
}
