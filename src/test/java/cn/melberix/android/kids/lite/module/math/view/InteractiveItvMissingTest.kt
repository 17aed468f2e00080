/*
 * Checks that a lesson whose .itv file is missing does not open. course(withItv = false) registers
 * the lesson without serving its file, openLinks brings up the link screen, and tapFirstLink taps
 * the lesson. The test then polls for the hint dialog and checks that no screen was started.
 */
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

/** An interactive video lesson's checked mistake: a lesson whose .itv file never reached the device does not open, and the code's own message says so. */
@RunWith(RobolectricTestRunner::class)
class InteractiveItvMissingTest : InteractiveLessonTestSupport() {
    @Test
    fun lessonWithoutItsItvFileShowsTheMessage() {
        val linkScreen = openLinks(course(withItv = false))
        tapFirstLink(linkScreen.get())

        // The text comes from the app's own string resource, so a change of wording does not break
        // the comparison.
        val text = linkScreen.get().getString(R.string.course_path_link_itv_file_is_empty)
        waitFor("the message shows") {
            // The hint view is null until it appears in the window; the == true turns that null
            // into false so the polling goes on.
            linkScreen.get().window.decorView.findViewById<TextView>(R.id.tv_dialog_common_hint)
                ?.let { it.isShown && it.text.toString() == text } == true
        }
        // peek leaves any started intent in place; null here means the lesson screen was never
        // launched.
        assertNull(shadowOf(linkScreen.get()).peekNextStartedActivity())
    }
}
