package cn.melberix.android.kids.lite.module.math.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.google.gson.JsonArray
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.record.views.InteractCommonPermissionDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.MathRoutes
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import java.time.Duration

/**
 * An interactive video lesson: the course route downloads the lesson's .itv file, the
 * link screen opens the lesson on InteractiveActivity (video tab and block tool tab); the video
 * plays to its end (a question node answered on the way earns the server's coins), the lesson's
 * record goes to the server with the next link's unlock check, and the finished lesson leads on to the
 * next link. A lesson whose .itv file is not on the device shows the code's own message instead.
 * A drag question left alone shows its answer when its time is up, and the video plays on.
 */
@RunWith(RobolectricTestRunner::class)
// The host shows the lesson's window to its views (the coins' animation plays) with native graphics only.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InteractiveVideoTest : InteractiveLessonTestSupport() {
    @Test
    fun lessonVideoPlaysItsRecordReachesTheServerAndTheNextLinkOpens() {
        val courseId = course(withItv = true)
        val linkScreen = openLinks(courseId)
        tapFirstLink(linkScreen.get())
        val intent = shadowOf(linkScreen.get()).nextStartedActivity
        assertEquals(InteractiveActivity::class.java.name, intent.component?.className)

        linkScreen.pause()
        val screen = Robolectric.buildActivity(InteractiveActivity::class.java, intent).setup().get()
        // The video tab is on, the block tool's tab beside it.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.sideBar).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iv_video_on).visibility)
        val fragments = screen.supportFragmentManager.fragments
        assertTrue(fragments.any { it is InteractiveVideoFragment } && fragments.any { it is InteractiveKidsFragment })

        // The child answers a question node of the video in time: the server gives its coins, which the lesson shows.
        val lesson = ViewModelProvider(screen)[InteractiveCourseViewModel::class.java]
        waitFor("the nodes already awarded are known") { lesson.interactiveIds != null }
        val coins = RewardsRoutes.state(server).coins
        InteractVideoView.getHelper(screen.findViewById(R.id.ivv))!!.callback!!.onAnswer("node1", 1, false, 0f, 0f)
        waitFor("the node's coins arrived") { lesson.awardNumbers[1] == coins + 1 }
        assertEquals(listOf("node1"), lesson.interactiveIds)

        // The video plays to its end: the lesson is recorded on the server, the next link asked for.
        val records = { MathRoutes.state(server).interactiveRecords.filter { it.get("courseId")?.asString == courseId } }
        waitFor("the lesson's record reached the server") { records().isNotEmpty() }
        assertEquals("201", records().last().get("linkId").asString)
        waitFor("the next link's unlock was asked") {
            MathRoutes.state(server).unlockChecks.any { it.get("courseId")?.asString == courseId && it.get("linkId")?.asString == "102" }
        }

        // The lesson-complete card shows; its next button opens the next link.
        val complete = screen.findViewById<View>(R.id.lcv_math)
        waitFor("the lesson-complete card shows") { complete.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.have_a_look), complete.findViewById<TextView>(R.id.ftv_complete_next).text.toString())
        idle(2000)
        complete.findViewById<View>(R.id.ftv_complete_next).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MathStepsActivity::class.java.name, next.component?.className)
        assertEquals("102", next.getParcelableExtra<Link>("KEY_LINK")?.id)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aDragQuestionWhoseTimeRunsOutShowsItsAnswerAndTheVideoPlaysOn() {
        val courseId = course(withItv = true, timeNodes = """[{"id":"drag1","type":"interact","time":"1","parentStoryId":"story1",
            "interact":{"type":"dragNDrop","id":"i1","correctGroups":[["d1"]],"answerLimitedTime":{"time":1,"type":"default","value":""},
            "dragItems":[{"id":"d1","imgFilename":"","startPos":{"x":0.1,"y":0.1},"endPos":{"x":0.6,"y":0.6},"size":{"width":0.2,"height":0.2}}]}}]""")
        val linkScreen = openLinks(courseId)
        tapFirstLink(linkScreen.get())
        linkScreen.pause()
        val screen = Robolectric.buildActivity(InteractiveActivity::class.java, shadowOf(linkScreen.get()).nextStartedActivity).setup().get()
        val overlay = InteractVideoView.getHelper(screen.findViewById(R.id.ivv))!!.interactOverlay
        waitFor("the drag question shows", stepMs = 10) { overlay.isInteractShowing() }
        // Nothing is dragged: once its time is up the item moves to its place, the question closes and the video plays to its end.
        waitFor("the question closes") { !overlay.isInteractShowing() }
        waitFor("the lesson's record reached the server") {
            MathRoutes.state(server).interactiveRecords.any { it.get("courseId")?.asString == courseId }
        }
    }

    /** The recording permission prompt, built on a screen, shows. */
    @Test
    fun theRecordingPermissionPromptShows() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val prompt = object : InteractCommonPermissionDialog(host) {}
        prompt.show()
        assertTrue(prompt.isShowing)
    }
}
