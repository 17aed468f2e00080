package cn.melberix.android.kids.lite.module.mine.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.module.achievement.AchievementActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.RewardsRoutes
import stubs.server.StubServer
import java.time.Duration

/**
 * Job 46/47: the Mine tab of a logged-in child shows the dot for medals waiting to be received
 * (from the server) and its medal entry opens the medal wall; job 44: the first top-bar slot shows the
 * child's coin balance from the server.
 */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun theMedalDotShowsAndTheEntryOpensTheMedalWall() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        LoginTestSupport.waitFor("the medal dot is shown") { fragment.binding.arcPoint.visibility == View.VISIBLE }
        Thread.sleep(1100) // a tap right after another is ignored
        fragment.binding.loggedInLayout.performClick()
        assertEquals(AchievementActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCoinBalanceFromTheServerIsShownInTheFirstSlot() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        RewardsRoutes.state(StubServer.start()).coins = 42 // as if the child had claimed task rewards
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        LoginTestSupport.waitFor("the balance is shown") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            fragment.binding.tvFirstTopBarValue.text.toString() == "42"
        }
    }
}
