/*
 * Drives the video route end to end under Robolectric: a host activity calls openVideo, the intent
 * it started is taken from the shadow application and built into a GeneralVideoActivity, and the
 * main looper is advanced so the player can reach its state. Before each activity is built,
 * ShadowMediaPlayer is told what a data source holds, either a one-minute clip or an IOException,
 * and that choice decides whether CMVideoView ends up playing or in error. The second test counts
 * live threads named EyeDetector before and after the player starts, so it only counts the
 * detector this activity started, and checks that taking the activity down ends it.
 */
package cn.melberix.android.kids.lite.common.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.openVideo
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.mediaplayer.CMVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.IOException
import java.time.Duration

/**
 * openVideo routes /video to GeneralVideoActivity, whose fragment plays the address; a missing file shows the player's error.
 * With the eye-distance hint on, the camera it watches through is closed when the video screen is left.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralVideoActivityTest {

    @Test
    fun aVideoRouteOpensThePlayerAndPlays() {
        val url = "http://127.0.0.1:18080/cdn/video/intro.mp4"
        // MediaInfo(60_000, 0) gives a 60-second duration and no preparation delay; it has to be
        // registered before the activity is built so the player finds it when it sets its data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        openVideo(host, url)
        // nextStartedActivity pops the intent openVideo recorded on the shadow application;
        // Robolectric does not launch it, so it is passed to buildActivity by hand.
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(GeneralVideoActivity::class.java.name, intent.component!!.className)

        val player = Robolectric.buildActivity(GeneralVideoActivity::class.java, intent).setup().get()
        // Half a second of looper time lets the fragment prepare the player and start it; with no
        // preparation delay this is enough to see STATE_PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val video = player.findViewById<CMVideoView>(R.id.std_video_view)
        assertEquals(CMVideoView.STATE_PLAYING, video.state)

        // A video whose file is missing: the player shows its error view.
        val missing = "http://127.0.0.1:18080/cdn/video/missing.mp4"
        // addException makes setting this data source throw the IOException, which drives the
        // player into STATE_ERROR.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), IOException("404"))
        Thread.sleep(600) // past the router's double-tap guard
        openVideo(host, missing)
        val failed = Robolectric.buildActivity(GeneralVideoActivity::class.java,
            shadowOf(host.application).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(CMVideoView.STATE_ERROR, failed.findViewById<CMVideoView>(R.id.std_video_view).state)
        assertTrue(failed.findViewById<View>(R.id.btn_error).isShown)
        val message = failed.getString(R.string.cm_player_error)
        // The error text is searched for across the whole window tree, not by id, so any visible
        // TextView holding the string satisfies the check.
        assertTrue(failed.window.decorView.find { it is TextView && it.isShown && it.text.toString() == message })
    }

    @Test
    fun leavingTheVideoWithTheEyeHintOnClosesTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        AppPrefs.putBoolean("eye_distance_hint", true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        val url = "http://127.0.0.1:18080/cdn/video/intro.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Evaluated afresh on each call; taking the difference with before keeps detector threads
        // left by earlier tests out of the count.
        val detectors = { Thread.getAllStackTraces().keys.filter { it.name == "EyeDetector" && it.isAlive }.toSet() }
        val before = detectors()
        val player = Robolectric.buildActivity(GeneralVideoActivity::class.java,
            Intent(app, GeneralVideoActivity::class.java).putExtra("videoUrl", url)).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The eye detector watches through the front camera while the video plays.
        val watching = detectors() - before
        assertEquals(1, watching.size)

        // Runs the activity down through onPause, onStop and onDestroy, then join gives each
        // detector thread up to two seconds to end before the check.
        player.pause().stop().destroy()
        watching.forEach { it.join(2_000) }
        assertTrue(watching.none { it.isAlive })
    }

    /**
     * Depth-first over this view and its descendants, stopping at the first view that matches.
     */
    private fun View.find(cond: (View) -> Boolean): Boolean =
        cond(this) || (this is ViewGroup && (0 until childCount).any { getChildAt(it).find(cond) })
}
