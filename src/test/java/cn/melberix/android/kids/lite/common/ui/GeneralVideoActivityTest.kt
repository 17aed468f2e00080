package cn.melberix.android.kids.lite.common.ui

import android.app.Activity
import android.os.Looper
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.openVideo
import cn.melberix.mediaplayer.CMVideoView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Job 20: openVideo routes /video to GeneralVideoActivity, whose fragment plays the address. */
@RunWith(RobolectricTestRunner::class)
class GeneralVideoActivityTest {

    @Test
    fun aVideoRouteOpensThePlayerAndPlays() {
        val url = "http://127.0.0.1:18080/cdn/video/intro.mp4"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        openVideo(host, url)
        val intent = shadowOf(host.application).nextStartedActivity
        assertEquals(GeneralVideoActivity::class.java.name, intent.component!!.className)

        val player = Robolectric.buildActivity(GeneralVideoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val video = player.findViewById<CMVideoView>(R.id.std_video_view)
        assertEquals(CMVideoView.STATE_PLAYING, video.state)
    }
}
