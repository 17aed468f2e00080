/*
 * Couples a CMStdVideoView player to a once-per-second progress callback for fragments that supply
 * their own MediaData. initData builds a VideoSource from getMediaData and registers this fragment
 * as the player's listener. Player events pass through onVideoStart, onInfo and onError to
 * overridable hooks, which start or stop a ProgressUpdater on the main-thread handler. The updater
 * keeps reposting itself while mHandler is set, and stopping simply nulls the handler.
 * pausePlayback and resumePlayback drive the player from any thread and call members of
 * DataMediaFragment.
 */
package cn.melberix.android.kids.lite.module.ide.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import cn.melberix.android.kids.lite.R
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper
import cn.melberix.android.kids.lite.module.ide.data.MediaData
import cn.melberix.mediaplayer.CMMediaExo
import cn.melberix.mediaplayer.CMStdVideoView
import cn.melberix.mediaplayer.PlayerHelper
import cn.melberix.mediaplayer.VideoSource
import cn.melberix.mediaplayer.listener.OnVideoPlayListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class MediaFragment : OldBaseFragment(), View.OnClickListener, OnVideoPlayListener {
    lateinit var cmStdVideoView: CMStdVideoView

    /**
     * Set by onResume and cleared by onPause; startProgressUpdates does nothing while this is
     * false, so no updates begin in the background.
     */
    private var resumed = false
    private var mData: MediaData? = null
    private var mProgressUpdater: ProgressUpdater? = null
    /**
     * stopProgressUpdates and onDestroy set this to null, and startProgressUpdates makes a new
     * one, so code must reach it through a null-safe call.
     */
    protected var mHandler: Handler? = Handler(Looper.getMainLooper())

    companion object {
        private const val STATE_ONE = 1
        private const val STATE_TWO = 2
    }

    /**
     * Receives the percentage that ProgressUpdater works out each second; the base version ignores
     * it, so subclasses must override it to show progress.
     */
    open fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
    }

    open fun onPlayStart() {
        startProgressUpdates()
    }

    open fun onPlayError(code: String?) {
        LogHelper.debug("MediaFragment", "video play failed$code")
    }

    open fun onVideoSizeChanged(move: Int, resize: Int) {
        // Only these two info codes restart progress updates; any other code passed by onInfo is
        // ignored.
        if (move == 3 || move == 10008) {
            startProgressUpdates()
        }
    }

    open fun onPrepared() {
        startProgressUpdates()
    }

    open fun onPlayPaused() {
        stopProgressUpdates()
    }

    open fun onPlayResumed() {
        startProgressUpdates()
    }

    // The player reports through OnVideoPlayListener; these hand its events to the hooks above:
    // a started source is prepared and playing, info codes (3, 701, 10008 …) go to
    // onVideoSizeChanged, errors to onPlayError.
    override fun onVideoStart(videoSource: String?) {
        // Both calls restart updates, but each start stops the previous chain first, so only one
        // updater loop is left running.
        onPrepared()
        onPlayStart()
    }

    override fun onInfo(what: Int, extra: Int) {
        onVideoSizeChanged(what, extra)
    }

    override fun onError(what: Int, extra: Int) {
        onPlayError("$what,$extra")
    }

    /**
     * The listener must be registered before onPlaySource so that the first start and info events
     * reach this fragment; a null MediaData still yields a source with null url and name.
     */
    override fun initData() {
        mData = getMediaData()
        cmStdVideoView.setOnVideoPlayListener(this)
        VideoSource(mData?.video_url, mData?.video_name).apply {
            collection = false
            cmStdVideoView.onPlaySource(this, 0, CMMediaExo::class.java)
        }
    }

    override fun initView2(view: View) {
        super.initView2(view)
        cmStdVideoView = view.findViewById(R.id.std_video_view)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onComplete() {
        stopProgressUpdates()
    }

    /**
     * The isInitialized check skips release when initView2 never assigned the view; clearing all
     * handler callbacks ends any pending ProgressUpdater run.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::cmStdVideoView.isInitialized) {
            cmStdVideoView.release()
        }
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        mHandler = null
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * Pauses playback; off the main thread the work is posted to the video view.
     */
    open fun pausePlayback() {
        (this as DataMediaFragment).apply {
            // The player calls are posted to the view when off the main thread, but onPlayPaused
            // below runs at once on the calling thread.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                cmStdVideoView.post {
                    onPlayCompleted()
                    cmStdVideoView.goOnPlayOnPause()
                }
            } else {
                // Only this main-thread branch calls PlayerHelper.beforePause; the posted branch
                // goes straight to onPlayCompleted.
                PlayerHelper.beforePause(this.context, null)
                onPlayCompleted()
                cmStdVideoView.goOnPlayOnPause()
            }
            onPlayPaused()
        }
    }

    /**
     * Resumes playback; off the main thread the work is posted to the video view.
     */
    open fun resumePlayback() {
        (this as DataMediaFragment).apply {
            // As in pausePlayback, pauseTiming and the resume call are posted when off the main
            // thread, while onPlayResumed runs immediately.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                cmStdVideoView.post {
                    pauseTiming()
                    cmStdVideoView.goOnPlayOnResume()
                }
            } else {
                pauseTiming()
                cmStdVideoView.goOnPlayOnResume()
            }
            onPlayResumed()
        }
    }

    protected fun startProgressUpdates() {
        if (!resumed) {
            return
        }
        // Clears any earlier chain so that repeated starts never stack two self-reposting updaters
        // on the handler.
        stopProgressUpdates()
        if (mProgressUpdater == null) {
            mProgressUpdater = ProgressUpdater()
        }
        if (mProgressUpdater != null) {
            // A new handler is needed because stopProgressUpdates just set mHandler to null.
            mHandler = Handler(Looper.getMainLooper())
            mHandler?.post(mProgressUpdater!!)
        }
    }

    protected fun stopProgressUpdates() {
        // Nothing has ever been posted until an updater exists, so the handler is left alone in
        // that case.
        mProgressUpdater ?: return
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    abstract fun getMediaData(): MediaData?

    private inner class ProgressUpdater : Runnable {
        override fun run() {
            val currentPosition: Long = cmStdVideoView.currentPositionWhenPlaying
            val fixedTotalDuration: Long = cmStdVideoView.duration
            onProgressChanged(
                cmStdVideoView.seekBar,
                (currentPosition * 100 / (if (fixedTotalDuration == 0L) 1 else fixedTotalDuration)).toInt(),
                false
            )
            // The loop continues only while mHandler is non-null, so nulling it in
            // stopProgressUpdates ends the chain after the current run.
            mHandler?.postDelayed(this, 1000)
        }
    }
}
