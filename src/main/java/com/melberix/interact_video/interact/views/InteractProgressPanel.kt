/*
 * Drives the bottom bar of an interactive video player. It shows or hides the bar and a
 * per-segment progress row, and a 250 ms Timer posts ticks to the view that refresh the elapsed
 * time and auto-hide the bar after idle ticks. bind must run first, because it looks up the child
 * views and installs the seek and progress listeners. Segment times are absolute player
 * milliseconds, while the seek bar counts whole seconds from the current segment's startTime.
 * Releasing a drag seeks the player and re-selects interaction nodes, and the view's progress
 * callback shows or releases the interact point that covers the position.
 */
package com.melberix.interact_video.interact.views

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.R
import com.melberix.interact_video.interact.bean.SegmentNodeInfoBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.media.TimeUtils
import com.melberix.interact_video.media.VideoRectCalculator
import java.util.Timer
import java.util.TimerTask

class InteractProgressPanel {

    private var interactVideoView: InteractVideoView? = null
    private var interactController: InteractManager? = null
    private var progressLayout: LinearLayout? = null
    private var currentTextView: TextView? = null
    private var totalTextView: TextView? = null
    private var seekBar: SeekBar? = null
    private var seekTimeTips: TextView? = null
    private var bottomBar: ConstraintLayout? = null
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    /**
     * The segment the progress row measures from; set in updateSegment and null when no node
     * matches.
     */
    private var currentSegment: SegmentNodeInfoBean? = null
    /**
     * True while the user drags the seek bar; it pauses idle counting and keeps ticks from
     * overwriting the progress.
     */
    private var seeking = false
    /**
     * Counts ticks since the last reset; at 12, onTimerTick calls hideBottomBar.
     */
    private var idleTicks = 0
    /**
     * The last dragged position in seconds from the segment start; -1 until the first touch.
     */
    private var seekProgress = -1

    /**
     * Must precede the other calls, since the view lookups and listeners below read the two
     * references stored here.
     */
    fun bind(interactVideoView: InteractVideoView, interactController: InteractManager?) {
        this.interactVideoView = interactVideoView
        this.interactController = interactController
        findViews()
        bindListeners()
    }

    /**
     * When the interaction has ended, the bar keeps only its enabled visibility, the progress row
     * is hidden and no timer starts; otherwise the idle count resets and the timer restarts unless
     * needMoveTimer is false.
     */
    fun updateControls(needMoveTimer: Boolean = true) {
        val im = interactController
        if (im?.isEnded() == true) {
            bottomBar?.visibility = if (im.isEnabled) View.VISIBLE else View.GONE
            hideProgress()
            return
        }
        idleTicks = 0
        bottomBar?.visibility = if (im?.isEnabled == true) View.VISIBLE else View.GONE
        if (needMoveTimer) {
            startTimer()
        }
    }

    fun hideBottomBar(isForce: Boolean = false) {
        // Without isForce the bar is hidden only while the player is stopped, but the timer stops
        // either way, so a playing video keeps the bar until the next updateControls.
        if (!isPlaying() || isForce) {
            idleTicks = 0
            seeking = false
            bottomBar?.visibility = View.GONE
        }
        stopTimer()
    }

    fun pause() {
        stopTimer()
    }

    fun resume() {
        idleTicks = 0
        seeking = false
        startTimer()
    }

    fun stop() {
        idleTicks = 0
        seeking = false
        stopTimer()
    }

    fun restartTimer() {
        idleTicks = 0
        stopTimer()
        startTimer()
    }

    /**
     * Stopping first and passing false leaves the bar refreshed with no ticks running, so it does
     * not auto-hide.
     */
    fun pauseAndUpdateControls() {
        stopTimer()
        updateControls(false)
    }

    fun updateSegment(
        needMoveTimer: Boolean
    ) {
        seeking = false
        seekTimeTips?.visibility = View.GONE
        val im = interactController
        val current = im?.getLastHistoryNode()
        val nodes = im?.segmentNodes

        // With a history node or no node list, the segment is the node matching its section and
        // story ids, or null; with no history and a non-empty list, the first segment is used.
        currentSegment = if (current != null || nodes == null || nodes.isEmpty()) {
            nodes?.firstOrNull {
                it.segmentId == (current?.sectionId ?: "") && it.storyId == current?.storyId
            }
        } else {
            nodes[0]
        }

        // Only segments that allow progress changes show the row, and the seek bar max and both
        // labels are reset from that segment's bounds.
        if (currentSegment?.allowChangeProgress == true) {
            showProgress()
            updateSeekBar()
        } else {
            hideProgress()
        }
        if (needMoveTimer) {
            startTimer()
        }
    }

    /**
     * Toggles the bar: a hidden bar is shown with a fresh timer, and a visible one is force-hidden
     * whatever the playback state.
     */
    fun syncBottomBar() {
        if (bottomBar?.visibility != View.VISIBLE) {
            updateControls()
        } else {
            hideBottomBar(true)
        }
    }

    /**
     * Reapplies the control state only while the bar is showing, so it never reveals a hidden bar.
     */
    fun refreshControls() {
        if (bottomBar?.visibility == View.VISIBLE) {
            updateControls()
        }
    }

    /**
     * Runs through post on the view. Elapsed time is the player position minus the segment start;
     * for example, position 95000 with start 60000 gives diff 35000 and progress 35.
     */
    private fun onTimerTick() {
        if (progressLayout?.visibility == View.VISIBLE) {
            val view = interactVideoView?.switchVideo(false)
            val pos = view?.currentPositionWhenPlaying ?: 0L
            val diff = pos - (currentSegment?.startTime ?: 0L)
            currentTextView?.text = TimeUtils.formatDuration(diff)

            // Skipped while dragging so the thumb stays where the user holds it.
            if (!seeking) {
                seekBar?.progress = (diff / 1000).toInt()
            }
        }
        // 12 ticks of 250 ms without interaction hide the bottom bar
        if (idleTicks >= 12) {
            hideBottomBar()
        }
        // Idle ticks do not accumulate during a drag, so the bar cannot auto-hide mid-seek.
        if (!seeking){
            idleTicks += 1
        }
    }

    /**
     * Takes the first timeNodeRanges entry whose inclusive first..second range holds the position.
     * A hit in the current story is displayed; otherwise an interact view that has its camera
     * preview showing is released.
     */
    private fun findNodeAt(currentPosition: Long) {
        val map = interactController?.timeNodeRanges
        val hit = map?.entries
            ?.firstOrNull { entry ->
                currentPosition in entry.value.first..entry.value.second
            }
            ?.key

        if (hit != null && hit.parentStoryId == interactController?.currentNode?.storyId) {
            displayInteractPoint(point = hit)
        } else {
            val currentViewState = interactController?.viewState
            if (currentViewState?.isInteractShowing() == true && currentViewState.isCameraPreviewShowing() == true) {
                currentViewState.release()
            }
        }
    }

    /**
     * With nothing showing, the node is simply shown. When an interact shows and the camera
     * preview is not reported false, the interact is replaced only if the preview rect differs
     * from the one computed for this point, and a null preview rect leaves it alone. When the
     * preview is false, it is replaced.
     */
    private fun displayInteractPoint(point: TimeNodeBean) {
        val currentViewState = interactController?.viewState
        if (currentViewState?.isInteractShowing() == true) {
            if (currentViewState.isCameraPreviewShowing() != false) {
                // The !! throws if the view is unbound or videoRect returns null.
                val videoRect = interactVideoView?.videoRect()!!
                val result = VideoRectCalculator.calcEventRect(
                    videoRect,
                    point.interact?.size,
                    point.interact?.pos
                )
                val currentPreviewRect = currentViewState.getCameraPreviewRect()
                if (currentPreviewRect != null && currentPreviewRect != result) {
                    currentViewState.release()
                    interactVideoView?.showInteractNode(point)
                }
            } else {
                currentViewState.release()
                interactVideoView?.showInteractNode(point)
            }
        } else {
            interactVideoView?.showInteractNode(point)
        }
    }

    /**
     * Finds the segment of the last history node and shows each interact node whose window, from
     * target to target plus duration, holds the position; nodes with zero duration are skipped.
     * For example, target 10000 and duration 5000 cover 10000..15000 inclusive.
     */
    private fun checkInteractNodes(position: Long) {
        val lastNode = interactController?.getLastHistoryNode() ?: return
        val segment = interactController?.segmentNodes?.firstOrNull {
            it.segmentId == lastNode.sectionId && it.storyId == lastNode.storyId
        } ?: return

        for (node in segment.interactList) {
            val target = TimeUtils.parseSecondsToMillis(node.time)
            val duration = TimeUtils.parseSecondsToMillis(node.interact?.loopTime)
            if (duration != 0L && position in target..(target + duration)) {
                // Each match also becomes the current node, so when several match, the last one
                // stays current.
                interactController?.setCurrentNode(node.parentStoryId, node.id, node)
                interactVideoView?.showInteractNode(node)
            }
        }
    }

    /**
     * Seconds are truncated: a segment spanning 60000..185500 gives max 125, and a position of
     * 90999 gives progress 30.
     */
    private fun updateSeekBar() {
        val totalTime = (currentSegment?.endTime ?: 0L) - (currentSegment?.startTime ?: 0L)
        val currentTime =( interactVideoView?.switchVideo(false)?.getCurrentPositionWhenPlaying()
            ?: 0L) - (currentSegment?.startTime ?: 0L)
        seekBar?.max = (totalTime / 1000).toInt()
        currentTextView?.text = TimeUtils.formatDuration(currentTime)
        totalTextView?.text = TimeUtils.formatDuration(totalTime)
        seekBar?.progress = (currentTime / 1000).toInt()
    }

    private fun startTimer() {
        // Stopping first keeps a single tick source. Ticks begin at once and repeat every 250 ms,
        // each posted to the view so UI work runs on its thread.
        stopTimer()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                interactVideoView?.post { onTimerTick() }
            }
        }
        timerTask = task
        timer?.schedule(task, 0L, 250L)
    }

    private fun stopTimer() {
        // Both references are cleared because a cancelled Timer cannot schedule again, so
        // startTimer must build fresh ones.
        timer?.cancel()
        timer = null
        timerTask?.cancel()
        timerTask = null
    }

    private fun showProgress() {
        progressLayout?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        progressLayout?.visibility = View.GONE
    }

    /**
     * Every lookup goes through the bound view, so a field stays null when its id is absent; the
     * bar starts hidden when the controller is disabled.
     */
    private fun findViews() {
        progressLayout = interactVideoView?.findViewById(R.id.ll_progress)
        currentTextView = interactVideoView?.findViewById(R.id.currentTextValue)
        totalTextView = interactVideoView?.findViewById(R.id.totalTextValue)
        seekBar = interactVideoView?.findViewById(R.id.question_seek_bar_new)
        seekTimeTips = interactVideoView?.findViewById(R.id.seekbar_time_tips)
        bottomBar = interactVideoView?.findViewById(R.id.interactBottomBar)
        if (interactController?.isEnabled == false) {
            bottomBar?.visibility = View.GONE
        }
    }

    private fun bindListeners() {
        interactVideoView?.apply {
            // Player progress drives interact-point display independently of the timer.
            setOnProgressCallback { pos -> findNodeAt(pos) }
        }
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags during a tracked touch update the tip. For example, progress 42
                // with a 125000 ms segment shows 42 seconds formatted over the formatted total.
                if (fromUser && seeking) {
                    seekProgress = progress
                    val duration =( (currentSegment?.endTime ?: 0L) - (currentSegment?.startTime ?: 0L))
                    val time = TimeUtils.formatDuration(progress * 1000L) +
                            "/" + TimeUtils.formatDuration(duration)
                    seekTimeTips?.apply{
                        this.text =time
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Seeding from the current progress means a release without movement seeks to the
                // same second.
                seekProgress = seekBar.progress
                seekTimeTips?.visibility = View.VISIBLE
                seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (seeking) {
                    // Converts the held seconds back to absolute time, so start 60000 and 42 give
                    // 102000. The next node after it in the current story becomes current before
                    // the player seeks.
                    val target = (currentSegment?.startTime ?: 0L) + seekProgress * 1000L
                    val nextPoint = interactController?.findNodeAfter(
                        interactController?.currentNode?.storyId,
                        target
                    )
                    interactController?.setCurrentNode(
                        interactController?.currentNode?.storyId,
                        nextPoint?.id,
                        nextPoint
                    )
                    interactVideoView?.stopTickTimer()
                    interactVideoView?.updateRefreshTick()
                    interactVideoView?.switchVideo(false)?.player?.seekTo(target)
                    checkInteractNodes(target)
                }
                seekTimeTips?.visibility = View.GONE
                seeking = false
            }
        })
    }

    /**
     * Returns false when no view or player is available.
     */
    private fun isPlaying(): Boolean {
        val view = interactVideoView?.switchVideo(false)
        return view?.isPlaying() ?: false
    }

}
