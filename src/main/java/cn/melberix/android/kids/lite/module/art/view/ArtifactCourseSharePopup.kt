/*
 * Shows a full-screen share card for a work, with its cover, the account avatar, a caption built
 * from the nickname and a QR code of the share link. It offers three actions: share the card as an
 * image to the WeChat timeline, share a web-page link to a WeChat chat, or save the card to the
 * gallery. onCreate calls initView, which binds the views, adjusts guidelines on tablets, loads
 * the images and then attaches the click listeners. The two image actions draw the cl_content
 * layout to a bitmap at tap time, so they capture whatever the card shows then. Each action is
 * throttled and reports a share-way code to EventTracker before it acts.
 */
package cn.melberix.android.kids.lite.module.art.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.drawToBitmap
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.callback.BooleanCallback
import cn.melberix.android.kids.lite.componentbase.permission.PermissionGroups
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.db.table.WorksRB
import cn.melberix.android.kids.lite.utils.BitmapUtils
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ImageSaver
import cn.melberix.android.kids.lite.utils.ProjectPathUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.getAppDimension
import cn.melberix.android.kids.lite.utils.isContextDestroyed
import cn.melberix.android.kids.lite.wxapi.WXEntryActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.king.zxing.util.CodeUtils
import java.io.File

/**
 *    class    : 微信分享弹窗
 */
@SuppressLint("ViewConstructor")
class ArtifactCourseSharePopup(
    mContext: Context,
    val data: WorksRB,
    val shareLink: String?
) : CMFullScreenPopupView(mContext) {
    private var backgroundImage: ImageView? = null
    private var coverImage: ImageView? = null
    private var titleText: TextView? = null
    private var qrImage: ImageView? = null
    /**
     * Set once in initView and reused by the chat share as its thumbnail source, so the link
     * preview matches the cover shown on the card.
     */
    private var coverPath: String = ""

    private var guidelineLeftTop: Guideline? = null
    private var guidelineLeftBottom: Guideline? = null
    private var guidelineRightTop: Guideline? = null
    private var guidelineRightBottom: Guideline? = null

    private var guidelineTitleBottom: Guideline? = null
    private var guidelineTitleTop: Guideline? = null

    /**
     * Share-way codes sent to sendWorksShareWay: 1 for a chat, 2 for the timeline and 3 for
     * saving.
     */
    private val sessionType = 1
    private val timelineType = 2
    private val saveType = 3

    override fun getImplLayoutId(): Int {
        return R.layout.lt_dialog_artifact_course_share
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        backgroundImage = findViewById(R.id.image_background)
        coverImage = findViewById(R.id.image_content)
        titleText = findViewById(R.id.text_title)
        qrImage = findViewById(R.id.image_qr)

        guidelineLeftTop = findViewById(R.id.guideline_leftTop)
        guidelineLeftBottom = findViewById(R.id.guideline_leftBottom)
        guidelineRightTop = findViewById(R.id.guideline_rightTop)
        guidelineRightBottom = findViewById(R.id.guideline_rightBottom)

        guidelineTitleBottom = findViewById(R.id.guideline_title_bottom)
        guidelineTitleTop = findViewById(R.id.guideline_title_top)

        // On tablets only the two left guidelines and the two title guidelines get new
        // percentages. The right guidelines keep the values from the layout.
        if (DeviceUtils.isTablet(context)) {
            guidelineLeftTop?.setGuidelinePercent(0.2129F)
            guidelineLeftBottom?.setGuidelinePercent(0.7871F)
            guidelineTitleTop?.setGuidelinePercent(0.1852F)
            guidelineTitleBottom?.setGuidelinePercent(0.7879F)
        }


        coverImage?.let { iv ->
            coverPath = if (data.cloud_work_id == 0L) {
                ProjectPathUtils.previewImagePath(data.id)
            } else {
                data.preview_url
            }
            // data.update_time is passed as the signature argument together with the same default
            // drawable for the placeholder and the error image.
            ImageLoader2.loadImageWithSignature(
                iv,
                coverPath,
                R.drawable.lt_ic_banner_default,
                R.drawable.lt_ic_banner_default,
                data.update_time
            )
        }

        //背景
        backgroundImage?.let { iv ->
            Glide.with(context)
                .load(MelbeRixAccountHelper.getAvatarUrl())
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(R.drawable.lt_ic_banner_default)
                .placeholder(R.drawable.lt_ic_banner_default)
                .into(iv)
        }


        // Measures the nickname's pixel width with titleText's paint to choose the caption layout.
        // For example, a 120 px nickname with maxWidth 200 puts the suffix on a second line, while
        // a 260 px one keeps it inline on the same line.
        val rect = Rect()
        val title = MelbeRixAccountHelper.getNickname()
        titleText?.paint?.getTextBounds(title, 0, title.length, rect)
        titleText?.let { tv ->
            if (rect.width() <= tv.maxWidth) {
                tv.text = "$title\n的编程作品"
            } else {
                tv.text = "${title}的编程作品"
            }
        }

        // A QR bitmap is built only when shareLink is non-null, sized from dp_88 and with no logo.
        // When it is null, qrImage keeps whatever the layout gives it.
        val qRBitmap = shareLink?.run {
            CodeUtils.createQRCode(
                this,
                getAppDimension(R.dimen.dp_88).toInt(),
                null,
                0.3f
            )
        }

        if (qRBitmap != null) {
            qrImage?.let { iv ->
                Glide.with(context)
                    .load(qRBitmap)
                    .placeholder(R.drawable.lt_ic_banner_default)
                    .error(R.drawable.lt_ic_banner_default)
                    .into(iv)
            }
        }

        // Closing only dismisses the popup. Nothing is tracked or shared.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        //微信分享助手
        val mWxShareHelper = WxShareHelper(context)

        // Timeline share: sends the rendered card as an image rather than a link.
        findViewById<ImageView>(R.id.iv_timeline).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            SoundPoolManager.getInstanceLazy().playFirstSound()
            // Checks for WeChat before tracking, so a missing install only shows a toast and
            // records no share-way event.
            val isInstall = WxShareHelper(context).api.isWXAppInstalled()
            if (!isInstall) {
                ToastHelper.showRes(R.string.lt_wx_share_not_install)
                return@setOnClickListener
            }
            val eventTracker = EventTracker.instance
            eventTracker.sendWorksShareWay(data.cloud_work_id, timelineType)
            // The result callback is registered before the share starts, so WeChat's response can
            // produce the success or failure toast.
            WXEntryActivity().listeneWxResp(context, object : BooleanCallback {
                override fun onResult(success: Boolean) {
                    ToastHelper.showResStyled(
                        if (success) R.string.lt_wx_share_success else R.string.lt_wx_share_something_went_wrong,
                        success
                    )
                }
            })

            // The bitmap is drawn from the live layout at click time and passed through
            // BitmapUtils.changeColor before it is handed to shareImage.
            findViewById<ConstraintLayout>(R.id.cl_content).apply {
                val bitmap = drawToBitmap()

                mWxShareHelper.shareImage(this@ArtifactCourseSharePopup.context, BitmapUtils.changeColor(bitmap), 2)
            }
        }
        // Chat share: sends a web page instead of an image. It uses coverPath as the thumbnail, a
        // title with the current nickname, an empty description, and shareLink or an empty string
        // as the URL.
        findViewById<ImageView>(R.id.iv_session).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            SoundPoolManager.getInstanceLazy().playDefault(R.raw.lt_click_common)
            val isInstall = WxShareHelper(context).api.isWXAppInstalled()
            if (!isInstall) {
                ToastHelper.showRes(R.string.lt_wx_share_not_install)
                return@setOnClickListener
            }
            val eventTracker = EventTracker.instance
            eventTracker.sendWorksShareWay(data.cloud_work_id, sessionType)
            WXEntryActivity().listeneWxResp(context, object : BooleanCallback {
                override fun onResult(success: Boolean) {
                    ToastHelper.showResStyled(
                        if (success) R.string.lt_wx_share_success else R.string.lt_wx_share_something_went_wrong,
                        success
                    )
                }
            })
            mWxShareHelper.shareWebPage(
                context,
                coverPath,
                "点击查看${MelbeRixAccountHelper.getNickname()}的编程作品",
                "",
                shareLink ?: ""
            )

        }

        // Saving skips the WeChat check, because it only writes the card to local storage.
        findViewById<ImageView>(R.id.iv_save).setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }

            SoundPoolManager.getInstanceLazy().playDefault(R.raw.lt_click_common)
            val eventTracker = EventTracker.instance
            eventTracker.sendWorksShareWay(data.cloud_work_id, saveType)
            // The cast requires the popup's context to be a FragmentActivity. Any other context
            // throws a ClassCastException before the permission dialog appears.
            val mActivity = context as FragmentActivity
            // The card is drawn and saved only inside withGrantedAction, that is, after the
            // storage permissions are granted.
            CommonPermissionDialogV2(mActivity)
                .withPermissions(PermissionGroups.storagePermissions())
                .withPermissionType(Type.ALBUM_WRITE)
                .withGrantedAction {
                    findViewById<ConstraintLayout>(R.id.cl_content).apply {
                        val bitmap = drawToBitmap()
                        val saveBitmap = BitmapUtils.changeColor(bitmap)
                        // If changeColor returns null, nothing is saved and no toast is shown.
                        if (saveBitmap != null) {
                            val popupContext = this@ArtifactCourseSharePopup.context
                            val path = ImageSaver.saveBitmap(popupContext, saveBitmap)
                            // An empty path from ImageSaver counts as failure and shows the
                            // unsuccessful-save toast.
                            if (path.isNotEmpty()) {
                                // The scan broadcast and the success toast are skipped once the
                                // activity is destroyed. In that case the file stays saved but the
                                // user gets no message.
                                if (!isContextDestroyed(popupContext as Activity)) {
                                    // The media-scanner broadcast on the saved file's URI lets
                                    // gallery apps index the new image.
                                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    val uri = Uri.fromFile(File(path))
                                    intent.data = uri
                                    popupContext.sendBroadcast(intent)
                                    ToastHelper.showResStyled(R.string.lt_work_save_success, true)
                                }
                            } else {
                                ToastHelper.showResStyled(R.string.lt_work_save_unsuccessfully, false)
                            }
                        }
                    }
                }
                .requestIfNeeded()
        }

    }

}
