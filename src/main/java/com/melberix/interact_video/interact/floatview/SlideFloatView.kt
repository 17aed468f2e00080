/*
 * Shows a draggable image that starts in one event rectangle and may be dragged toward an end
 * rectangle. getFloatViewInfo and createView both call calcStartAndEndRects: the first rectangle
 * gives the reported area and the image size, and the pair is handed to DragTouchListener along
 * with DragCallback. tag and clickTime are written into view tags and into the listener so drag
 * handling can identify the item. tag must be set before createView to be included.
 */
package com.melberix.interact_video.interact.floatview

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewComponent
import com.melberix.interact_video.interact.drag.DragCallback
import com.melberix.interact_video.interact.drag.DragTouchListener
import com.melberix.interact_video.media.ImageLoader2
import com.melberix.interact_video.media.VideoRectCalculator

class SlideFloatView(
    private val videoRect: RectF,
    private val picUrl: String,
    private val size: EventSizeBean,
    private val startPos: EventPosBean,
    private val endPos: EventPosBean?,
    private val listener: DragCallback
) : FloatViewComponent {

    var tag = ""
    private var clickTime: Long = 0

    override fun getFloatViewInfo(): FloatViewInfo {
        val calculator = VideoRectCalculator
        val startAndEndRects =
            calculator.calcStartAndEndRects(videoRect, size, startPos, endPos)
        return FloatViewInfo(2, startAndEndRects.first)
    }

    fun getClickTime() = clickTime

    @SuppressLint("ClickableViewAccessibility")
    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_slide_fv, null)
        val calculator = VideoRectCalculator
        val startAndEndRects =
            calculator.calcStartAndEndRects(videoRect, size, startPos, endPos)
        val imageView = view.findViewById<ImageView>(R.id.iv_fv)
        val calcFVViewRect = calculator.shrinkRect(startAndEndRects.first)

        val lp = imageView.layoutParams
        /** 获取到真实显示视图的位置,将其放到imageView上 */
        lp.width = startAndEndRects.first.width().toInt()
        lp.height = startAndEndRects.first.height().toInt()
        imageView.layoutParams = lp
        ImageLoader2.getInstance().display(picUrl, imageView)
        // The creation time also serves as the item id passed to setItemId and stored under
        // drag_item_start_time_id.
        clickTime = System.currentTimeMillis()

        view.isClickable = true

        /** 构建存储的互动信息，之后在drag的时候方便获取 */
        view.setTag(R.id.drag_node_info_id, startAndEndRects)
        view.setTag(R.id.drag_item_id_info_id, tag)
        view.setTag(R.id.drag_item_start_time_id, clickTime)
        val dragCallback =
            DragTouchListener(startAndEndRects.first, startAndEndRects.second, listener)
        dragCallback.setLabel(tag)
        dragCallback.setItemId(clickTime)
        // The touch listener handles the dragging. The view tags hold the same rectangles, label
        // and id for code that later reads them from the view.
        view.setOnTouchListener(dragCallback)
        return view
    }
}
