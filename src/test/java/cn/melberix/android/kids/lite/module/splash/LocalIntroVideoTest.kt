package cn.melberix.android.kids.lite.module.splash

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.callback.EmptyInteractListener
import com.melberix.interact_video.media.ImageLoader2
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The bundled first-launch video (assets/codecamp/local.itv) on the interactive player, set up the
 * way SplashActivity sets it up. The host has no video decoder: every source is given a 3-second
 * length and reports rendering start 10 ms in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalIntroVideoTest {

    @Before
    fun simulateMedia() {
        ShadowMediaPlayer.setMediaInfoProvider {
            ShadowMediaPlayer.MediaInfo(3000, 0).apply { scheduleInfoAtOffset(10, 3, 0) }
        }
    }

    @After
    fun resetMedia() {
        ShadowMediaPlayer.resetStaticState()
    }

    private fun playLocalIntro(onReady: () -> Unit, onReset: () -> Unit) {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The application installs the player's image loader at start (ImageEngine in
        // KidsApplicationLike); this config shows no images.
        ImageLoader2.getInstance().init(activity, object : ImageLoader2.Loader {
            override fun loadImage(url: String?, imageView: ImageView?) {}
            override fun loadUri(uri: Uri?, imageView: ImageView?) {}
            override fun preloadImages(list: MutableList<String>?) {}
        })
        val itv = activity.assets.open("codecamp/local.itv").bufferedReader().use { it.readText() }
        val config = Gson().fromJson(itv, InteractConfig::class.java)
        val view = InteractVideoView(activity, null)
        activity.setContentView(view)
        val player = InteractManager.create(activity)
            .withConfig(config, null, "")
            .withCurrentSegmentIndex(1)
            .withEnabled(false)
            .withCallback(object : EmptyInteractListener() {
                override fun onResume() = onReady()
                override fun onReset() = onReset()
            })
        view.setUp(player)
        view.clearHistory()
    }

    /** The video renders (the splash shows it) and, after its only story, the player resets. */
    @Test
    fun introPlaysAndResetsAfterTheLastStory() {
        var ready = false
        var reset = false
        playLocalIntro({ ready = true }, { reset = true })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("rendering start reported", ready)
        assertFalse("not reset while playing", reset)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue("reset after the last story", reset)
    }
}
