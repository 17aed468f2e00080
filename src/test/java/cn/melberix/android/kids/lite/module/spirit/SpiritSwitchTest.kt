/*
 * Tests that the spirit switch in the settings decides whether the floating spirit is shown. The
 * test turns the switch off through the page's data binding and checks that the preference is
 * written at once. It then opens MainActivity and waits past the spirit's delay to confirm no
 * FloatSpriteView was added. After that it turns the switch on in a fresh settings page and
 * expects exactly one spirit on that page. sprites walks the view tree recursively and counts, so
 * a duplicate spirit would also fail the check.
 */
package cn.melberix.android.kids.lite.module.spirit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.melberix.android.kids.lite.KidsApplicationLike
import androidx.databinding.DataBindingUtil
import cn.melberix.android.kids.lite.databinding.SettingDataBinding
import cn.melberix.android.kids.lite.module.main.view.MainActivity
import cn.melberix.android.kids.lite.module.parentcenter.view.SettingActivity
import cn.melberix.android.kids.lite.module.spirit.floatview.FloatSpriteView
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.views.SettingItemBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.time.Duration
import cn.melberix.android.kids.lite.AppHttpTestSupport
import org.junit.After

/**
 * The spirit's switch in the settings (ai_sprite_switcher): off, no spirit shows on the main screen; on
 * again, it shows on the page in front.
 */
@RunWith(RobolectricTestRunner::class)
class SpiritSwitchTest {

    /**
     * Returns the number of FloatSpriteView instances anywhere under v, counting v itself.
     */
    private fun sprites(v: View): Int = when (v) {
        is FloatSpriteView -> 1
        is ViewGroup -> (0 until v.childCount).sumOf { sprites(v.getChildAt(it)) }
        else -> 0
    }

    /** The settings row the page binds as its spirit switch. */
    private fun spiritRow(settings: SettingActivity): SettingItemBar =
        DataBindingUtil.findBinding<SettingDataBinding>(settings.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!.itemFeedback

    /** No call of the app's HTTP clients outlives the test (see AppHttpTestSupport). */
    @After
    fun awaitHttpCalls() = AppHttpTestSupport.awaitIdle()

    @Test
    fun withTheSwitchOffNoSpiritShowsAndOnAgainItDoes() {
        StubServer.start()
        KidsApplicationLike.initServices()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup()
        // Writing the switch here, before the page closes, is what makes the next assertion
        // meaningful: the preference is saved as soon as the switch changes.
        spiritRow(settings.get()).getSwitch().isChecked = false
        assertFalse(AppPrefs.getBoolean("ai_sprite_switcher", true))
        // The settings page is paused and stopped but not finished, so the main screen built next
        // is the page in front.
        settings.pause().stop()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 2500 ms is longer than the 2 s after which the spirit first appears on the main screen,
        // so a missing spirit here means it was suppressed rather than not yet shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        val content = main.findViewById<ViewGroup>(android.R.id.content)
        assertEquals(0, sprites(content))

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        spiritRow(again).getSwitch().isChecked = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The count must be exactly 1: turning the switch on adds the spirit to the settings page
        // in front within 100 ms, and it adds it only once.
        assertEquals(1, sprites(again.findViewById(android.R.id.content)))
    }
}
