/*
 * Plays one video whose URL comes from the fragment arguments, and pauses or resumes it around a
 * global popup and an optional eye-distance reminder. initData decodes the URL, starts playback,
 * registers a popup callback with GlobalTimerTrigger, starts a periodic poll and, when the
 * preference is on, builds an eye detector that starts once camera permission is granted. The poll
 * and the callback share autoResume: both set it when pausing a player in state 5, so the callback
 * resumes only such pauses. onDestroy releases the player, timer and detector and clears the
 * callback.
 */
package cn.melberix.android.kids.lite.common.ui

import android.Manifest
import android.view.View
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2
import cn.melberix.android.kids.lite.componentbase.view.Type
import cn.melberix.android.kids.lite.databinding.FragmentGeneralVideoBinding
import cn.melberix.android.kids.lite.decodeUrl
import cn.melberix.android.kids.lite.http.net.BaseFragment2
import cn.melberix.android.kids.lite.module.mine.view.DistanceHintPopup
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.AppPrefs
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.VideoDataSource
import com.callera.cutils.util.PeriodicTimer
import com.example.face1.CloseRemindListener
import com.example.face1.EyeDetector
import com.example.face1.EyeDetectorBuilder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

class GeneralVideoFragment : BaseFragment2<FragmentGeneralVideoBinding, GeneralVideoViewModel>() {
    private val viewModel2: GeneralVideoViewModel by viewModels()
    /**
     * Read once, on first access; later changes to the preference don't affect this fragment
     * instance.
     */
    private val eyeHintEnabled by lazy { AppPrefs.getBoolean("eye_distance_hint", false) }
    /**
     * Starts true, so the first popup close calls start even if nothing was paused; after any
     * close it stays false until a pause sets it again.
     */
    private var autoResume = true
    private var pollTimer: PeriodicTimer? = null

    private lateinit var eyeDetectHelper: EyeDetector

    companion object {
        fun newInstance(videoUrl: String) = GeneralVideoFragment().apply {
            arguments = Bundle().apply {
                putString("videoUrl", videoUrl)
            }
        }
    }

    override fun initData() {
        super.initData()
        val playUrl = decodeUrl(arguments?.getString("videoUrl"))
        val displayMediaItem = VideoDataSource(playUrl, "")
        displayMediaItem.looping = false
        binding.videoView.apply {
            this.backButton.setOnClickListener {
                activity?.finish()
            }
            onPlaySource(displayMediaItem, 0, CMMediaExo::class.java)
            backButton.visibility = View.VISIBLE
            startPlayback()
        }
        GlobalTimerTrigger.setPopupCallback { isShowing ->
            if (isShowing) {
                if (binding.videoView.state == 5) {
                    autoResume = true
                }
                binding.videoView.pausePlayback()
            } else {
                if (autoResume)
                    binding.videoView.start()
                autoResume = false
            }
        }
        startPolling()
        // Eye-detection setup failures are printed and ignored so that playback keeps running.
        try {
            startEyeDetection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startEyeDetection() {
        if (!isEyeHintEnabled()) return

        val popup = DistanceHintPopup(requireContext())

        val view = XPopup.Builder(context)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asCustom(popup)

        // Guards against repeated detector events, so pause and show, or resume and dismiss,
        // happen once per reminder.
        var shown = false

        eyeDetectHelper = EyeDetectorBuilder.Builder()
            .context(context)
            .closeRemindListener(object : CloseRemindListener {
                override fun onShowRemindView() {
                    // While the global popup is up, the reminder is skipped and pausing is left to
                    // the popup logic.
                    if (GlobalTimerTrigger.isPopupShowing()) return
                    if (!shown) {
                        shown = true
                        binding.videoView.goOnPlayOnPause()
                        view.show()
                    }
                }

                override fun onHideRemindView() {
                    if (shown) {
                        shown = false
                        binding.videoView.goOnPlayOnResume()
                        view.dismiss()
                    }
                }
            })

            .build()

        // The cast requires the fragment's context to be a FragmentActivity; the detector starts
        // only after the camera permission is granted.
        CommonPermissionDialogV2(context as FragmentActivity)
            .withPermissions(arrayOf(Manifest.permission.CAMERA))
            .withPermissionType(Type.ALBUM)
            .withGrantedAction {
                eyeDetectHelper.start()
            }
            .requestIfNeeded()
    }

    private fun startPolling() {
        pollTimer = PeriodicTimer(100L, object : PeriodicTimer.Processor {
            override fun process() {
                // Pause playback while the global popup is showing
                if (binding.videoView.state == 5 && GlobalTimerTrigger.isPopupShowing()) {
                    autoResume = true
                    // Posted to the view so the pause runs on the UI thread rather than inside the
                    // timer callback.
                    binding.videoView.post { binding.videoView.pausePlayback() }
                }
            }
        })
        pollTimer?.start()
    }


    fun isEyeHintEnabled(): Boolean {
        return eyeHintEnabled
    }

    override fun onDestroy() {
        binding.videoView.release()
        pollTimer?.stop()
        // The detector exists only if the preference was on and setup reached the builder, so it
        // is checked before release.
        if (::eyeDetectHelper.isInitialized) {
            eyeDetectHelper.release()
        }
        // Clearing the callback stops the global trigger from reaching this fragment's binding
        // after destruction.
        GlobalTimerTrigger.clearPopupCallback()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.goOnPlayOnPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.goOnPlayOnResume()
    }

    override fun createViewModel() = lazyViewModel

    private val lazyViewModel: GeneralVideoViewModel
        get() = viewModel2

    override fun getLayoutId() = R.layout.fragment_general_video
}
