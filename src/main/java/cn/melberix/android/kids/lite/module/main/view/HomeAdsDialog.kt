/*
 * Shows a home-page ad popup built from a HomeAdsBean: an image that routes to bean.router and a
 * close button, both of which report tracking events and dismiss the dialog. onCreate inflates the
 * layout, loads the picture and sizes the window from the screen width. show keeps the
 * navigation-hiding immersive mode while the dialog appears and reports that the popup was
 * displayed.
 */
package cn.melberix.android.kids.lite.module.main.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.module.main.data.HomeAdsBean
import cn.melberix.android.kids.lite.module.main.data.PlayVideoTrack
import cn.melberix.android.kids.lite.routeUrl
import cn.melberix.android.kids.lite.utils.EventTracker
import cn.melberix.android.kids.lite.utils.ImageLoader2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class HomeAdsDialog(myContext: Context, val bean: HomeAdsBean) :
  Dialog(myContext, R.style.MelbeRixDialog) {

  /**
   * Kept so routeUrl navigates from the context the dialog was created with.
   */
  val hostContext = myContext

  fun setImmersiveMode() {
    val decorView = window!!.decorView as ViewGroup
    val visibility = decorView.systemUiVisibility
    // ORs onto the current flags, so flags already set on the decor view stay in place.
    val hideFlags = visibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    decorView.systemUiVisibility = hideFlags
  }

  override fun show() {
    // The window stays unfocusable until the immersive flags are copied onto the decor view, which
    // keeps the navigation bar hidden as the dialog appears. The flag is cleared afterwards so the
    // dialog can take focus.
    window?.setFlags(
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    );
    super.show()
    setImmersiveMode()
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    EventTracker.sendHomepagePopupShow(bean.picUrl, bean.router)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.fragment_home_ads)
    val image = findViewById<ImageView>(R.id.image)
    val track = PlayVideoTrack()
    // If either view is missing from the layout, it is simply left without a listener.
    if (image != null) {
      ImageLoader2.loadImageWithCache(image, bean.picUrl, true)
      image.setOnClickListener { v ->
        onAdClick(track, v)
      }
    }
    val close = findViewById<View>(R.id.close)
    if (close != null) {
      close.setOnClickListener { v ->

        onCloseClick(v)
      }
    }

    // For a 1080 px wide screen: 1080 × 0.81333 gives 878 px of width, and 878 / 0.742 gives 1183
    // px of height.
    val displayWidth = (ScreenUtils.getScreenWidth(context) * 0.81333333f).toInt()
    val displayHeight = (displayWidth / 0.742092457420924f).toInt()
    window?.setLayout(displayWidth, displayHeight)
    val params = window?.attributes
    params?.gravity = Gravity.CENTER
  }

  @SensorsDataInstrumented
  private fun onAdClick(track: PlayVideoTrack, v: View) {
    // The route callback's data is recorded as the video URL, with an empty title, and reported as
    // a video play.
    routeUrl(hostContext, bean.router) { data ->
      track.video_url = data
      track.video_title = ""
      EventTracker.reportPlayVideo(track)
    }
    EventTracker.reportMarketingClick("首页", "弹窗",bean.id,bean.name,bean.router,"点击进入详情",bean.startTime)
    EventTracker.sendPopupClick(bean.router)
    // Dismisses only after every tracking call has been made.
    dismiss()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

  @SensorsDataInstrumented
  private fun onCloseClick(v: View) {
    // Reports the same marketing event as an ad click, but with the close action label, and does
    // not route.
    EventTracker.reportMarketingClick("首页", "弹窗",bean.id,bean.name,bean.router,"关闭",bean.startTime)
    dismiss()
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
