/*
 * Shows a full-screen share card for an artwork: the image, the user's avatar and nickname, the
 * course name and a QR code built from the share link. setupViews fills these views when the popup
 * is created. One second later, once layout has been measured, it resizes the artwork to a 3:4
 * frame, and on non-tablets it sets the height of the cl_decorate_work block from the space left
 * over. The timeline, session and save buttons each render cl_content to a bitmap and pass it
 * through BitmapUtils.changeColor. The two share buttons then send it through WeChat, and the save
 * button writes it to storage after a permission check.
 */
package cn.melberix.android.kids.lite.module.art.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.util.DimenUtils
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.BitmapUtils
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ImageSaver
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity
import com.bumptech.glide.Glide
import com.king.zxing.util.CodeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.File

@SuppressLint("ViewConstructor")
open class ArtSharePopup(
    context: Context,
    val url: String?,
    val courseName: String,
    val shareUrl: String?,
    val templateId: Int?,
    val courseId: String,
    val bitmap: Bitmap?,
) : CMFullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_art_share
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
    }

    private fun setupViews() {
        // Keeps the popup hidden until the delayed sizing runs, so the layout is never shown
        // before it is sized.
        visibility = View.INVISIBLE
        // Fit the artwork into a 3:4 frame once the views have been measured
        findViewById<ConstraintLayout>(R.id.cl_content).postDelayed({
            visibility = View.VISIBLE
            // Read after the delay because measuredWidth and measuredHeight stay 0 until the first
            // measure pass.
            val artWidth = findViewById<ImageView>(R.id.art_view).measuredWidth.toFloat()
            val artHeight = findViewById<ImageView>(R.id.art_view).measuredHeight.toFloat()
            val contentSet = ConstraintSet()
            contentSet.clone(findViewById<ConstraintLayout>(R.id.cl_content))
            contentSet.clear(R.id.art_view)
            // A frame wider than 3:4 keeps its height and narrows its width; otherwise it keeps
            // its width and takes a height of width*4/3. For example, 600x600 (ratio 1) becomes
            // 450x600, and 300x600 (ratio 0.5) becomes 300x400.
            if (artWidth / artHeight > 0.75) {
                val artLayoutParams = findViewById<ImageView>(R.id.art_view).layoutParams
                artLayoutParams.height = artHeight.toInt()
                val artHeight = artLayoutParams.height
                artLayoutParams.width = (artHeight * 0.75).toInt()
                contentSet.constrainWidth(R.id.art_view, artLayoutParams.width)
                contentSet.constrainHeight(R.id.art_view, artHeight)
            } else {
                contentSet.constrainWidth(R.id.art_view, artWidth.toInt())
                contentSet.constrainHeight(R.id.art_view, (artWidth * 4f / 3).toInt())
            }
            // clear removed all of art_view's constraints, so it is anchored again: to
            // cl_decorate_work at the start, end and top, and to the guideline at the bottom.
            contentSet.connect(R.id.art_view, ConstraintSet.START, R.id.cl_decorate_work, ConstraintSet.START)
            contentSet.connect(R.id.art_view, ConstraintSet.END, R.id.cl_decorate_work, ConstraintSet.END)
            contentSet.connect(R.id.art_view, ConstraintSet.TOP, R.id.cl_decorate_work, ConstraintSet.TOP)
            contentSet.connect(R.id.art_view, ConstraintSet.BOTTOM, R.id.guideline, ConstraintSet.TOP)
            contentSet.applyTo(findViewById(R.id.cl_content))

            val shareSet = ConstraintSet()
            shareSet.clone(findViewById<ConstraintLayout>(R.id.cl_share))
            if (!DeviceUtils.isTablet(context)) {
                // The leftover is cl_content's measured height minus the new artwork height, the
                // QR code's height and 48dp; for example, 1200 - 800 - 200 - 48 = 152.
                val arHeight = findViewById<ConstraintLayout>(R.id.cl_content).measuredHeight -
                        contentSet.getHeight(R.id.art_view) -
                        findViewById<ImageView>(R.id.iv_ar_code).measuredHeight -
                        context.resources.getDimension(R.dimen.dp_48)
                // Only a positive leftover is applied, giving cl_decorate_work cl_content's height
                // minus it (1048 in the example above); tablets and non-positive leftovers keep
                // the layout's own height.
                if (arHeight > 0) {
                    shareSet.constrainHeight(R.id.cl_decorate_work, (findViewById<ConstraintLayout>(R.id.cl_content).height - arHeight).toInt())
                }
            }
            shareSet.applyTo(findViewById(R.id.cl_share))
        }, 1000)
        // A templateId of 0 shows the bitmap passed in; any other value, null included, loads url
        // with Glide.
        if (templateId == 0){
            findViewById<ImageView>(R.id.art_view).setImageBitmap(bitmap)
        }else{
            Glide.with(context).load(url).into(findViewById<ImageView>(R.id.art_view))
        }
        findViewById<ImageView>(R.id.art_view).setRoundedOutline(DimenUtils.dp2px(context, 14f).toFloat())
        findViewById<ImageView>(R.id.iv_avatar).setRoundedOutline(DimenUtils.dp2px(context, 9f).toFloat())
        ImageLoader2.loadImageWithDrawables(findViewById(R.id.iv_avatar), MelbeRixAccountHelper.getAvatarUrl(), null, null)
        findViewById<FontTextView>(R.id.ftv_name).text = MelbeRixAccountHelper.getNickname()
        findViewById<FontTextView>(R.id.ftv_safe_belt).text = courseName
        val adBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_share_logo)
        // The QR content adds actID as templateId_courseId to shareUrl, so templateId 5 and
        // courseId "c1" end in "&actID=5_c1"; the code is dp_66 in size and carries the share logo
        // at ratio 0.3.
        val arBitmap = CodeUtils.createQRCode(
            "$shareUrl&actID=${templateId}_${courseId}",
            resources.getDimensionPixelOffset(R.dimen.dp_66),
            adBitmap,
            0.3f
        )
        // If QR generation returns null, the image from the layout stays in place.
        if (null != arBitmap) {
            findViewById<ImageView>(R.id.iv_ar_code).setImageBitmap(arBitmap)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // One helper serves both share buttons, while each install check builds a new one.
        val shareUtils = WxShareHelper(context)
        findViewById<ImageView>(R.id.iv_timeline).setOnClickListener {
            // Clicks inside ClickThrottle's window are only tracked and not acted on.
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (!WxShareHelper(context).api.isWXAppInstalled()) {
                ToastHelper.showResStyled(R.string.wechat_is_not_installed)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            WXEntryActivity().listeneWxResp(context)
            // drawToBitmap needs cl_content to be laid out, and it captures whatever the card
            // shows at that moment, including the resized artwork.
            val shareBitmap = findViewById<ConstraintLayout>(R.id.cl_content).drawToBitmap()
            val cBitmap = BitmapUtils.changeColor(shareBitmap)
            shareUtils.shareImage(context, cBitmap, 2)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.iv_session).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            if (!WxShareHelper(context).api.isWXAppInstalled()) {
                ToastHelper.showResStyled(R.string.wechat_is_not_installed)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            WXEntryActivity().listeneWxResp(context)
            val shareBitmap = findViewById<ConstraintLayout>(R.id.cl_content).drawToBitmap()
            val cBitmap = BitmapUtils.changeColor(shareBitmap)
            // Follows the same flow as the timeline button, except that it passes 1 to shareImage
            // instead of 2.
            shareUtils.shareImage(context, cBitmap, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<ImageView>(R.id.iv_save).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // The popup's context must be a FragmentActivity here, or this cast throws
            // ClassCastException.
            CommonPermissionDialogV2(context as FragmentActivity)
                .withPermissions(PermissionGroups.storagePermissions())
                .withPermissionType(Type.ALBUM_WRITE)
                .withCloseVisible(true)
                .withGrantedAction {
                    // Runs only once storage permission is granted, after the dialog asks for it
                    // if needed.
                    val shareBitmap = findViewById<ConstraintLayout>(R.id.cl_content).drawToBitmap()
                    val cBitmap = BitmapUtils.changeColor(shareBitmap)
                    // If changeColor returns null, the QR code bitmap is saved instead.
                    val path = ImageSaver.saveBitmap(context, cBitmap ?: arBitmap)
                    // An empty path means nothing was saved, so no scan or toast follows.
                    if (path.isNotEmpty()) {
                        // Skips the scan and the toast when isContextDestroyed reports the
                        // activity as gone; this also needs the context to be an Activity.
                        if (isContextDestroyed(context as Activity)) {
                            return@withGrantedAction Unit
                        }
                        // Broadcasts a media scan of the new file so that gallery apps can list
                        // it.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(File(path))
                        context.sendBroadcast(intent)
                        ToastHelper.showResStyled(R.string.toast_save_pic_success, true)
                    }
                }
                .requestIfNeeded()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
