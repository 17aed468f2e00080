/*
 * Shows a full-screen share sheet for a web page that shares either a link (type 1) or an image
 * decoded from a base64 string (type 2), using the landscape layout when oritation is 1. onCreate
 * hands off to initViews, which looks up the views, sets icons, labels and visibility by type, and
 * attaches the click handlers. The timeline and session buttons first check that the WeChat app is
 * installed, then send through WxShareHelper via shareByType and report the outcome to jsCallback
 * as "1" or "0". The save button copies url to the clipboard for links or, once storage permission
 * is granted, writes the rendered preview to the album for images. Share, copy and save actions,
 * and each showing of the sheet, are also sent to EventTracker.
 */
package cn.melberix.android.kids.lite.views.pop

import cn.melberix.android.kids.lite.utils.EventTracker
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.common.callback.JsCallback
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.FontTextView
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.utils.BitmapUtils
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.ClipboardUtils
import cn.melberix.android.kids.lite.utils.ImageSaver
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity
import java.io.File

/**
 * webUrl is used only for tracking; url is what gets shared or copied. base64 is the image for
 * type 2 and is passed as base64Code to shareWeChatLink for type 1. oritation is read by
 * getImplLayoutId and initViews.
 */
@SuppressLint("ViewConstructor")
class WxSharePopup(
    val activity: FragmentActivity,
    val webUrl: String,
    val base64: String,
    val url: String?,
    val title: String?,
    val description: String?,
    val type: Int,
    val jsCallback: JsCallback?,
    var oritation: Int
) :
    CMFullScreenPopupView(activity) {
    /**
     * These view references stay null until initViews runs from onCreate. tvCancel is looked up
     * only when oritation is 1, so for other layouts its ?. calls do nothing.
     */
    var ivSave: ImageView? = null
    var ivTimeline: ImageView? = null
    var ivArt: ImageView? = null
    var ivSession: ImageView? = null
    var ivClose: ImageView? = null
    var tvCancel: FontTextView? = null
    var tvSave: FontTextView? = null
    /**
     * Only oritation 1 gets the landscape layout; every other value, not just 0, gets the portrait
     * one.
     */
    override fun getImplLayoutId(): Int {
        return if (oritation == 1)
            R.layout.layout_land_wechat_share else
            R.layout.layout_wechatshare
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    private fun initViews() {
        ivSave = findViewById(R.id.iv_save)
        ivTimeline = findViewById(R.id.iv_wechat_timeline)
        ivArt = findViewById(R.id.art_view)
        ivClose = findViewById(R.id.iv_close)
        // oritation 1 shows a cancel button, 0 clips the preview to rounded corners
        when (oritation) {
            1 -> {
                tvCancel = findViewById(R.id.tv_cancel)
            }
            0 -> {
                val outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(
                        view: View,
                        outline: Outline
                    ) {
                        // The outline size comes from the view's own bounds, so a preview
                        // that is partly off screen keeps its full rounded rect.
                        val rect = Rect()
                        rect.set(0, 0, view.width, view.height)
                        // The radius comes from dp_24 on each outline pass; for example, a 300x400
                        // view gets a 300x400 rounded rect at the origin.
                        outline.setRoundRect(
                            Rect(
                                0,
                                0,
                                rect.right - rect.left - 0,
                                rect.bottom - rect.top - 0
                            ), resources.getDimension(R.dimen.dp_24)
                        )
                    }
                }
                // The !! requires art_view to be present in the portrait layout. clipToOutline
                // must be set for the rounded outline to actually crop the drawn image.
                ivArt!!.clipToOutline = true
                ivArt!!.outlineProvider = outlineProvider
            }
        }
        ivSession = findViewById(R.id.iv_wechat_session)
        tvSave = findViewById(R.id.tv_save)
        // type 1 shares a link, type 2 shares an image
        when (type) {
            1 -> {
                ivSave?.setImageResource(R.drawable.icon_share_copy_link)
                tvSave?.setText(R.string.copy_link)
                // Link mode hides the preview and the close icon and relies on the cancel button
                // instead, which is found only in the landscape layout.
                ivArt?.run { visibility = View.GONE }
                tvCancel?.run { visibility = View.VISIBLE }
                ivClose?.run { visibility = View.GONE }
            }
            2 -> {
                ivSave?.setImageResource(R.drawable.icon_share_save_art)
                tvSave?.setText(R.string.share_save_art)
                // A decode failure is logged and leaves the preview empty, but the view is still
                // made visible. Later share and save actions decode base64 again on their own.
                try {
                    val bitmap = BitmapUtils.base64ToBitmap(base64)
                    ivArt?.setImageBitmap(bitmap)
                } catch (e: Exception) {
                    LogHelper.verbose(TAG, e.stackTraceToString())
                }
                ivArt?.run { visibility = View.VISIBLE }
                tvCancel?.run { visibility = View.GONE }
                ivClose?.run { visibility = View.VISIBLE }
            }
        }
        ivClose?.setOnClickListener {
            dismiss()
        }
        // One helper instance serves both share buttons, while the installed check builds a fresh
        // WxShareHelper on each click.
        val shareHelp = WxShareHelper(context)
        ivTimeline?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            // Without the app installed, the JS side is told "0" at once, and no share request or
            // tracking event is sent.
            if (!WxShareHelper(context).api.isWXAppInstalled) {
                ToastHelper.showRes(R.string.wechat_is_uninstall)
                jsCallback?.run { onResult("0") }
                return@setOnClickListener
            }
            shareByType(shareHelp, SHARE_TO_TIMELINE)
            WXEntryActivity().listeneWxResp(context) {
                // Maps the boolean share response to "1" for success or "0" otherwise for the JS
                // caller.
                jsCallback?.run { onResult(if (it) "1" else "0") }
            }
            // Tracking records the page, the content type and the target, here SHARE_TO_TIMELINE
            // (1).
            EventTracker.instance.sendBrowserShare(webUrl, type, SHARE_TO_TIMELINE)
        }
        ivSession?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            if (!WxShareHelper(context).api.isWXAppInstalled) {
                ToastHelper.showRes(R.string.wechat_is_uninstall)
                jsCallback?.run { onResult("0") }
                return@setOnClickListener
            }
            WXEntryActivity().listeneWxResp(context) {
                jsCallback?.run { onResult(if (it) "1" else "0") }
            }
            shareByType(shareHelp, SHARE_TO_SESSION)
            EventTracker.instance.sendBrowserShare(webUrl, type, SHARE_TO_SESSION)
        }
        tvCancel?.setOnClickListener {
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            dismiss()
        }
        // The save button copies the link for type 1 and saves the image for type 2; for any other
        // type it does nothing.
        ivSave?.setOnClickListener { v: View? ->
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            when (this.type) {
                1 -> {
                    copyLink()
                    EventTracker.instance.sendBrowserShare(webUrl, type, SHARE_COPY_LINK)
                }
                2 -> {
                    saveArtToAlbum()
                    EventTracker.instance.sendBrowserShare(webUrl, type, SHARE_SAVE_IMAGE)
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Reports each showing of the sheet with page and type, separate from the per-action
        // events.
        EventTracker.instance.sendBrowserShareUrl(webUrl, type)
    }

    @SuppressLint("CheckResult")
    private fun saveArtToAlbum() {
        // If base64 does not decode, no permission dialog opens and nothing is saved.
        val bitmap = BitmapUtils.base64ToBitmap(base64)
        bitmap?.apply {
            CommonPermissionDialogV2(activity)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withPermissionType(Type.ALBUM_WRITE)
                .withCloseVisible(true)
                .withGrantedAction {
                    // Saves what art_view currently renders, passed through
                    // BitmapUtils.changeColor; the decoded base64 bitmap is used only when that
                    // returns null.
                    val tempBitmap = findViewById<ImageView>(R.id.art_view).drawToBitmap()
                    val destBitmap = BitmapUtils.changeColor(tempBitmap)
                    val filePath = ImageSaver.saveBitmap(
                        activity,
                        destBitmap ?: bitmap
                    )
                    // An empty path counts as a failed save and shows no toast.
                    if (filePath.isNotEmpty()) {
                        // Stops before broadcasting if the host activity is gone; the cast
                        // requires context to be an Activity.
                        if (isContextDestroyed(context as Activity)) return@withGrantedAction null
                        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        val contentUri: Uri = Uri.fromFile(File(filePath))
                        mediaScanIntent.data = contentUri
                        context.sendBroadcast(mediaScanIntent)
                        ToastHelper.showResStyled(R.string.saved_to_album, true)
                    }
                }.requestIfNeeded()
        }
    }

    private fun copyLink() {
        when {
            // TextUtils.isEmpty covers both a null and an empty url, so copyText is only reached
            // with actual text.
            TextUtils.isEmpty(url) -> {
                ToastHelper.showResStyled(R.string.copy_link_fail, true)
                LogHelper.debug(TAG, "copy link failed jsonObject.has not url ")
            }
            else -> {
                ClipboardUtils.copyText(KidsApplicationLike.application!!, url)
                ToastHelper.showResStyled(R.string.copy_link_success, true)
                LogHelper.debug(TAG, "copy link success$url")
            }
        }
        // The ShareReportEvent broadcast is sent whether the copy succeeded or failed.
        context.sendBroadcast(Intent("ShareReportEvent"))
    }

    private fun shareByType(
        shareHelp: WxShareHelper,
        shareType: Int
    ) {
        // Branches on the popup's content type, while shareType selects timeline (1) or session
        // (2); any other type sends nothing.
        when (type) {
            2 -> shareBitmap(shareHelp, shareType)
            1 -> shareLink(
                shareHelp,
                shareType,
                url,
                base64,
                title,
                description
            )
        }
    }

    /**
     * The parameter named type here is the share target, and it shadows the popup's own type
     * field.
     */
    private fun shareLink(
        shareHelp: WxShareHelper,
        type: Int,
        url: String?,
        base64Code: String?,
        title: String?,
        description: String?
    ) {
        shareHelp.shareWeChatLink(
            context,
            type,
            url,
            base64Code,
            title,
            description
        )
    }

    private fun shareBitmap(
        shareHelp: WxShareHelper,
        shareType: Int?
    ) {
        // listeneWxResp is called with no callback before decoding. The image is sent only if
        // decoding throws nothing.
        WXEntryActivity().listeneWxResp(context)
        try {
            val bitmap = BitmapUtils.base64ToBitmap(base64)
            // Both callers pass a non-null Int, so this block runs whenever decoding succeeds.
            shareType?.run {
                shareHelp.shareBitmap(context, bitmap, this)
            }
        } catch (e: Exception) {
            LogHelper.verbose(TAG, e.stackTraceToString())
        }
    }

    /**
     * Targets 1 and 2 go to both WxShareHelper and EventTracker, while 3 and 4 are tracking codes
     * only, used for copy and save.
     */
    companion object {
        private const val TAG = "WxSharePopup"
        const val SHARE_TO_TIMELINE = 1
        const val SHARE_TO_SESSION = 2
        const val SHARE_COPY_LINK = 3
        private const val SHARE_SAVE_IMAGE = 4
    }
}
