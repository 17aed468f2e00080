/*
 * Runs a course screen that switches between a video tab and a code tab, with a side bar of exit,
 * video, code and commit buttons. newInstance stores the media, course data and start tab as
 * arguments; initData reads them, picks the start tab, adds the notch inset to the side bar's
 * margin and measures the player after layout. Layout changes are not applied here but posted as
 * MobSizeEV over EventBus, while ExistFlag and SideBarEV events received from EventBus pause the
 * video or toggle the side bar. When a stored preference allows it, an EyeDetector pauses the
 * video and shows a hint popup while the user is too close.
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.Manifest
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.audio.SoundPoolManager
import cn.melberix.android.kids.lite.common.util.ScreenUtils
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.dbbridge.ProjectBridge
import cn.melberix.android.kids.lite.module.ide.data.CommitEV
import cn.melberix.android.kids.lite.module.ide.data.CourseIDE
import cn.melberix.android.kids.lite.module.ide.data.MediaBean
import cn.melberix.android.kids.lite.module.ide.data.MobSizeEV
import cn.melberix.android.kids.lite.module.ide.data.SideBarEV
import cn.melberix.android.kids.lite.module.main.data.ExistFlag
import cn.melberix.android.kids.lite.module.mine.view.DistanceHintPopup
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import com.example.face1.CloseRemindListener
import com.example.face1.EyeDetector
import com.example.face1.EyeDetectorBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MobCourseFragment : CourseMediaFragment(), View.OnTouchListener {

    lateinit var sideBar: View
    lateinit var exitBtn: View
    lateinit var videoBtn: View
    lateinit var codeBtn: View
    lateinit var commitBtn: View
    lateinit var alumFrame: FrameLayout

    private var videoWidth = 0
    private var videoHeight = 0
    private var codeTabActive = false
    private var videoTabActive = false
    private var videoInitialized = false
    private lateinit var detector: EyeDetector
    /**
     * Read once per fragment instance; the same value gates creation of detector and every later
     * detector call, so lateinit detector is only touched when it was assigned.
     */
    val isEyeDistanceHintEnabled: Boolean by lazy {
        AppPrefs.instance.getBoolean("eye_distance_hint", false)
    }

    companion object {
        fun newInstance(media: MediaBean, data: CourseIDE, tab: String) = MobCourseFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("media", media)
            bundle.putParcelable("data", data)
            bundle.putString("tab", tab)
            arguments = bundle
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_ide_mob

    /**
     * The !! throws when the fragment was not built through newInstance or the argument is
     * missing.
     */
    override fun getCourseIde(): CourseIDE = arguments?.getParcelable("data")!!

    override fun getMediaBean(): MediaBean = arguments?.getParcelable("media")!!

    override fun prepareCourse() {
        ProjectBridge.toggleUploadButton(false)
    }

    override fun initData() {
        super.initData()
        exitBtn.setOnTouchListener(this)
        commitBtn.setOnTouchListener(this)
        videoBtn.setOnTouchListener(this)
        codeBtn.setOnTouchListener(this)

        val type = arguments?.getString("tab")

        // 默认开场时的tab显示
        if (type == "class") {
            // Only the exact tab value "class" opens on the video tab; any other value, including
            // null, opens on the code tab.
            switchToVideoTab()
        } else {
            switchToCodeTab()
        }
        // 侧边栏的起始边距加上导航栏高度（导航栏过高时不加）
        activity?.apply {
            // The inset comes from the XPopup notch manager. If it is more than a quarter of the
            // screen width it is ignored; for example, with a 1080 px width the limit is 270, so
            // an 80 px notch adds 80 and a 300 px one adds 0.
            val navBarHeight = com.lxj.xpopup.c.NotchScreenManager.getInstance().getNotchHeight(this)
            sideBar.apply {
                val marginBottom = when (navBarHeight > ScreenUtils.getScreenWidth(this@MobCourseFragment.context) / 4) {
                    true -> 0
                    false -> navBarHeight
                }
                val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
                // The inset is added to the margin already in the layout params, so running this
                // again would push the side bar further in.
                layoutParams.marginStart = layoutParams.marginStart + marginBottom
                this.layoutParams = layoutParams
            }
            val finalType = type
            // Posted so that the player has been laid out and its width and height are real;
            // videoHeight is later used as the player height when the side bar hides.
            cmStdVideoView.post {
                // 记录视频尺寸并显示侧边栏
                videoWidth = cmStdVideoView.width
                videoHeight = cmStdVideoView.height
                setSideBarVisible(true, finalType != "class")
            }
        }
        // Any exception during detector setup is printed and dropped, so the course still opens
        // without distance hints.
        try {
            startDistanceDetection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun initView2(view: View) {
        super.initView2(view)
        sideBar = view.findViewById(R.id.sideBar)
        exitBtn = view.findViewById(R.id.exitBtn)
        videoBtn = view.findViewById(R.id.videoBtn)
        codeBtn = view.findViewById(R.id.codeBtn)
        commitBtn = view.findViewById(R.id.commitBtn)
        alumFrame = view.findViewById(R.id.alum_frame)
        // Only the click listeners record analytics; tab switching and button fading happen in
        // onTouch, which returns false so these clicks still fire.
        exitBtn.setOnClickListener {
            exitCourse()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        commitBtn.setOnClickListener {
            // 播放声音
            SoundPoolManager.getInstanceLazy().playFirstSound()
            EventBus.getDefault().post(CommitEV(CommitEV.Kind.NORMAL))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        codeBtn.setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        videoBtn.setOnClickListener {

            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 显示/隐藏侧边栏，并通知新的视频布局参数
     */
    private fun setSideBarVisible(show: Boolean, isCode: Boolean) {
        if (show) {
            sideBar.visibility = View.VISIBLE
            // A 0 by 0 size constrained on all four sides of the container lets the player fill
            // the space to the right of the side bar, because marginStart is the bar's right edge.
            EventBus.getDefault().post(MobSizeEV(ConstraintLayout.LayoutParams(0, 0).apply {
                // 左移[SideBar.width]
                this.marginStart = sideBar.right
                this.topToTop = R.id.frame_mob_fragment_container
                this.bottomToBottom = R.id.frame_mob_fragment_container
                this.startToStart = R.id.frame_mob_fragment_container
                this.endToEnd = R.id.frame_mob_fragment_container
            }, isCode))
        } else {
            sideBar.visibility = View.GONE
            // With the side bar gone the player takes the full width at the measured videoHeight,
            // anchored to the container's bottom and end.
            EventBus.getDefault().post(MobSizeEV(ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                videoHeight)
                .apply {
                    this.bottomToBottom = R.id.frame_mob_fragment_container
                    this.endToEnd = R.id.frame_mob_fragment_container
                }, isCode))
        }
    }

    /**
     * 检测用户的视觉距离是不是过近
     */
    private fun startDistanceDetection() {
        // All detector setup is skipped when the preference is off, which leaves detector
        // unassigned.
        if (isEyeDistanceHintEnabled) {
          val   mContent = DistanceHintPopup(requireContext())
            val popup = XPopup.Builder(context).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(mContent)
            // Captured by both callbacks so that repeated show or hide reports from the detector
            // each act only once per popup.
            var show = false
            detector = EyeDetectorBuilder.Builder().context(context).
            closeRemindListener(object : CloseRemindListener {
                override fun onHideRemindView() {
                            if (show) {
                                show = false
                                // Playback resumes only if this listener paused it, which matches
                                // the show flag.
                                cmStdVideoView.goOnPlayOnResume()
                                popup.dismiss()
                            }
                        }

                override fun onShowRemindView() {
                    // 其他弹窗显示期间不弹出距离提示
                    if (GlobalTimerTrigger.isPopupShowing()) {
                        return
                    }
                            if (show) {
                                return
                            }
                            show = true
                            cmStdVideoView.goOnPlayOnPause()
                            popup.show()

                        }


            }).build()
            val fragmentActivity = context as FragmentActivity
            // Detection starts only once the camera permission is granted; without it the detector
            // is built but never started.
            CommonPermissionDialogV2(fragmentActivity).withPermissions(arrayOf(Manifest.permission.CAMERA)).withPermissionType(Type.ALBUM)
                .withGrantedAction {
                            detector.start()
                        }
                .requestIfNeeded()

        }
    }
    private fun switchToCodeTab() {
        // Repeated taps on the active code tab do nothing, while the video tab has no such guard
        // and re-runs its switch.
        if (codeTabActive) return
        // The 1 ms delay moves the switch to a later pass of the message loop, after the current
        // touch handling ends.
        codeBtn.postDelayed({
            // element select
            videoTabActive = false
            if (!codeTabActive) {
                codeTabActive = true
            }
            videoBtn.isSelected = false
            codeBtn.isSelected = true
            // video player
            cmStdVideoView.visibility = View.INVISIBLE
            pausePlayback()
            // layout correction
            EventBus.getDefault().post(MobSizeEV(null, true))
        }, 1)
    }

    private fun switchToVideoTab() {
        // 首次切换到视频时开始播放
        if (!videoInitialized) {
            // Playback is started only on the first switch to video; later switches just resume.
            cmStdVideoView.togglePlayback()
            videoInitialized = true
        }
        videoBtn.postDelayed({
            // element select
            codeTabActive = false
            if (!videoTabActive) {
                videoTabActive = true
            }
            videoBtn.isSelected = true
            codeBtn.isSelected = false
            // video player
            cmStdVideoView.visibility = View.VISIBLE
            resumePlayback()
            // layout correction
            EventBus.getDefault().post(MobSizeEV(null, false))
            // Any running code project is stopped whenever the video tab takes over.
            ProjectBridge.stopProject()
        }, 1)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEyeDistanceHintEnabled) {
            detector.release()
        }
    }

    @Subscribe
    fun onEventArrived(event: ExistFlag?) {
        if (event == null) return
        // A true ExistFlag pauses the video and false resumes it, even when the code tab is
        // showing.
        if (event.isExist()) {
            cmStdVideoView.goOnPlayOnPause()
        } else {
            cmStdVideoView.goOnPlayOnResume()
        }
    }

    override fun onPause() {
        super.onPause()
        // No pause is sent to a player that was never started.
        if (videoInitialized)
            cmStdVideoView.goOnPlayOnPause()
        if (isEyeDistanceHintEnabled) {
            detector.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the video tab is the one showing, so returning to the code tab leaves
        // the video paused.
        if (videoInitialized && videoTabActive)
            cmStdVideoView.goOnPlayOnResume()
        if (isEyeDistanceHintEnabled) {
            detector.resume()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSideBarEV(ev: SideBarEV) {
        // Acts only when the side bar's visibility really changes, so duplicate events post no
        // extra MobSizeEV; both branches report code mode.
        if (ev.show && sideBar.visibility == View.GONE) {
            // 显示sideBar并刷新布局
            setSideBarVisible(true, true)
        }
        if (!ev.show && sideBar.visibility == View.VISIBLE) {
            // 隐藏sideBar并刷新布局
            setSideBarVisible(false, true)
        }
    }


    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            // Pressing exit or commit makes it fully opaque, and releasing it fades it back to
            // half opacity.
            MotionEvent.ACTION_DOWN -> {
                when (view.id) {
                    R.id.exitBtn -> exitBtn.alpha = 1f
                    R.id.commitBtn -> commitBtn.alpha = 1f
                }
            }
            MotionEvent.ACTION_UP -> {
                when (view.id) {
                    R.id.exitBtn -> exitBtn.alpha = 0.5f
                    // The code and video tabs switch on finger release, with a click sound first.
                    R.id.codeBtn -> {
                        SoundPoolManager.getInstanceLazy().playFirstSound()
                        // 切换到code tab
                        switchToCodeTab()
                    }
                    R.id.videoBtn -> {
                        SoundPoolManager.getInstanceLazy().playFirstSound()
                        switchToVideoTab()
                    }
                    R.id.commitBtn -> commitBtn.alpha = 0.5f
                }
            }
            else -> {
                // do nothing
            }
        }
        // Returning false leaves the event unconsumed, so the click listeners set in initView2
        // still run.
        return false
    }
}
