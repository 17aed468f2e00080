/*
 * Shows a course on a tablet layout, with the media and course data carried in fragment arguments.
 * initData wires the back button, schedules one-time sizing of the video view and, when the
 * preference allows, starts camera-based eye-distance detection after camera permission is
 * granted. The sizes it computes go to cmStdVideoView and, as layout params, out over EventBus.
 * Playback is paused and resumed by the lifecycle callbacks, by ExistFlag events and by the
 * distance callback. The detector is paused, resumed and released alongside the fragment only
 * while the preference is on.
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.MusicBoardSizeEV
import cn.melberix.android.kids.lite.module.ide.data.QuestionRedrawEV
import cn.melberix.android.kids.lite.module.ide.data.SizeEV
import cn.melberix.android.kids.lite.module.main.data.ExistFlag
import cn.melberix.android.kids.lite.module.mine.view.DistanceHintPopup
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.example.face1.CloseRemindListener
import com.example.face1.EyeDetector
import com.example.face1.EyeDetectorBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PadCourseFragment : CourseMediaFragment() {
    companion object Factory {
        fun createInstance(
            media: MediaBean,
            data: CourseIDE
        ): PadCourseFragment {
            val args = Bundle()
            // These keys must match the ones getCourseIde and getMediaBean read, or those getters
            // throw on the non-null assertion.
            args.putParcelable("media", media)
            args.putParcelable("data", data)
            val single = PadCourseFragment()
            single.arguments = args
            return single
        }
    }

    // ref 记录距离提示弹窗是否正在显示
    private class DistanceCallback(
        private val ref: Ref.BooleanRef,
        private val fragment: PadCourseFragment,
        private val view: BasePopupView
    ) : CloseRemindListener {
        override fun onShowRemindView() {
            // While the global timer popup is up, no distance popup is shown, so the two never
            // stack.
            if (GlobalTimerTrigger.isPopupShowing()) {
                return
            }
            // The shared flag makes repeated too-close reports show the popup and pause the video
            // only once until a hide report clears it.
            if (!ref.element) {
                ref.element = true
                fragment.cmStdVideoView.goOnPlayOnPause()
                view.show()
            }
        }

        override fun onHideRemindView() {
            // Acting only when the popup was shown keeps resume paired with an earlier pause from
            // onShowRemindView.
            if (ref.element) {
                ref.element = false
                fragment.cmStdVideoView.goOnPlayOnResume()
                view.dismiss()
            }
        }
    }

    /**
     * Throws if the fragment was built without the arguments that createInstance sets.
     */
    override fun getCourseIde(): CourseIDE = arguments?.getParcelable<CourseIDE>("data")!!

    override fun getMediaBean(): MediaBean = arguments?.getParcelable<MediaBean>("media")!!

    override fun getLayoutId(): Int {
        return R.layout.fragment_h5_course_pad
    }

    lateinit var ivBack: AppCompatImageView

    override fun prepareCourse() {
        ProjectBridge.toggleUploadButton(true)
    }

    private var player: EyeDetector? = null
    /**
     * The preference is read once per fragment instance, defaulting to false, so a later change
     * applies only to a new fragment.
     */
    private val eyeDistanceHintEnabled: Boolean by lazy {
        AppPrefs.getBoolean("eye_distance_hint", false)
    }
    fun isEyeDistanceHintEnabled(): Boolean {
        return eyeDistanceHintEnabled
    }

    private fun showDistanceHint() {
        if (!isEyeDistanceHintEnabled()) {
            return
        }
        val popup = DistanceHintPopup(requireContext())
        val view = XPopup.Builder(context).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(popup)
        // The callback holds this flag and updates it across show and hide reports.
        val distanceTooClose = Ref.BooleanRef()
        // The detector exists from here on, but only the granted action starts it; without camera
        // permission it is never started.
        player = EyeDetectorBuilder.Builder().context(context).closeRemindListener(DistanceCallback(distanceTooClose, this,  view)).build()

        CommonPermissionDialogV2(context as FragmentActivity)
            .withPermissions(arrayOf(Manifest.permission.CAMERA))
            .withPermissionType(Type.ALBUM)
            .withGrantedAction {
                player?.start()
            }
            .requestIfNeeded()
    }

    override fun initData() {
        // Returns early when the fragment is detached, since the setup below needs a context.
        if (context == null) return
        super.initData()
        initView()

        cmStdVideoView.togglePlayback()

        ivBack.setOnClickListener {
            SoundPoolManager.instance.playSecondSound()
            exitCourse()
        }
        // Any exception from detector setup or the permission dialog is printed and swallowed, so
        // the course still opens.
        try {
            showDistanceHint()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 布局完成后按屏幕短边计算上下两块区域的尺寸
     */
    fun initView() {
        val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 不同设备的分辨率和尺寸不同，需要不同设置
                val width = Math.min(requireView().width, requireView().height)
                val height = Math.max(requireView().width, requireView().height)

                val ideWidth = width
                // Example: on a 1600x2560 view, width is 1600, the IDE area is 1600x900 and the
                // second area is 1600x1200.
                val ideHeight = width * 9 / 16

                var videoWidth = width
                var videoHeight = width * 3 / 4

                // Example: on 1200x1500 the areas need 675 + 900 = 1575 > 1500, so the second
                // height shrinks to 825 and the leftover space is zero.
                if (ideHeight + videoHeight > height) {
                    // 剩余高，layout 布局错误
                    videoHeight = height - ideHeight
                }

                // 左上角坐标
                val videoTop = (height - ideHeight - videoHeight) * 0.5

                val layoutParams = cmStdVideoView.layoutParams as ConstraintLayout.LayoutParams
                // 更新左上角坐标
                layoutParams.topMargin = videoTop.toInt()
                layoutParams.width = ideWidth
                layoutParams.height = ideHeight
                cmStdVideoView.layoutParams = layoutParams

                // 调整至放置于 ContainerView 底部
                val videoLayoutParams = ConstraintLayout.LayoutParams(videoWidth, videoHeight)
                // The second area is anchored to the container bottom with the same margin the
                // first area uses at the top.
                videoLayoutParams.bottomToBottom = R.id.constraintLayout
                videoLayoutParams.bottomMargin = videoTop.toInt()
                EventBus.getDefault().post(MusicBoardSizeEV(videoLayoutParams))
                EventBus.getDefault().post(SizeEV(videoLayoutParams, true))
                // The listener removes itself so the sizing runs only on the first layout pass.
                requireView().viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }

        requireView().viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun initView2(view: View) {
        super.initView2(view)
        ivBack = view.findViewById(R.id.iv_back)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Subscribers are asked to redraw on a configuration change, since the sizes above were
        // computed only once.
        EventBus.getDefault().post(QuestionRedrawEV())
    }

    override fun onDestroy() {
        super.onDestroy()
        // When the preference is off, player is never assigned, so the check only skips a null
        // call.
        if (isEyeDistanceHintEnabled()) {
            player?.release()
        }
    }

    @Subscribe
    fun onEventArrived(flag: ExistFlag?) {
        if (flag == null) {
            return
        }
        // A set exist flag pauses the video; a cleared one resumes it.
        if (flag.isExist()) {
            cmStdVideoView.goOnPlayOnPause()
        } else {
            cmStdVideoView.goOnPlayOnResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (context == null) return
        cmStdVideoView.goOnPlayOnPause()
        if (isEyeDistanceHintEnabled()) {
            player?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (context == null) return
        cmStdVideoView.goOnPlayOnResume()
        if (isEyeDistanceHintEnabled()) {
            player?.resume()
        }
    }
}
