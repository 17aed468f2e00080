/*
 * Plays one interactive video as a step of a math course, loading it by URL or by video id and
 * resuming from a position stored in SharedPreferences under the same key. The player callback
 * drives the shared flags: retrying, ended, buffering, pendingResume and savedPosition. The step,
 * visibility and fragment lifecycle overrides pause and play the player around those flags.
 * handleInit must run first: it picks the source, reads the saved position that a later "readied"
 * status seeks to, and registers the guide callback, which enables error toasts and starts the
 * play-time timer. onDestroy stores the position unless the video ended, then releases the player.
 */
package cn.melberix.android.kids.lite.module.math.view

import cn.melberix.android.kids.lite.utils.EventTracker
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import cn.melberix.android.kids.lite.KidsApplicationLike
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.databinding.FragmentStepRenvaTroBinding
import cn.melberix.android.kids.lite.module.course.model.InteractiveVideo
import cn.melberix.android.kids.lite.module.math.viewmodel.InteractiveCourseViewModel
import cn.melberix.android.kids.lite.module.math.viewmodel.VideoTechViewModel
import cn.melberix.android.kids.lite.module.splash.GlobalTimerTrigger
import cn.melberix.android.kids.lite.utils.DeviceUtils
import cn.melberix.android.kids.lite.utils.ToastHelper
import cn.melberix.android.kids.lite.utils.setRoundedOutline
import com.callera.cutils.util.PeriodicTimer
import com.renvatro.comment.model.ControlRequest
import com.renvatro.comment.model.PlayerControl
import com.renvatro.ivplayer.IVPlayerCallback

class RenvaTroStepFragment : MathStepFragment<FragmentStepRenvaTroBinding, VideoTechViewModel>() {

  /**
   * Set after the first retryStep call and not reset in this class, so error or status callbacks
   * retry the step at most once per instance.
   */
  var retrying: Boolean = false
  /**
   * Set only in the global tool guide callback; it gates the error toasts and stops onStatus from
   * pausing before a retry.
   */
  var guideDone: Boolean = false
  /**
   * Position in milliseconds, filled from preferences in handleInit and overwritten by showCover;
   * a "readied" status seeks to it and then zeroes it.
   */
  var savedPosition: Long = 0L
  /**
   * Serves both as the player source handed to loadUrl or loadVideoId and as the SharedPreferences
   * key for saved progress.
   */
  private var videoKey: String = ""
  private var coverView: View? = null
  /**
   * Created lazily in loadSavedProgress; saveProgress and clearSavedProgress do nothing while it
   * is still null.
   */
  private var preferences: SharedPreferences? = null
  /**
   * Once true, onStepStop no longer pauses and onDestroy no longer stores a position.
   */
  var ended: Boolean = false
  /**
   * Not reset in this class, so only the first "buffering" status mutes the player; volume returns
   * to full on "playing" or when the guide closes.
   */
  var buffering: Boolean = false
  var pendingResume: Boolean = false
  private var progressTimer: PeriodicTimer? = null
  /**
   * Starts true, so the first onStepResume calls play().
   */
  private var shouldResumeOnShow = true
  private var resumed: Boolean = false
  private val courseViewModel by activityViewModels<InteractiveCourseViewModel>()

  override val isAutoPlayDisabled: Boolean get() = false

  override fun getLayoutId(): Int = R.layout.fragment_step_ctrl_video

  private val prefsName = "renvatro"

  /**
   * Passed to every load call in handleInit, so all player events for this step arrive here.
   */
  private val playerListener = object : IVPlayerCallback {
    override fun onControlRequest(controlInfo: ControlRequest?) = Unit

    override fun onErrorTip(errorTip: String?) = Unit

    override fun onError(errorCode: String?) {
      if (errorCode != null) {
        // Error toasts are only shown once the tool guide has been completed
        if (guideDone) {
          when (errorCode) {
            projectNotExistCode -> {
              ToastHelper.show(getString(R.string.course_lesson_not_exist))
            }
            apiTooLowerCode -> {
              ToastHelper.show(getString(R.string.course_api_is_not_supported))
            }
            configFailedCode -> {
              ToastHelper.show(getString(R.string.course_player_failed_to_load_resources))
            }
            takedownCode -> {
              ToastHelper.show(getString(R.string.course_lesson_is_takedown))
            }
            playErrorCode, playerNotReadyCode -> {
              ToastHelper.show(getString(R.string.course_player_loading_failed))
            }
          }
        }
        EventTracker.reportPlayerError(errorCode)
      }
      // Runs even for a null code; showCover also records the current position so a replay can
      // restore it.
      showCover()
      if (!retrying) {
        retryStep(currentStep?.id.orEmpty())
        retrying = true
      }
    }

    // Branches are tested in order and only the first match runs. Example: "readied" with
    // savedPosition 42000 seeks to 42 s and clears it, so a later "readied" status does not seek
    // again.
    override fun onStatus(playerStatus: String?) {
      if (playerStatus == "buffering" && !buffering) {
        binding.renvaTro.setVolume(0.0f)
        buffering = true
      } else if (playerStatus == "ended") {
        // Finishing clears the stored position so the next load starts from zero, and
        // pendingResume makes the next onShowVideo take the replay() path instead of play().
        ended = true
        finishStep()
        clearSavedProgress()
        pendingResume = true
      } else if (playerStatus == "readied") {
        if (savedPosition > 0) {
          binding.renvaTro.seekTo(savedPosition)
          savedPosition = 0L
        }
      } else if (playerStatus == "error") {
        savedPosition = binding.renvaTro.currentPosition
        showCover()
      } else if (playerStatus != "playing" && !retrying) {
        if (!guideDone) {
          binding.renvaTro.pause()
        }
        retryStep(currentStep?.id.orEmpty())
        retrying = true
      } else if (playerStatus == "error") {
        showCover()
      } else if (playerStatus == "playing") {
        binding.renvaTro.setVolume(1f)
      }
      // Every status except "error" hides the cover, including "ended".
      if (playerStatus != "error") {
        hideCover()
      }
    }

    override fun onData(data: String?) = Unit

    override fun onUserControl(info: PlayerControl?) {
      super.onUserControl(info)
      // Duration is converted from milliseconds to seconds, e.g. 95000 becomes "95.0".
      EventTracker.sendPlayerControl(
        info,
        (binding.renvaTro.duration.toDouble() / 1000).toString()
      )
      // Only control code 8 reports the current progress percentage.
      if (info?.a != null &&
        info.a == 8
      ) {
        courseViewModel.reportPlayElement(
          "2",
          null,
          progressPercent
        )
      }
    }
  }

  private fun setupVideoLayout() {
    val fullScreen = DeviceUtils.isTablet(requireContext())
    // True when the tool type is VIDEO or absent; in that case the player's margins are zeroed.
    val showLabel = listOf<Int?>(InteractiveVideo.Type.VIDEO.value, null)
      .contains(courseViewModel.interactiveVideo?.toolType)
    if (showLabel) {
      (binding.renvaTro.layoutParams as ConstraintLayout.LayoutParams)
        .setMargins(0, 0, 0, 0)
    }
    // Posted so that adjustPlayerSize reads measured sizes after layout.
    binding.rootLayout.post {
      this.adjustPlayerSize(showLabel, fullScreen)
    }
  }

  private fun startProgressTimer() {
    // Ticks every 100 ms until onDestroy stops it; the timer is only started from the guide
    // callback.
    progressTimer = PeriodicTimer(
      100L,
      object : PeriodicTimer.Processor {
        override fun process() {
          if (binding.renvaTro.isPlaying()) {
            // Each 100 ms tick adds 100 ms of play time, but only while isPlaying() returns true.
            courseViewModel.addPlayTime(100L)
            // Pause playback while a popup covers the resumed screen
            if (GlobalTimerTrigger.isPopupShowing() &&
              resumed
            ) {
              // Remembered so that onResumeVideo calls play() again once the popup has gone.
              shouldResumeOnShow = true
              // Posted to the view's queue instead of pausing directly inside the timer callback.
              binding.renvaTro.post {
                binding.renvaTro.pause()
              }
            }
          }
        }
      }
    ).also { it.start() }
  }

  private fun loadSavedProgress(): Long {
    if (preferences == null) {
      preferences = KidsApplicationLike.getApplication()!!.getSharedPreferences(prefsName, 0)
    }
    // Returns 0 when no position is stored for videoKey.
    return preferences?.getLong(videoKey, 0L) ?: 0L
  }

  private fun hideCover() {
    coverView?.visibility = View.GONE
    binding.renvaTro.keepScreenOn = true
  }

  private fun showCover() {
    binding.renvaTro.keepScreenOn = false
    savedPosition = binding.renvaTro.currentPosition
    // Inflates the stub only once; clicking the cover image replays the video.
    if (binding.viewStub?.isInflated == false) {
      coverView = binding.viewStub?.viewStub?.inflate()
      val img: ImageView? = coverView?.findViewById(R.id.img_cover)
      img?.setOnClickListener {
        binding.renvaTro.replay()
      }
    }
    coverView?.visibility = View.VISIBLE
  }

  /**
   * Integer percentage, e.g. position 30000 of 120000 gives 25.
   */
  val progressPercent: Int
    get() {
      val total = this.binding.renvaTro.duration
      val current = this.binding.renvaTro.currentPosition
      val percent = current * 100.0F / total
      return percent.toInt()
    }

  private fun saveProgress(millis: Long) {
    // Positions of 0 or less are not stored, so an existing saved position is kept.
    if (millis > 0) {
      preferences?.edit()
        ?.putLong(videoKey, millis)
        ?.apply()
    }
  }

  private fun clearSavedProgress() {
    preferences?.edit()?.remove(videoKey)?.apply()
  }

  override fun onStepStop() {
    super.onStepStop()
    if (!ended) {
      binding.renvaTro.pause()
    }
  }

  override fun onStepHide() {
    super.onStepHide()
    binding.renvaTro.pause()
  }

  /**
   * After the video ended, replay() restarts it from the beginning instead of resuming.
   */
  override fun onStepShow() {
    super.onStepShow()
    if (pendingResume) {
      pendingResume = false
      binding.renvaTro.replay()
    } else {
      binding.renvaTro.play()
    }
  }

  override fun onStepPause() {
    super.onStepPause()
    // Marks playback for resumption only if it was actually playing when paused.
    if (binding.renvaTro.isPlaying()) {
      shouldResumeOnShow = true
    }
    binding.renvaTro.pause()
  }

  override fun onStepResume() {
    super.onStepResume()
    if (shouldResumeOnShow) {
      binding.renvaTro.play()
      shouldResumeOnShow = false
    }
  }

  /**
   * Pauses when isVisible is true; when it is false, play() is called only if the player already
   * reports playing.
   */
  override fun onVisibilityChanged(isVisible: Boolean) {
    if (isVisible) {
      binding.renvaTro.pause()
    } else if (binding.renvaTro.isPlaying()) {
      binding.renvaTro.play()
    }
  }

  override fun handleInit() {
    super.handleInit()
    binding.renvaTro.keepScreenOn = true
    val url = currentStep?.renvaTroDetail?.videoUrl
    // A non-empty URL takes precedence over a video id.
    if (url.isNullOrEmpty().not()) {
      this.videoKey = currentStep?.renvaTroDetail?.videoUrl!!
      binding.renvaTro.loadUrl(videoKey, playerListener)
    } else if (currentStep?.renvaTroDetail?.videoId.isNullOrEmpty().not()) {
      videoKey = currentStep?.renvaTroDetail?.videoId!!
      binding.renvaTro.loadVideoId(videoKey, playerListener)
    } else {
      binding.renvaTro.loadUrl(videoKey, playerListener)
    }
    // Read after videoKey is chosen, because that is the preferences key.
    this.savedPosition = loadSavedProgress()
    binding.renvaTro.setAutoPlay(true)
    binding.renvaTro.setLogEnabled(true)
    binding.renvaTro.play()
    // The guide callback turns volume on, resumes playback and starts the progress timer once the
    // guide is dismissed.
    runOnReady {
      mathStepsActivity?.showGlobalToolGuide {
        onGuideDismissed()
        guideDone = true
        binding.renvaTro.setVolume(1.0f)
        binding.renvaTro.play()
        startProgressTimer()
      }
    }
    onEnterStep {
      binding.renvaTro.play()
    }
    onExitStep {
      binding.renvaTro.pause()
    }
    setupVideoLayout()
    // A true value pauses the player; any other value, including null, resumes it.
    courseViewModel.courseFinishLiveData.observe(this) {
      if (it == true) {
        binding.renvaTro.pause()
      } else {
        binding.renvaTro.play()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Saved before releaseVideo, while the player can still report its position.
    if (!ended) {
      saveProgress(binding.renvaTro.currentPosition)
    }
    binding.renvaTro.releaseVideo()
    progressTimer?.stop()
  }

  override fun onPause() {
    super.onPause()
    resumed = false
    binding.renvaTro.pause()
  }

  override fun onResume() {
    super.onResume()
    resumed = true
    binding.renvaTro.play()
  }

  /**
   * Example: measured 2000×1000 has ratio 2.0, above 16:9, so the size becomes 1777×1000; measured
   * 1000×1000 becomes 1000×562.
   */
  private fun adjustPlayerSize(switchable: Boolean, fullScreen: Boolean) {
    // Fit the player into the measured area while keeping a 16:9 ratio
    binding.renvaTro.measuredWidth.also { width ->
      binding.renvaTro.measuredHeight.also { height ->
        binding.renvaTro.layoutParams.apply {
          if ((width.toFloat() / height.toFloat()) > (16f / 9f)) {
            this.width = (height * 16f / 9).toInt()
            this.height = height
          } else {
            this.width = width
            this.height = (width * 9f / 16).toInt()
          }
          binding.renvaTro.layoutParams = this
        }
      }
    }
    if (!switchable) {
      // On tablets, the frame and badge views are sized from the player width and dimension
      // resources.
      if (fullScreen) {
        ConstraintSet().apply {
          clone(binding.rootLayout)
          constrainWidth(
            R.id.iv_video_frame,
            (binding.renvaTro.width * 917f / 856).toInt()
          )
          constrainHeight(
            R.id.iv_video_frame,
            (binding.renvaTro.width * 9f / 16 * 572f / 480).toInt()
          )
          constrainWidth(
            R.id.video_ic_good,
            ((binding.renvaTro.width + resources.getDimension(im.zego.videocapture.R.dimen.dp_32)) * 285f / 914).toInt()
          )
          constrainHeight(
            R.id.video_ic_good,
            (
              (
                (binding.renvaTro.width * 9f / 16).toInt() +
                  resources.getDimension(im.zego.videocapture.R.dimen.dp_46)
                ) * 158f / 564
              ).toInt()
          )
        }.applyTo(binding.rootLayout)
      }
      binding.renvaTro.setRoundedOutline(resources.getDimension(im.zego.videocapture.R.dimen.dp_8))
    } else if (fullScreen) {
      binding.videoBg?.visibility = View.GONE
      ConstraintSet().apply {
        clone(binding.rootLayout)
        clear(binding.renvaTro.id)
        connect(R.id.fl_video_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(R.id.fl_video_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        connect(R.id.fl_video_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(R.id.fl_video_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
      }.applyTo(binding.rootLayout)
    }
  }

  companion object {

    /**
     * Error codes matched in onError to choose a toast message.
     */
    val apiTooLowerCode: String = "android_api_too_lower"
    val configFailedCode: String = "get_config_failed"
    val playerNotReadyCode: String = "player_not_readied"
    val playErrorCode: String = "play_error"
    val takedownCode: String = "project_is_takedown"
    val projectNotExistCode: String = "project_not_exist"
  }
}
