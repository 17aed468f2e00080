package cn.melberix.android.kids.lite.module.splash

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.SpHelper
import cn.melberix.android.kids.lite.module.main.view.ConfigFragment
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.mine.ui.MineFragment
import androidx.viewpager.widget.ViewPager
import org.junit.After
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
import org.robolectric.shadows.ShadowMediaPlayer
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import cn.melberix.android.kids.lite.AppHttpTestSupport

/**
 * The start chain from the launcher: the privacy popup of a first start (refuse leaves, agree goes
 * on and is remembered), the first-start video, the role choice and the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        StubServer.start()
        // The health manager opens its rest-time dialog from 21:00 to 06:00: the clock's zone makes it midday now.
        val hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)))
        // The host has no video decoder: each source is given 3 s and starts rendering at once.
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
    }

    @After
    fun tearDown() {
        ShadowMediaPlayer.resetStaticState()
        TimeZone.setDefault(zone)
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle(500) }
    }

    private fun nextStarted(maxSeconds: Int): Intent? {
        repeat(maxSeconds) {
            shadowOf(app).nextStartedActivity?.let { return it }
            idle(1_000)
        }
        return shadowOf(app).nextStartedActivity
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun refusingLeavesTheAppThenAgreeingPlaysTheIntroAndTheRoleChoiceLeadsToTheMainScreen() {
        val refused = launch()
        refused.findViewById<View>(R.id.btn_close).performClick()
        idle(500)
        assertTrue(refused.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("1.0.0", SpHelper.getInstance().getString("agree_privacy_version", "1.0.0"))

        // The next start asks again.
        val splash = launch()
        assertTrue(splash is SplashActivity)
        splash.findViewById<View>(R.id.btn_agree).performClick()
        idle(500)
        assertEquals("1.1.0", SpHelper.getInstance().getString("agree_privacy_version", "1.0.0"))

        val roleIntent = nextStarted(60)
        // The bundled works were imported as projects, once.
        assertTrue(AppPrefs.isMigrate())
        assertTrue((1..3).all { File(app.filesDir, "project/template_$it/project.bcm").isFile })
        assertEquals(SelectRoleActivity::class.java.name, roleIntent?.component?.className)
        val role = Robolectric.buildActivity(SelectRoleActivity::class.java, roleIntent).setup().get()
        role.findViewById<View>(R.id.select_parent_btn).performClick()
        val mainIntent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)
        assertTrue(mainIntent.getBooleanExtra("IS_HOME_INDEX", false))
        assertTrue(role.isFinishing)

        // The main screen with its tab pages: home feed, explore feed, Mine.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get() as MainActivity
        idle(500)
        val pages = main.supportFragmentManager.fragments
        assertEquals(listOf("homepage", "explore"),
            pages.filterIsInstance<ConfigFragment>().map { it.requireArguments().getString("page") })
        assertTrue(pages.any { it is MineFragment })
        assertEquals(0, main.findViewById<ViewPager>(R.id.vp_center).currentItem)
    }
}
