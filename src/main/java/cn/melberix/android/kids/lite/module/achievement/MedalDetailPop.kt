/*
 * Shows one achievement's medal in a full-screen popup, laid out by its status. An undone medal
 * shows the gray icon and its unlock condition. A medal being received plays an SVGA star
 * animation once and then a looping one. A received medal shows the full icon and its description.
 * The constructor must fill the activity, achievement, share texts and bitmap before onCreate runs
 * setupContent, which binds the layout and wires the close, share, save and audio listeners. On
 * dismiss the audio player is released, and only for the receiving status is the caller's callback
 * invoked.
 */
package cn.melberix.android.kids.lite.module.achievement

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.audio.AudioPathPlayer
import cn.melberix.android.kids.lite.common.util.convertToPx
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView
import cn.melberix.android.kids.lite.databinding.PopMedalDetailBinding
import cn.melberix.android.kids.lite.module.spirit.SvgaHelper
import cn.melberix.android.kids.lite.share.ShareCardBuilder
import cn.melberix.android.kids.lite.utils.ClickThrottle
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ImageLoader2
import cn.melberix.android.kids.lite.utils.ShareImageUtil
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.WxShareHelper
import cn.melberix.android.kids.lite.utils.isNetworkAvailable
import com.melberix.orimagi_robot.util.isLargeScreen
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView

@SuppressLint("CheckResult")
class MedalDetailPop : CMFullScreenPopupView {

    var activity: FragmentActivity
    private val achievementInfo: AchievementInfo
    private val shareTitle: String?
    private val shareContent: String?
    val bitmap: Bitmap?

    var callback: (() -> Unit)? = null
    /**
     * Stays null until setupContent binds the root container; every later use goes through safe
     * calls, so nothing happens if the bind yields null.
     */
    private var binding: PopMedalDetailBinding? = null

    private val shareHelper: ShareCardBuilder = ShareCardBuilder()

    @SuppressLint("StringFormatInvalid", "WrongConstant")
    private fun setupContent() {
        // The screen size in pixels is captured here and reused later as the capture size of the
        // saved share image.
        val displayMetrics = activity.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        binding = DataBindingUtil.bind(findViewById(im.zego.videocapture.R.id.ll_root_container))

        val loadingView = binding?.loadView?.loadingView
        val textView = loadingView?.findViewById<TextView>(cn.melberix.android.kids.lite.R.id.loading_tip_tv)
        // The loading view is only shown while an image is being saved, so its tip text is set
        // once up front.
        textView?.text = "保存中..."

        binding?.apply {
            // The share group and the background show for every status except UNDONE, so they also
            // show for RECEIVING.
            groupShare.visibility = if (achievementInfo.status != AchievementInfo.Status.UNDONE.value) View.VISIBLE else View.GONE
            ivMedalDetailBg.visibility = if (achievementInfo.status != AchievementInfo.Status.UNDONE.value) View.VISIBLE else View.GONE
            // For RECEIVING, and for any status value that matches no branch, these keep their
            // initial values, so the medal image below is set to 0 by 0 pixels and its text margin
            // to 0.
            var ivMedalDetailWidth = 0
            var ivMedalDetailHeight = 0
            var ivCenterMargin = 0
            var imageUrl = ""
            if (achievementInfo.status == AchievementInfo.Status.UNDONE.value) {
                ivMedalDetailWidth = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_170).toInt()
                ivMedalDetailHeight = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_170).toInt()
                tvMedalDetailDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_18))
                tvMedalDetailDescribe.text = String.format("解锁条件：%s", achievementInfo.describe)
                ivCenterMargin = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_24).toInt()
                imageUrl = achievementInfo.grayIconUrl
            } else if (achievementInfo.status == AchievementInfo.Status.RECEIVING.value) {
                // The animation view is sized by device type before the first asset plays, so the
                // star plays at its final size.
                setSvgaSize(svag)
                SvgaHelper.playBitmap(svag, bitmap, 1, "svga/huizhang_star.svga")
                // When the callback's onFinished() fires, the star asset played with count 1 is replaced by
                // the loop asset played with count 0.
                svag.setCallback(object : SVGACallback {
                    override fun onStep(frame: Int, percentage: Double) {
                    }

                    override fun onFinished() {
                        SvgaHelper.playBitmap(svag, bitmap, 0, "svga/huizhang_loop.svga")
                    }

                    override fun onPause() {
                    }
                })
                // The receive button only dismisses the popup; onDismiss then invokes the
                // callback, because the status is RECEIVING.
                btnReceive.setOnClickListener { v ->
                    dismiss()
                }
            } else if (achievementInfo.status == AchievementInfo.Status.RECEIVED.value) {
                ivMedalDetailWidth = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_154).toInt()
                ivMedalDetailHeight = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_154).toInt()
                ivCenterMargin = activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_20).toInt()
                tvMedalDetailDescribe.text = achievementInfo.describe
                tvMedalDetailDescribe.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimension(im.zego.videocapture.R.dimen.dp_16))
                imageUrl = achievementInfo.iconUrl
            }
            // RECEIVING swaps the static medal area for the animation view; every other status
            // does the reverse.
            clMedalBg.visibility = if (achievementInfo.status == AchievementInfo.Status.RECEIVING.value) View.GONE else View.VISIBLE
            svag.visibility = if (achievementInfo.status == AchievementInfo.Status.RECEIVING.value) View.VISIBLE else View.GONE
            // The 0.75 scale is applied whatever the status, but it is only visible for RECEIVING,
            // the one status that shows the animation view.
            if (!isLargeScreen(context)) {
                svag.scaleX = 0.75f
                svag.scaleY = 0.75f
            }
            ImageLoader2.loadImageWithResPlaceholder(
                ivMedalDetail,
                imageUrl,
                im.zego.videocapture.R.mipmap.ic_medal_placeholder
            )
            // The layout params are changed and then assigned back so that the view picks up the
            // new size.
            val ivMedalDetailLayoutParams = ivMedalDetail.layoutParams
            ivMedalDetailLayoutParams.width = ivMedalDetailWidth
            ivMedalDetailLayoutParams.height = ivMedalDetailHeight
            ivMedalDetail.layoutParams = ivMedalDetailLayoutParams
            // This cast needs the description's parent to hand out MarginLayoutParams; otherwise
            // it throws ClassCastException.
            val layoutParams = tvMedalDetailDescribe.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = ivCenterMargin
            tvMedalDetailDescribe.layoutParams = layoutParams
        }
        // The helper is created once here and captured by the save listener for its screen
        // capture.
        val shareUtil = WxShareHelper(activity)
        // 关闭按钮点击事件
        binding?.btnClose?.setOnClickListener {
            dismiss()
        }
        // 分享给好友
        binding?.btnShareFriend?.setOnClickListener {
            // A throttled tap is dropped before any activity is launched, so a double tap does not
            // open two share screens.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // 微信拉起分享
            ShareWXActivity.launch(activity, achievementInfo, shareTitle, shareContent, 1)

        }
        // 分享朋友圈
        binding?.btnShareMoment?.setOnClickListener {
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // 微信拉起分享
            ShareWXActivity.launch(activity, achievementInfo, shareTitle, shareContent, 2)
        }
        // 保存图片
        binding?.btnSave?.setOnClickListener {
            //保存
            if(!it.context.isNetworkAvailable()){
                ToastHelper.showResStyled(im.zego.videocapture.R.string.no_net_work)
                return@setOnClickListener
            }
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            // The button stays disabled until showInLoadView's completion lambda hides the loading
            // view and re-enables it, which stops overlapping saves.
            binding?.btnSave?.isEnabled = false
            shareHelper.buildShareImage(activity, achievementInfo, shareTitle, shareContent) {
                // 使用截图工具方法
                val bitmap = shareUtil.captureView(
                    view = it,
                    height = screenHeight,
                    width = screenWidth
                )
                binding?.loadView?.let { loadview ->
                    ShareImageUtil.showInLoadView(activity, bitmap, loadview) {
                        binding?.loadView?.hide()
                        binding?.btnSave?.isEnabled = true
                    }
                }
            }
        }

        binding?.tvMedalDetailDescribe?.setOnClickListener {
            // Tapping the description plays its audio; onDismiss releases the player, which stops
            // audio left playing.
            AudioPathPlayer.play(achievementInfo.describeAudioUrl){

            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // setupContent runs after the base class's own onCreate, on each call to onCreate.
        setupContent()
    }

    override fun getImplLayoutId(): Int {
        return im.zego.videocapture.R.layout.pop_medal_detail
    }


    override fun onDismiss() {
        super.onDismiss()
        AudioPathPlayer.release()
        // The callback fires only for a medal dismissed while RECEIVING, whether through the
        // receive button, the close button or another dismissal.
        if(achievementInfo.status == AchievementInfo.Status.RECEIVING.value){
            callback?.invoke()
        }
    }

    /**
     * Every non-null field is assigned here; setupContent reads them, so they must be set before
     * onCreate.
     */
    constructor(
        activity: FragmentActivity,
        achievementInfo: AchievementInfo,
        shareTitle: String?,
        shareContent: String?,
        bitmap: Bitmap?
    ) : super(activity) {
        this.activity = activity
        this.achievementInfo = achievementInfo
        this.shareTitle = shareTitle
        this.shareContent = shareContent
        this.bitmap = bitmap
    }

    /**
     * Tablets get dp_512 by dp_341, and other devices dp_341 by dp_255; each getDimension value is
     * passed through convertToPx before use.
     */
    private fun setSvgaSize(svag:SVGAImageView){
        val layoutParams = svag.layoutParams
        layoutParams.width = KidsApplicationLike.getAppContext().convertToPx(
            if(DeviceUtils.isTablet(KidsApplicationLike.getAppContext())){
                resources.getDimension(im.zego.videocapture.R.dimen.dp_512)
            }else{
                resources.getDimension(im.zego.videocapture.R.dimen.dp_341)
            }
        )
            layoutParams.height = KidsApplicationLike.getAppContext().convertToPx(
                if(DeviceUtils.isTablet(KidsApplicationLike.getAppContext())){
                    resources.getDimension(im.zego.videocapture.R.dimen.dp_341)
                }else{
                    resources.getDimension(im.zego.videocapture.R.dimen.dp_255)
                }
            )
        svag.layoutParams = layoutParams
    }
}
