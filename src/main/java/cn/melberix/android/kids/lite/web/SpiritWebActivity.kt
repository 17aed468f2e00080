/*
 * A full-screen web screen built on CommonWebActivity2. It opens a fixed page, replaces the title
 * bar with a floating back button, applies setSensorLandscape on each resume and reports how long
 * the screen stayed open. start checks for a non-empty key and passes it, the user id and the page
 * settings as intent extras. init records a start time, and onDestroy turns it into the elapsed
 * duration sent through EventTracker.
 */
package cn.melberix.android.kids.lite.web

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import im.zego.videocapture.R
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.common.util.ToastUtils2
import cn.melberix.android.kids.lite.openLoginWithParam
import cn.melberix.android.kids.lite.utils.setSensorLandscape

/**
 * des :灵知新打开页面
 */
open class SpiritWebActivity : CommonWebActivity2() {

    override fun isStatusBarDarkFont(): Boolean = false

    var startTime = 0L

    companion object {
        const val KEY_URL = "url"
        const val KEY_TITLE_IS_SHOW = "is_show_title"
        const val KEY_TITLE = "title"

        fun start(context: Context, key: String?, codeMonUserId: String?) {
            // A null or empty key shows a toast and opens login instead of the page.
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
            if (key.isNullOrEmpty()) {
                ToastUtils2.showLongToast(context, "请先登录~")
                openLoginWithParam(context)
                return
            }
            val intent = Intent(context, SpiritWebActivity::class.java)
            intent.putExtra(
                KEY_URL, "https://x.learn.example/?source=Rocket"
            )
            intent.putExtra(KEY_TITLE, "")
            intent.putExtra(KEY_TITLE_IS_SHOW, false)
            intent.putExtra("key_title_token", key)
            intent.putExtra("key_user_id", codeMonUserId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun init() {
        super.init()
        // elapsedRealtime is monotonic, so changes to the wall clock do not affect the measured
        // duration.
        startTime = SystemClock.elapsedRealtime()
    }

    override fun initView() {
        super.initView()
        val spiritBackBtn = ImageView(this@SpiritWebActivity)
        // An 87 by 32 dp button, pinned to the top end with 13 dp margins, is added to the
        // container over the page.
        val layoutParams =
            FrameLayout.LayoutParams(ScreenUtils.dp2px(this, 87f), ScreenUtils.dp2px(this, 32f))
        layoutParams.gravity = Gravity.END
        layoutParams.topMargin = ScreenUtils.dp2px(this, 13F)
        layoutParams.marginEnd = ScreenUtils.dp2px(this, 13F)
        spiritBackBtn.setImageResource(R.drawable.activity_codemon_back)
        spiritBackBtn.layoutParams = layoutParams
        mDataBinding.titleBar.visibility = View.GONE
        mDataBinding.container.addView(spiritBackBtn)
        spiritBackBtn.setOnClickListener {
            onBackPressed()
        }

        window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                initImmersionBar()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the orientation setting is applied again each time the screen
        // comes back to the foreground.
        setSensorLandscape(this)
    }

    override fun onDestroy() {
        // Time on screen in milliseconds: a start at 10000 and a destroy at 70000 gives 60000. A
        // null userId is reported as "0".
        val endTime = SystemClock.elapsedRealtime() - startTime
        var userId = userId
        userId = userId ?: "0"
        EventTracker.sendCodemonBack(endTime, userId)
        super.onDestroy()
    }
}
