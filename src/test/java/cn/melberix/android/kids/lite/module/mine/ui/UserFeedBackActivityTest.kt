package cn.melberix.android.kids.lite.module.mine.ui

import android.app.Application
import android.os.Looper
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.RewardsRoutes
import stubs.server.StubServer

/**
 * Job 51: /feedback opens the feedback page; the typed text is posted to the server and the box is
 * cleared once the server has it. Empty text is not sent.
 */
@RunWith(RobolectricTestRunner::class)
class UserFeedBackActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start()
        MelbeRixAccountHelper.initAccountSdk(app)
        RewardsRoutes.state(server).feedback.clear()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue(what, condition())
    }

    @Test
    fun theFeedbackRouteOpensTheFeedbackPage() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/feedback")
        assertEquals(UserFeedBackActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun typedFeedbackIsSentAndTheBoxCleared() {
        val activity = Robolectric.buildActivity(UserFeedBackActivity::class.java).setup().get()
        val binding = activity.mDataBinding
        binding.feedbackText.performClick()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("empty text is not sent", RewardsRoutes.state(server).feedback.isEmpty())

        binding.inputEditText.setText("The lesson video stops")
        binding.feedbackText.performClick()
        waitFor("the server has the feedback") { RewardsRoutes.state(server).feedback.size == 1 }
        assertEquals("The lesson video stops",
            RewardsRoutes.state(server).feedback[0].get("questionContent").asString)
        waitFor("the box is cleared") { binding.inputEditText.text.toString().isEmpty() }
    }
}
