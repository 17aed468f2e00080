/*
 * Runs EyeKeepSettingActivity under Robolectric with RxJava's computation scheduler replaced by a
 * TestScheduler, so time moves only when the test says. The test flips the use-time and distance
 * switches and checks that they reach AppPrefs and GlobalTimerTrigger. It then advances the clock
 * to just under and then past the threshold, draining the main looper each time, and searches the
 * window's view tree for the popup. tearDown switches the hint off and resets the Rx plugins so
 * later tests start from the default schedulers.
 */
package cn.melberix.android.kids.lite.module.mine.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.module.mine.view.UseTimeHintPopup
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.android.kids.lite.views.SettingItemBar
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The eye-care switches are kept in the app's preferences; with the use-time hint on, about
 * fifteen minutes of use bring up the UseTimeHintPopup over the page in front.
 */
@RunWith(RobolectricTestRunner::class)
class EyeKeepSettingActivityTest {
    /**
     * Virtual clock: timers scheduled on the computation scheduler fire only when advanceTimeBy
     * moves it.
     */
    private val clock = TestScheduler()

    @After
    fun tearDown() {
        // The hint is switched through a static call, so its state outlives this test instance and
        // is turned off here.
        GlobalTimerTrigger.setUseTimeHintEnabled(false)
        RxJavaPlugins.reset()
    }

    @Test
    fun theUseTimeHintComesAfterFifteenMinutesOnceSwitchedOn() {
        // Set before the activity is built, so timers it schedules on the computation scheduler
        // use the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val activity = Robolectric.buildActivity(EyeKeepSettingActivity::class.java).setup().get()
        val useTime = activity.findViewById<SettingItemBar>(R.id.thirdSettingBar)!!
        val distance = activity.findViewById<SettingItemBar>(R.id.secondSettingBar)!!
        assertFalse(useTime.getSwitch().isChecked)
        useTime.getSwitch().isChecked = true
        distance.getSwitch().isChecked = true
        assertTrue(AppPrefs.instance.getBoolean("use_time_hint", false))
        assertTrue(AppPrefs.instance.getBoolean("eye_distance_hint", false))
        assertTrue(GlobalTimerTrigger.isUseTimeHintEnabled())

        // At 14 minutes the threshold is not reached yet; idle() runs whatever the timer posted
        // before the search.
        clock.advanceTimeBy(14 * 60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(find(activity.window.decorView))
        // Two more minutes make 16, past the threshold, so the popup must now be attached.
        clock.advanceTimeBy(2 * 60, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull("the use-time hint is shown", find(activity.window.decorView))
    }

    /**
     * Depth-first search that returns the first UseTimeHintPopup in the tree, or null when none is
     * attached.
     */
    private fun find(view: View): UseTimeHintPopup? {
        if (view is UseTimeHintPopup) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
