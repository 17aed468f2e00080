/*
 * Inflates a share card, fills its text from the cached user info and the achievement, and loads
 * three images: a QR code, a rounded avatar and a seal icon. Each image advances the shared
 * loadedCount once, whether it loads, fails or is skipped for empty input. Whichever step brings
 * the count to 3 hands the finished view to ready. The count is instance state reset at the start
 * of each build, so overlapping builds on one builder would share it.
 */
package cn.melberix.android.kids.lite.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.kids.lite.module.achievement.AchievementInfo
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.GlideRoundTransform
import cn.melberix.android.kids.lite.utils.getAppDimension
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import im.zego.videocapture.R

class ShareCardBuilder {
    // 二维码、头像、勋章三张图都处理完成（数到 3）后回调 ready
    private var loadedCount = 0

    fun buildShareImage(
        context: Context,
        achievementInfo: AchievementInfo?,
        qrcodeText: String?,
        contentTitle: String?,
        ready: (View) -> Unit
    ) {
        // Reset so a reused builder counts this build's images from zero.
        loadedCount = 0

        // Inflated with no parent, so ready receives a detached view.
        val printView = LayoutInflater.from(context).inflate(R.layout.view_work_print, null, false)

        val tvReporter = printView?.findViewById<TextView>(R.id.tv_reporter)
        val ivReporterAvatar = printView?.findViewById<ImageView>(R.id.iv_reporter_avatar)
        val tvContent = printView?.findViewById<TextView>(R.id.tv_content)
        val ivSeal = printView?.findViewById<ImageView>(R.id.iv_seal)
        val ivQrcode = printView?.findViewById<ImageView>(R.id.iv_qrcode)

        // Empty QR text counts the QR as done at once, and so does a null bitmap from
        // createQRCode. Neither case checks for 3, because the avatar and seal steps that follow
        // do.
        if (!TextUtils.isEmpty(qrcodeText)) {
            // The QR side in pixels is the dp_80 dimension, truncated to an int.
            val finalSize: Float = R.dimen.dp_80.getAppDimension()
            val bitmap = com.king.zxing.util.CodeUtils.createQRCode(qrcodeText, finalSize.toInt())
            if (bitmap == null) {
                ++loadedCount
            } else {
                // The bitmap still goes through Glide, so the QR is counted in a callback like the
                // two URL images.
                showBitmap(context, ivQrcode, bitmap, printView, ready)
            }
        } else {
            loadedCount++
        }

        val userInfo = MelbeRixAccountHelper.getCachedUserInfo()
        tvReporter?.text = userInfo?.nickname
        tvContent?.text = contentTitle
        printView?.findViewById<TextView>(R.id.tv_work_name)?.text =
            context.getString(R.string.achieve_report_title, achievementInfo?.title)
        val avatarUrl = userInfo?.avatar_url
        val iconUrl = achievementInfo?.iconUrl
        Log.d(
            "ShareWxUtil",
            "getShareImage: \n 作者图像: $avatarUrl \n 勋章图片:$iconUrl \n 二维码信息: $qrcodeText"
        )
        // Example: with a QR bitmap, an empty avatar URL and a working icon URL, the avatar step
        // makes the count 1 at once. The QR and icon callbacks then make it 2 and 3 in either
        // order, and the last one calls ready. With no QR text and both URLs empty, the count
        // reaches 3 inside this method, so ready runs before it returns.
        loadRoundedImage(context, ivReporterAvatar, avatarUrl, printView, ready)
        loadNetworkImage(context, ivSeal, iconUrl, printView, ready)
    }

    private fun showBitmap(
        context: Context,
        imageView: ImageView?,
        bitmap: Bitmap?,
        view: View,
        ready: (View) -> Unit
    ) {
        Glide.with(context).asBitmap().load(bitmap).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                Log.d("ShareWxUtil", "onResourceReady: bitmap 加载完成------>$bitmap")
                imageView?.setImageBitmap(resource)
                ++loadedCount
                if (loadedCount == 3) {
                    ready.invoke(view)
                }
            }

            // Only logs; clearing does not change the count.
            override fun onLoadCleared(placeholder: Drawable?) {
                Log.e("ShareWxUtil", "onLoadCleared: ------>")
            }
        })
    }

    private fun loadNetworkImage(
        context: Context,
        imageView: ImageView?,
        url: String?,
        view: View,
        ready: (View) -> Unit
    ) {
        // A missing URL counts as finished, so the card is still delivered without this image.
        if (TextUtils.isEmpty(url)) {
            loadedCount++
            if (loadedCount == 3) {
                ready.invoke(view)
            }
            return
        }

        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {
            // Failure is counted too, so one broken URL does not hold back ready.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Log.e("ShareWxUtil", "onLoadFailed: image ------>$url")
                ++loadedCount
                if (loadedCount == 3) {
                    ready.invoke(view)
                }
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                Log.d("ShareWxUtil", "onResourceReady: image 加载完成------>$url")
                imageView?.setImageDrawable(resource)
                ++loadedCount
                if (loadedCount == 3) {
                    ready.invoke(view)
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                Log.e("ShareWxUtil", "onLoadCleared: ------>")
            }
        })
    }

    private fun loadRoundedImage(
        context: Context,
        imageView: ImageView?,
        url: String?,
        view: View,
        ready: (View) -> Unit
    ) {
        if (TextUtils.isEmpty(url)) {
            ++loadedCount
            if (loadedCount == 3) {
                ready.invoke(view)
            }
            return
        }
        // The avatar is passed through GlideRoundTransform with argument 34 before it reaches the
        // target.
        val options = RequestOptions().transform(GlideRoundTransform(context, 34))
        Glide.with(context).load(url).apply(options).into(object : CustomTarget<Drawable>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Log.e("ShareWxUtil", "onLoadFailed: image ------>$url")
                ++loadedCount
                if (loadedCount == 3) {
                    ready.invoke(view)
                }
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                Log.d("ShareWxUtil", "onResourceReady: image 加载完成------>$url")
                imageView?.setImageDrawable(resource)
                ++loadedCount
                if (loadedCount == 3) {
                    ready.invoke(view)
                }
            }

            // Only logs, as in the other targets; the count is unaffected.
            override fun onLoadCleared(placeholder: Drawable?) {
                Log.e("ShareWxUtil", "onLoadCleared: ------>")
            }
        })
    }
}
