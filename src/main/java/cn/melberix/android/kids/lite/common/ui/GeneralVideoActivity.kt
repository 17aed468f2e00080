/*
 * Shows a single video in landscape: start puts the URL into the "videoUrl" extra, and onCreate
 * reads it back and adds a GeneralVideoFragment into fl_content. Immersive bars are set up on
 * create and reapplied whenever the system reports the fullscreen flag cleared. onResume requests
 * sensor landscape each time the activity comes back.
 */
package cn.melberix.android.kids.lite.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.GeneralVideoBiding
import cn.melberix.android.kids.lite.http.net.BaseActivity2
import cn.melberix.android.kids.lite.http.net.BaseViewModel2
import cn.melberix.android.kids.lite.utils.setSensorLandscape

class GeneralVideoActivity : BaseActivity2<GeneralVideoBiding, BaseViewModel2>() {

    companion object {
        @JvmStatic
        fun start(context: Context, videoUrl: String) {
            // The extra key must match the one read in onCreate.
            context.startActivity(
                Intent(context, GeneralVideoActivity::class.java).putExtra(
                    "videoUrl",
                    videoUrl
                )
            )
        }
    }

    override fun createViewModel(): BaseViewModel2 {
        return BaseViewModel2()
    }

    override fun isLightStatusBarMode(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()

        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            // A zero result means the fullscreen bit was cleared, so the immersive bars are set up
            // again.
            if(it.and(View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 )
            {
                initImmersionBar()
            }
        }

        // A missing extra becomes an empty string before it reaches the fragment.
        val videoUrl = intent.getStringExtra("videoUrl")
        // 添加视频组件
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content, GeneralVideoFragment.newInstance(videoUrl ?: ""))
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Orientation is requested again on every resume.
        setSensorLandscape(this)
    }

    override fun contentViewId(): Int {
        return R.layout.activity_general_video
    }
}
