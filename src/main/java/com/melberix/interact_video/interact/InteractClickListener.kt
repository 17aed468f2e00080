/*
 * Routes node-selection events into the owning InteractVideoView through its static accessors. A
 * tap on the play control resumes a non-auto-looping node from its time node's start. Any other
 * event first seeds the view's last-click time. It then hands a selection to one of two view
 * handlers, chosen by clickability, or counts the click and plays the interact sound.
 */
package com.melberix.interact_video.interact

import android.view.View
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.interact.drag.NodeSelectListener
import com.melberix.interact_video.media.SoundPlayer
import com.melberix.interact_video.media.TimeUtils

internal class InteractClickListener(private val mInteractVideoView: InteractVideoView) : NodeSelectListener {


    override fun onNodeSelected(
        view: View,
        duration: Long,
        position: Int,
        interactBeanId: String?,
        isSelection: Boolean,
        node: CommonInteractNodeBean?,
        selection: CommonInteractNodeBean.SelectionBean?
    ) {
        // The play control returns early, so it never touches click time, click count or sound.
        if (view.id == R.id.ll_interact_control_play) {
            val helper = InteractVideoView.getHelper(mInteractVideoView)
            val currentNode = helper?.currentNode
            // This is false only when autoLoop exists and isAuto is false, so a null node or null
            // autoLoop skips the resume.
            if (currentNode?.autoLoop?.isAuto == false) {
                // This throws if the node has no timeNode.
                val timeNode = currentNode.timeNode!!
                currentNode.currentMills = TimeUtils.parseSecondsToMillis(timeNode.time)
                InteractVideoView.getPlayer(mInteractVideoView)?.player?.seekTo(currentNode.currentMills)
                InteractVideoView.getPlayer(mInteractVideoView)?.start()
            }
            return
        }
        // Zero means no click has been recorded yet. The value stored backdates now by duration:
        // now 10,000 ms with duration 3,000 stores 7,000.
        if (InteractVideoView.getLastClickTime(mInteractVideoView) == 0L) {
            InteractVideoView.setLastClickTime(mInteractVideoView, System.currentTimeMillis() - duration)
        }
        if (isSelection) {
            // Clickable views go to handleSelectionClick and others to onNodeSelectedTap, with the
            // same data in a different argument order.
            if (view.isClickable) {
                mInteractVideoView.handleSelectionClick(view, selection, position, duration, node)
            } else {
                mInteractVideoView.onNodeSelectedTap(view, selection, duration, position, node)
            }
        } else {
            InteractVideoView.setClickCount(mInteractVideoView, InteractVideoView.getClickCount(mInteractVideoView) + 1)
            val context = InteractVideoView.getContextOf(mInteractVideoView)
            // This throws if the view has no context.
            SoundPlayer.playInteractSound(context!!, false, InteractVideoView.getHelper(mInteractVideoView)) {}
        }
    }
}
