package cn.melberix.android.kids.lite.module.parentcenter.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.melberix.android.kids.lite.componentbase.view.CommonPop
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.login.LoginTestSupport
import cn.melberix.android.kids.lite.module.mine.ui.EyeKeepSettingActivity
import cn.melberix.android.kids.lite.module.mine.ui.RewardsTestSupport
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.utils.FileCacheUtils
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.views.SettingItemBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * /setting opens the settings; the BGM, smart-load and pad switches are kept in the app's
 * preferences, logout shows only when logged in, the rows open About (which shows its text),
 * system test and eye care, the cache row clears the cache after asking, and six quick taps on the title open the
 * QR test page.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Before
    fun setUp() {
        RewardsTestSupport.setUp()
        AppPrefs.putBoolean("bgm_switcher", true)
        AppPrefs.putBoolean("intelligent_load_switcher", true)
    }

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun theSettingRouteOpensTheSettings() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        routeUrl(host, "melberix://rocket/setting")
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun switchesAreSavedWhenTheSettingsClose() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val bgm = activity.findViewById<SettingItemBar>(R.id.item_sound)!!
        val smartLoad = activity.findViewById<SettingItemBar>(R.id.item_agreement)!!
        assertTrue(bgm.getSwitch().isChecked)
        bgm.getSwitch().isChecked = false
        smartLoad.getSwitch().isChecked = false
        // Nothing is written until the page closes.
        assertTrue(AppPrefs.getBoolean("bgm_switcher", true))
        activity.onBack()
        assertFalse(AppPrefs.getBoolean("bgm_switcher", true))
        assertFalse(AppPrefs.getBoolean("intelligent_load_switcher", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun logoutIsHiddenWhenNobodyIsLoggedIn() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertFalse(MelbeRixAccountHelper.isLoggedIn())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_logout)!!.visibility)
    }

    @Test
    fun rowsOpenAboutSystemTestAndEyeCare() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val opened = ArrayList<android.content.Intent?>()
        for (row in intArrayOf(R.id.item_about, R.id.item_help, R.id.item_clear)) {
            Thread.sleep(850) // the rows ignore a tap within 800 ms of the last one
            activity.findViewById<View>(row)!!.performClick()
            opened.add(shadowOf(activity).nextStartedActivity)
        }
        assertEquals(listOf(AboutActivity::class.java.name, RunningCheckActivity::class.java.name,
            EyeKeepSettingActivity::class.java.name), opened.map { it?.component?.className ?: "nothing" })
        // The About page colours its text by fixed ranges; it opens with that text shown.
        val about = Robolectric.buildActivity(AboutActivity::class.java, opened[0]).setup().get()
        assertEquals(about.getString(R.string.about_detail_simple),
            about.findViewById<android.widget.TextView>(R.id.tertiaryText)!!.text.toString())
    }

    /** A cache under one kilobyte (what a short session leaves: one small image) is still offered for clearing. */
    @Test
    fun aSmallCacheIsClearedAfterAsking() {
        val app = RuntimeEnvironment.getApplication()
        File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }.resolve("image.0").writeBytes(ByteArray(755))
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val row = activity.findViewById<SettingItemBar>(R.id.item_cache)!!
        assertEquals(FileCacheUtils.MIN_SIZE, row.findViewById<TextView>(R.id.item_bar_des).text.toString())

        Thread.sleep(850) // the rows ignore a tap within 800 ms of the last one
        row.performClick()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val ask = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<CommonPop>().single()
        ask.findViewById<View>(R.id.btn_dialog_common_right).performClick()
        RewardsTestSupport.waitFor("the cache is cleared") { LoginTestSupport.latestToastText() == activity.getString(R.string.clear_cache_success) }
        assertEquals(FileCacheUtils.ZERO_SIZE, row.findViewById<TextView>(R.id.item_bar_des).text.toString())
        assertFalse(File(app.cacheDir, "image_manager_disk_cache/image.0").exists())
    }

    @Test
    fun sixQuickTapsOnTheTitleOpenTheQrTestPage() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val title = activity.findViewById<View>(R.id.tv_title_text)!!
        Thread.sleep(1100) // a tap more than a second after the last starts the count again
        repeat(6) { Thread.sleep(20); title.performClick() }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(QRCodeActivity::class.java.name, opened.component!!.className)
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, opened).setup().get()
        assertNotNull(qr.findViewById<View>(R.id.scan_view))
    }
}
