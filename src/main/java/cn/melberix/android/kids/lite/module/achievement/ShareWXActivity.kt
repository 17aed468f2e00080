/*
 * Runs one share attempt from start to finish. launch packs the achievement info, link, text and
 * share type into an Intent, and onCreate reads them back. onCreate then asks ShareCardBuilder to
 * build a share view, renders that view into a bitmap the size of the screen through
 * WxShareHelper, and hands the bitmap to shareToWx. Each share outcome finishes the activity, and
 * so does onStop.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import share.sdk.core.api.listener.ShareListener
import cn.melberix.android.kids.lite.share.ShareCardBuilder
import cn.melberix.android.kids.lite.utils.WxShareHelper

class ShareWXActivity : AppCompatActivity() {
    /**
     * This stays null until onCreate assigns it, which happens before buildShareImage can call
     * back; the safe calls leave bitmap null and skip the share if it is missing.
     */
    private var shareHelper: WxShareHelper? = null
    private val shareManager = ShareCardBuilder()

    companion object {
        //启动器
        fun launch(
            context: Context,
            achievementInfo: AchievementInfo,
            shareLink: String?,
            shareText: String?,
            shareType: Int?
        ) {
            // These extra keys must match the keys onCreate reads; AchievementInfo travels as a
            // Parcelable.
            val intent = Intent(context, ShareWXActivity::class.java).apply {
                putExtra("extra_data", achievementInfo)
                putExtra("share_link", shareLink)
                putExtra("share_text", shareText)
                putExtra("share_type", shareType)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //获取屏幕宽高
        val displayMetrics = application.resources.displayMetrics
        val mScreenWidth = displayMetrics.widthPixels
        val mScreenHeight = displayMetrics.heightPixels

        // If the extra is absent this is null, and it is passed on to buildShareImage unchanged.
        val achievementInfo = intent?.getParcelableExtra<AchievementInfo>("extra_data")
        val shareLink = intent.getStringExtra("share_link")
        val shareText = intent.getStringExtra("share_text")
        // A null shareType from launch reads back as the default 0.
        val shareType = intent.getIntExtra("share_type", 0)

        shareHelper = WxShareHelper(this)
        // The callback receives the built view, which is drawn at the full screen width and height
        // taken above.
        shareManager.buildShareImage(
            this,
            achievementInfo,
            shareLink,
            shareText
        ) { view ->
            val bitmap: Bitmap? = shareHelper?.createBitmap(view, mScreenWidth, mScreenHeight)
            Log.d(
                "ShareWXActivity",
                "onCreate: 生成图片信息:------> bitmap: $bitmap  mScreenWidth: $mScreenWidth  mScreenHeight:$mScreenHeight"
            )
            shareHelper?.shareToWx(this, bitmap, shareType, object : ShareListener {
                override fun onCancel(scene: String?) {
                    Log.e("ShareWXActivity", "onCancel: 分享取消----->")
                    finish()
                }

                override fun onFailure(scene: String?) {
                    Log.e("ShareWXActivity", "onFailure: 分享失败----->")
                    finish()
                }

                override fun onSuccess(scene: String?) {
                    Log.e("ShareWXActivity", "onSuccess: 分享成功----->")
                    finish()
                }
            })
        }
    }


    /**
     * The activity is finished as soon as it is no longer visible, for example once another app
     * comes to the front, so it is never resumed.
     */
    override fun onStop() {
        super.onStop()
        finish()
    }
}
