/*
 * Exercises UserFeedBackActivity against the stub server that RewardsTestSupport starts, whose
 * feedback list records each post the page makes. Every test begins by clearing that list, because
 * the server state is reached through RewardsRoutes.state and can hold entries from earlier tests.
 * The send test first taps with an empty box and checks that nothing arrived. It then types text
 * and polls until the server holds one entry and the box is empty. The empty test checks the toast
 * instead.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.os.Looper
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.routeUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /feedback opens the feedback page; the typed text is posted to the server and the box is
 * cleared once the server has it. Empty text is not sent: its own toast says so.
 */
@RunWith(RobolectricTestRunner::class)
class UserFeedBackActivityTest {
    /**
     * Replaced in setUp before each test; the tests read what it recorded through
     * RewardsRoutes.state(server).
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = RewardsTestSupport.setUp()
        // An empty list means that a size of 1 later counts only this test's post.
        RewardsRoutes.state(server).feedback.clear()
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theFeedbackRouteOpensTheFeedbackPage() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // Routing only starts the page; the started intent is read from the host's shadow without
        // launching it.
        routeUrl(host, "melberix://rocket/feedback")
        assertEquals(UserFeedBackActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun typedFeedbackIsSentAndTheBoxCleared() {
        val activity = Robolectric.buildActivity(UserFeedBackActivity::class.java).setup().get()
        val binding = activity.mDataBinding
        // Tap with nothing typed; the sleep and the looper drain give a stray request time to
        // reach the server before checking that none did.
        binding.feedbackText.performClick()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("empty text is not sent", RewardsRoutes.state(server).feedback.isEmpty())

        binding.inputEditText.setText("The lesson video stops")
        binding.feedbackText.performClick()
        // The post is asynchronous, so the main looper is polled until the stub server has
        // recorded it.
        RewardsTestSupport.waitFor("the server has the feedback") { RewardsRoutes.state(server).feedback.size == 1 }
        assertEquals("The lesson video stops",
            RewardsRoutes.state(server).feedback[0].get("questionContent").asString)
        // The box is cleared only after the server's answer reaches the page, so this needs its
        // own wait.
        RewardsTestSupport.waitFor("the box is cleared") { binding.inputEditText.text.toString().isEmpty() }
    }

    @Test
    fun emptyFeedbackShowsItsMessage() {
        val activity = Robolectric.buildActivity(UserFeedBackActivity::class.java).setup().get()
        activity.mDataBinding.feedbackText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Empty text is refused on the page itself, so the toast is the only result and the server
        // list stays empty.
        assertEquals(activity.getString(R.string.feedback_page_content_is_empty), LoginTestSupport.latestToastText())
        assertTrue(RewardsRoutes.state(server).feedback.isEmpty())
    }
}
