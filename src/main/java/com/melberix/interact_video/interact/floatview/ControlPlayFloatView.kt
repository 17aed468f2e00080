/*
 * Builds a clickable mask over an event's area on the video; a click forwards the node data to
 * NodeSelectListener. The listener reads the fields when a click happens, not when the view is
 * built, so changes to selection, nodeBean or enabled made after createView still reach it. index
 * and tag can only be set inside this class, so here they stay 0 and empty.
 */
package com.melberix.interact_video.interact.floatview

import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewComponent
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.drag.NodeSelectListener
import com.melberix.interact_video.media.VideoRectCalculator
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ControlPlayFloatView(
    private val videoRect: RectF,
    private val size: EventSizeBean?,
    private val pos: EventPosBean?,
    private val listener: NodeSelectListener,
    private val presenter: InteractManager?
) : FloatViewComponent {

    /**
     * Stamped with the wall-clock time in createView; calling createView again overwrites it.
     */
    private var clickTime: Long = 0
    var selection: CommonInteractNodeBean.SelectionBean? = null
    var nodeBean: CommonInteractNodeBean? = null
    var index: Int = 0
        private set
    var enabled = false
    var tag = ""
        private set

    override fun getFloatViewInfo(): FloatViewInfo {
        return FloatViewInfo(3, VideoRectCalculator.calcEventRect(videoRect, size, pos))
    }

    fun getClickTime() = clickTime

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_control_play_fv, null)
        clickTime = System.currentTimeMillis()
        view.setOnClickListener {
            listener.onNodeSelected(
                it,
                clickTime,
                index,
                tag,
                enabled,
                nodeBean,
                selection
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val videoClickMask = view.findViewById<View>(R.id.interact_control_play)
        // A null presenter leaves the mask background as in the layout; only an explicit false
        // from isAutoPlay makes it transparent.
        if (presenter?.isAutoPlay() == false) {
            videoClickMask.setBackgroundColor(Color.TRANSPARENT)
        }
        val calcEventRect = VideoRectCalculator.calcEventRect(videoRect, size, pos)
        val lp = videoClickMask.layoutParams
        // Width and height come from the same calcEventRect used by getFloatViewInfo, so the mask
        // matches the reported rectangle.
        lp.width = calcEventRect.width().toInt()
        lp.height = calcEventRect.height().toInt()
        videoClickMask.layoutParams = lp
        return view
    }
}
