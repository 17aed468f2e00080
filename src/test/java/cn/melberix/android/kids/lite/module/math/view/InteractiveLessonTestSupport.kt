package cn.melberix.android.kids.lite.module.math.view

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.course.model.Link
import cn.melberix.android.kids.lite.module.course.view.ScanQRActivity
import cn.melberix.android.kids.lite.routeUri
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import com.google.gson.JsonArray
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
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.MathRoutes
import stubs.server.StubServer
import java.time.Duration
import org.junit.After
import cn.melberix.android.kids.lite.AppHttpTestSupport

/** What the interactive lesson tests share: the server stand-in, a course with an interactive video lesson, its route to the link screen. */
abstract class InteractiveLessonTestSupport {
    protected lateinit var server: StubServer

    @Before
    fun setUp() {
        // The host has no video decoder: every video lasts 3 s and starts rendering 10 ms in.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
        // Frames come as the clock goes (the link screen's current link turns for ever).
        ShadowChoreographer.setPaused(true)
        server = StubServer.start()
        // As the application does once the privacy terms are accepted: the account SDK (device headers of the requests).
        MelbeRixAccountHelper.initAccountSdk(RuntimeEnvironment.getApplication())
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    protected fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main looper in [stepMs] steps until [condition]; a time node needs small steps (it fires within 25 ms of its time). */
    protected fun waitFor(what: String, stepMs: Long = 100, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            idle(stepMs)
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    /**
     * A course of its own: an interactive video lesson with the block tool (its .itv file served as
     * a course resource unless [withItv] is false; its story's [timeNodes] as JSON), then the stand-in course's second link.
     */
    protected fun course(withItv: Boolean, timeNodes: String = "[]"): String {
        val id = (800000 + System.nanoTime() % 100000).toString()
        val state = MathRoutes.state(server)
        val overall = state.courses[MathRoutes.COURSE_ID]!!.overall.deepCopy()
        val links = overall.getAsJsonArray("linkList")
        val lesson = links[0].asJsonObject.deepCopy().apply {
            addProperty("id", "201")
            addProperty("name", "Shapes on video")
            add("normalDetail", JsonObject().apply {
                addProperty("type", 2)
                add("interactiveVideo", JsonObject().apply {
                    addProperty("path", "/course$id/lesson.itv")
                    addProperty("bcmUrl", "")
                    addProperty("toolType", 2)
                })
            })
        }
        overall.add("linkList", JsonArray().apply { add(lesson); add(links[1]) })
        state.courses[id] = MathRoutes.Course(overall, true)
        if (withItv) {
            val itv = """{"courseId":"$id","version":2,"ratio":0,
                "stories":[{"id":"story1","name":"Shapes","vidFilename":"lesson","timeNodes":$timeNodes,"allowSkip":true,"allowChangeProgress":false}],
                "videos":{"lesson":{"cdnUrl":"http://127.0.0.1:${server.port()}/cdn/course$id/lesson.mp4","duration":"3"}},
                "images":{},"audios":{}}"""
            MathRoutes.addResource(server, id, "course$id/lesson.itv", itv.toByteArray())
        }
        return id
    }

    /** The course route as the scanner hands it on (an interactive lesson), then the link screen. */
    protected fun openLinks(courseId: String): ActivityController<MathCourseLinkActivity> {
        val scan = Robolectric.buildActivity(ScanQRActivity::class.java).create().get()
        routeUri(scan, Uri.parse("melberix://rocket/course_preview?term_id=${MathRoutes.TERM_ID}&course_id=$courseId" +
            "&package_id=${MathRoutes.PACKAGE_ID}&lesson_type=1"))
        waitFor("the link screen is started") { shadowOf(scan).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MathCourseLinkActivity::class.java, shadowOf(scan).nextStartedActivity).setup()
    }

    protected fun tapFirstLink(links: MathCourseLinkActivity) {
        val list = links.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the lesson is listed") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.link_view).performClick()
    }
}
