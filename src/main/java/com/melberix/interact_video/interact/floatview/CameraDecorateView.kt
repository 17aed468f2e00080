/*
 * Shows a decoration image sized to an event's area on the video. getFloatViewInfo and createView
 * both derive that area from the same video rect, size and position through
 * VideoRectCalculator.calcEventRect, so the rectangle reported to the float-view host and the
 * image size always agree. The image is loaded from picUrl only when it is non-empty.
 */
package com.melberix.interact_video.interact.floatview

import android.graphics.RectF
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.floatview.bean.FloatViewInfo
import com.melberix.interact_video.floatview.component.FloatViewComponent
import com.melberix.interact_video.media.ImageLoader2
import com.melberix.interact_video.media.VideoRectCalculator

class CameraDecorateView(
    private val videoRect: RectF,
    private val size: EventSizeBean,
    private val pos: EventPosBean,
    private val picUrl: String,
    private val callback: ((retained: Boolean) -> Unit)?
) : FloatViewComponent, LifecycleObserver {

    override fun getFloatViewInfo(): FloatViewInfo {
        return FloatViewInfo(4, VideoRectCalculator.calcEventRect(videoRect, size, pos))
    }

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.layout_camera_decorate, null)

        // 计算摄像头实际位置和大小
        val rect = VideoRectCalculator.calcEventRect(videoRect, size, pos)
        val decorateView = view.findViewById<ImageView>(R.id.interact_iv_decorate)
        // Only the ImageView gets the computed size, and toInt truncates each float, so a width of
        // 120.9 becomes 120.
        decorateView.layoutParams = ViewGroup.LayoutParams(rect.width().toInt(), rect.height().toInt())

        if (!TextUtils.isEmpty(picUrl)) {
            ImageLoader2.getInstance().display(picUrl, decorateView)
        }

        return view
    }
}
