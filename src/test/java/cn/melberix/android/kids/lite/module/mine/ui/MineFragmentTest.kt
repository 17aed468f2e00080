package cn.melberix.android.kids.lite.module.mine.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.achievement.AchievementActivity
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.data.TopBar
import cn.melberix.android.kids.lite.module.mine.view.ItemBarView
import cn.melberix.android.kids.lite.module.parentcenter.view.SettingActivity
import cn.melberix.android.kids.lite.utils.SettingConfigManager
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
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The Mine tab of a logged-in child shows the account's nickname, the menu the server
 * configures and the red point for unread messages, and the dot for medals waiting to be received (from
 * the server), whose entry opens the medal wall; the first top-bar slot shows the child's coin
 * balance from the server.
 */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theMedalDotShowsAndTheEntryOpensTheMedalWall() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        RewardsTestSupport.waitFor("the medal dot is shown") { fragment.binding.arcPoint.visibility == View.VISIBLE }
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
        RewardsTestSupport.waitFor("the balance is shown") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            fragment.binding.tvFirstTopBarValue.text.toString() == "42"
        }
    }

    @Test
    fun bothTopBarSlotsShowWhenALaterConfigHasTwoEntries() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val config = SettingConfigManager.configLiveData.value!!
        fun withTopBar(vararg types: Int) = config.copy(mine = config.mine.copy(topBar = types.map { TopBar("", "", it) }))
        SettingConfigManager.configLiveData.value = withTopBar(TopBar.Type.COIN.value)
        assertEquals(View.GONE, fragment.binding.ivSecondTopBar.visibility)
        SettingConfigManager.configLiveData.value = withTopBar(TopBar.Type.COIN.value, TopBar.Type.ROCKET.value)
        assertEquals(View.VISIBLE, fragment.binding.ivFirstTopBar.visibility)
        assertEquals(View.VISIBLE, fragment.binding.ivSecondTopBar.visibility)
    }

    @Test
    fun theProfileTheServersMenuAndTheRedPointAreShown() {
        LoginTestSupport.setUp(RuntimeEnvironment.getApplication())
        LoginTestSupport.loginWithPassword(LoginTestSupport.SEED_PHONE, LoginTestSupport.SEED_PASSWORD)
        SettingConfigManager.fetchSettingConfig() // as MainActivity does when it opens
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = MineFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("Parent", fragment.binding.nickNameText.text.toString())
        val menu = fragment.binding.llItemContainer
        fun titles() = (0 until menu.childCount).mapNotNull { menu.getChildAt(it).findViewById<TextView>(R.id.tv_item_bar_title)?.text?.toString() }
        RewardsTestSupport.waitFor("the server's menu is shown") {
            titles() == listOf("My account", "My orders", "Messages", "Feedback", "Settings")
        }
        // The server holds an unread message: the settings entry carries the red point.
        val settings = menu.getChildAt(4) as ItemBarView
        RewardsTestSupport.waitFor("the red point is shown") { settings.readPoint!!.visibility == View.VISIBLE }
        Thread.sleep(1100) // a tap right after another is ignored
        settings.performClick()
        assertEquals(View.GONE, settings.readPoint!!.visibility)
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
