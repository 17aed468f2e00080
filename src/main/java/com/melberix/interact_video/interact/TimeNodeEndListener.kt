/*
 * Handles the end of the current time node. When that node's interact reward is opened, it reports
 * an answer through the helper callback, anchored at the video rect's centre x and half the dp_154
 * height above its bottom. It then always tears down the round: it stops the tick timer, hides the
 * float view, releases view state, schedules a seek to 0 after 500 ms, resets the answer duration
 * and refreshes the tick. The teardown runs even with no current node or no reward.
 */
package com.melberix.interact_video.interact

import android.view.View
import com.melberix.interact_video.R
import com.melberix.interact_video.interact.drag.StateChangeListener

internal class TimeNodeEndListener(private val videoView: InteractVideoView) : StateChangeListener {

    override fun onStateChanged(state: Int, isForced: Boolean) {
        val interactManagerHelper = InteractVideoView.getHelper(videoView)
        val currentNode = interactManagerHelper?.currentNode
        currentNode?.timeNode?.apply {
            // A null interact, null reward or missing flag counts as closed.
            val isUseInteractReward = interact?.reward?.opened ?: false
            if (isUseInteractReward) {
                // Forced endings report the state unchanged.
                if (isForced) {
                    val height = videoView.context.resources.getDimensionPixelOffset(R.dimen.dp_154)
                    val videoRect = videoView.videoRect()
                    InteractVideoView.getHelper(videoView)?.callback?.onAnswer(
                        id, state, false,
                        videoRect.centerX(),
                        (videoRect.bottom - height / 2f)
                    )
                } else {
                    // Non-forced endings report state 1 as 2 and pass other states through
                    // unchanged.
                    val answerState = if (state == 1) {
                        2
                    } else {
                        state
                    }
                    val height = videoView.context.resources.getDimensionPixelOffset(R.dimen.dp_154)
                    val videoRect = videoView.videoRect()
                    InteractVideoView.getHelper(videoView)?.callback?.onAnswer(
                        id, answerState, false,
                        videoRect.centerX(),
                        (videoRect.bottom - height / 2f)
                    )
                }
            }
        }
        videoView.stopTickTimer()
        InteractVideoView.getFloatView(videoView)?.visibility = View.GONE
        InteractVideoView.getHelper(videoView)?.viewState?.release()
        videoView.postDelayed({ InteractVideoView.seekTo(videoView, 0) }, 500L)
        InteractVideoView.resetAnswerDuration(videoView)
        videoView.updateRefreshTick()
    }
}
