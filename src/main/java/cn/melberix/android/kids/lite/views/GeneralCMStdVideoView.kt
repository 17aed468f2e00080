/*
 * Adapts the library video view to this app by supplying its own controller layout, switching the
 * back button on or off as playback states change, and showing a toast near the top of the screen
 * for the Wi-Fi warning. Each state override runs the base method first. It then posts the
 * back-button change to the view's message queue, so the change runs after the base method's
 * synchronous work.
 */
package cn.melberix.android.kids.lite.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Toast
import cn.melberix.android.kids.lite.R
import cn.melberix.mediaplayer.CMStdVideoView

class GeneralCMStdVideoView : CMStdVideoView {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The base method still reads the attributes, but its return value is dropped and this app's
     * controller layout id is returned instead.
     */
    override fun readAttributes(attrs: AttributeSet?): Int {
        super.readAttributes(attrs)

        return R.layout.view_general_videocontroller
    }

    /**
     * The started, full-screen and replay states show the back button; the paused, stopped and
     * hide-controls paths hide it.
     */
    override fun showStartedState() {
        super.showStartedState()

        this.post {
            showCover3()
        }
    }

    override fun showPausedState() {
        super.showPausedState()
        this.post {
            hideCover1()
        }
    }

    override fun showFullState() {
        super.showFullState()
        this.post {
            showCover2()
        }
    }

    override fun showStoppedState() {
        super.showStoppedState()
        this.post {
            hideCover2()
        }
    }

    override fun showReplayState() {
        super.showReplayState()
        this.post {
            showCover1()
        }
    }

    override fun postHideControls() {
        super.postHideControls()
        this.post {
            hideCover3()
        }
    }


    /**
     * All three show helpers set VISIBLE and all three hide helpers set INVISIBLE, so a hidden
     * back button still keeps its layout space.
     */
    private fun showCover1() {
        backButton.visibility = View.VISIBLE
    }
    private fun hideCover1() {
        backButton.visibility = View.INVISIBLE
    }

    private fun showCover2() {
        backButton.visibility = View.VISIBLE
    }
    private fun hideCover2() {
        backButton.visibility = View.INVISIBLE
    }

    private fun showCover3() {
        backButton.visibility = View.VISIBLE
    }
    private fun hideCover3() {
        backButton.visibility = View.INVISIBLE
    }

    override fun showWifiWarning() {
        super.showWifiWarning()
        Toast.makeText(context, R.string.network_is_valid, Toast.LENGTH_SHORT)
            .apply {
                // Centres the toast at the top with no x offset and a y offset taken from a
                // dimension resource in another module.
                setGravity(Gravity.TOP or Gravity.CENTER, 0,
                    context.resources.getDimensionPixelSize(im.zego.videocapture.R.dimen.dp_35)
                )
            }
            .show()
    }
}
