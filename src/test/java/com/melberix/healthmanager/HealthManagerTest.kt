package com.melberix.healthmanager

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.melberix.healthmanager.config.SplashConfig
import com.melberix.healthmanager.controller.HealthManagerController
import com.melberix.healthmanager.ui.HealthManagerCoverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Calendar

/**
 * The health rules as the app sets them (KidsApplicationLike.initHealthManager): rest time
 * 21:00–06:00 and a 30-minute use limit, checked every 300 s once an activity of the app is up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HealthManagerTest {

    /** The app's own health config (the splash screen is left out: none is started here). */
    private fun appConfig(restTimeOn: Boolean = true) = SplashConfig.create()
        .setClearOnExit(false)
        .setRefreshInterval(300)
        .configure(21, 0, 0, 6, 0, 0, restTimeOn)
        .setSessionTimeout(1 * 30 * 60)

    private fun at(hour: Int, minute: Int, second: Int = 0): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
    }

    @Test
    fun restTimeRunsFromNineInTheEveningToSixInTheMorning() {
        val settings = HealthManagerSettings.instance
        settings.config = appConfig()
        assertFalse(settings.isRestTime(at(20, 59, 59)))
        assertTrue(settings.isRestTime(at(21, 0)))
        assertTrue(settings.isRestTime(at(23, 30)))
        assertTrue(settings.isRestTime(at(0, 0)))
        assertTrue(settings.isRestTime(at(5, 59, 59)))
        assertFalse(settings.isRestTime(at(6, 0)))
        assertFalse(settings.isRestTime(at(12, 0)))

        settings.config = appConfig(restTimeOn = false)
        assertFalse(settings.isRestTime(at(23, 30)))
    }

    @Test
    fun halfAnHourOfUseOpensTheCoverAndATapStartsTheCountAgain() {
        val app = RuntimeEnvironment.getApplication()
        // Rest time off, so the time of day the test runs at does not matter.
        HealthManager.init(app, appConfig(restTimeOn = false))
        val settings = HealthManagerSettings.instance
        settings.config = appConfig(restTimeOn = false)
        settings.reset()
        HealthManagerController.instance.close()

        Robolectric.buildActivity(Activity::class.java).setup()
        // The app comes to the foreground: use time runs.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_START)
        val main = shadowOf(Looper.getMainLooper())

        main.idleFor(Duration.ofMinutes(25))
        assertEquals(25 * 60L, settings.usedSeconds())
        assertNull(shadowOf(app).nextStartedActivity)

        // The limit is seen at the first check (every 300 s) once 30 minutes are used.
        main.idleFor(Duration.ofMinutes(10))
        val cover = shadowOf(app).nextStartedActivity
        assertEquals(HealthManagerCoverActivity::class.java.name, cover.component!!.className)
        // While the cover is up, use time stands still.
        val used = settings.usedSeconds()
        main.idleFor(Duration.ofMinutes(10))
        assertEquals(used, settings.usedSeconds())
        assertNull(shadowOf(app).nextStartedActivity)

        val coverActivity = Robolectric.buildActivity(HealthManagerCoverActivity::class.java, cover).setup().get()
        coverActivity.findViewById<android.view.View>(android.R.id.content)!!.performClick()
        assertTrue(coverActivity.isFinishing)
        assertEquals(0L, settings.usedSeconds())
    }
}
