package cn.melberix.android.kids.lite.module.main.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration

/**
 * Jobs 16, 17 and 18: the home feed (ConfigFragment "homepage", GET /tab/home/v2), its quick-tool popup
 * (GET tab/home/quick/list) and the explore feed (ConfigFragment "explore", GET /tab/extend/v2), as MainActivity
 * shows them.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigFragmentTest {

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out: $what")
    }

    @Test
    fun homeFeedQuickToolsAndExploreFeed() {
        StubServer.start()
        KidsApplicationLike.initServices() // as after the privacy agreement of a first start
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (home, explore) = activity.supportFragmentManager.fragments.filterIsInstance<ConfigFragment>()

        // Home: a top title, the seeded modules and a bottom title, each a delegate of the feed.
        val homeList = home.requireView().findViewById<RecyclerView>(R.id.home_rcy)
        waitFor("home feed") { (homeList.adapter?.itemCount ?: 0) > 2 }

        // Quick tools: "+" opens the list the server gives; a tool routes its router.
        val plus = home.requireView().findViewById<View>(R.id.iv_plus)
        assertEquals(View.VISIBLE, plus.visibility)
        plus.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        val tools = popup.contentView.findViewById<RecyclerView>(R.id.listRecyclerView)
        assertTrue("tools: ${tools.adapter?.itemCount}", (tools.adapter?.itemCount ?: 0) > 1)

        // Explore: its own feed from its own endpoint.
        Thread.sleep(600)
        activity.findViewById<View>(R.id.tabExpandView).performClick()
        val exploreList = explore.requireView().findViewById<RecyclerView>(R.id.home_rcy)
        waitFor("explore feed") { (exploreList.adapter?.itemCount ?: 0) > 2 }
    }
}
