/*
 * Builds and runs the overlay shown over a video for one interactive time node. showInteract reads
 * the node and adds float views for its choices, drag items, camera area, audio recorder or
 * auto-loop button to a FloatViewBuilder, then keeps the built controller. start shows that
 * controller in the given container and may begin a countdown whose callback is posted through the
 * container to the UI thread. pauseTimer and resumeTimer split that countdown around a pause by
 * tracking the time left. hide and release dismiss the controller and stop the timer; showInteract
 * must run before start for anything to appear.
 */
package com.melberix.interact_video.interact.views

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.RectF
import android.view.ViewGroup
import com.melberix.interact_video.R
import com.melberix.interact_video.bean.CommonInteractNodeBean
import com.melberix.interact_video.bean.EventPosBean
import com.melberix.interact_video.bean.EventSizeBean
import com.melberix.interact_video.bean.TimeNodeBean
import com.melberix.interact_video.floatview.FloatViewBuilder
import com.melberix.interact_video.floatview.FloatViewController
import com.melberix.interact_video.floatview.bean.TargetConfigInfo
import com.melberix.interact_video.floatview.listener.FloatViewListener
import com.melberix.interact_video.interact.InteractManager
import com.melberix.interact_video.interact.drag.DragCallback
import com.melberix.interact_video.interact.drag.NodeSelectListener
import com.melberix.interact_video.interact.drag.StateChangeListener
import com.melberix.interact_video.interact.floatview.AudioRecordView
import com.melberix.interact_video.interact.floatview.CameraDecorateView
import com.melberix.interact_video.interact.floatview.CameraPreviewView
import com.melberix.interact_video.interact.floatview.ClickFloatView
import com.melberix.interact_video.interact.floatview.ControlPlayFloatView
import com.melberix.interact_video.interact.floatview.SlideFloatView
import com.melberix.interact_video.media.TimeUtils
import com.melberix.interact_video.media.VideoRectCalculator
import java.util.Timer
import java.util.TimerTask

class InteractOverlayManager {
    /**
     * Built at the end of showInteract; start shows it, hide and release dismiss and drop it.
     */
    private var floatViewManager: FloatViewController? = null
    
    /**
     * True from start until hide or release; pauseTimer and resumeTimer do nothing while it is
     * false.
     */
    private var interactShowing = false
    
    private var cameraPreviewShowing = false
    
    /**
     * Bounds of the last camera preview view added; hide and release do not clear it, so
     * getCameraPreviewRect keeps returning it until another preview is added.
     */
    private var cameraPreviewRect: RectF? = null
    
    private var container: TimeNodeBean? = null
    
    /**
     * Only written by setRetained and read by isRetained; no logic in this class branches on it.
     */
    private var retained = false
    
    /**
     * A cancelled Timer cannot schedule again, so each start and resume creates a new one; null
     * means no countdown is pending, which pauseTimer and resumeTimer test.
     */
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Container passed to start; resumeTimer posts the timeout through it, and release clears it.
     */
    private var container2: ViewGroup? = null
    /**
     * Countdown length in seconds from the last timed start; zero means the last start was
     * untimed, which blocks resumeTimer.
     */
    private var delaySeconds = 0f
    private var onTimeout: (() -> Unit)? = null
    /**
     * Wall-clock time when the current countdown segment was scheduled; pauseTimer subtracts the
     * time since then from remainingMillis.
     */
    private var startTimeMillis = 0L
    /**
     * Time left on the countdown, for example 10000 after a 10-second start.
     */
    private var remainingMillis = 0L
    
    @SuppressLint("ResourceType")
    fun showInteract(
        node: TimeNodeBean?,
        videoRect: RectF,
        interactManager: InteractManager?,
        myDragListener: DragCallback,
        myClickListener: NodeSelectListener,
        dismissListener: FloatViewListener?,
        mAudioRecordFinishedLister: StateChangeListener,
        cameraCallback: ((Boolean) -> Unit)?
    ) {
        // A null node returns before anything changes, so the previously built controller and
        // flags stay as they were.
        if (node == null) {
            return
        }
        // Kept until hide clears it; release leaves it in place.
        container = node
        // Cleared here and set again only if a camera preview view is added below.
        cameraPreviewShowing = false
        // Auto-dismiss is off, so the overlay stays until hide or release; the overlay uses the
        // module color only when the manager reports auto-play, and transparent otherwise,
        // including when interactManager is null.
        val floatViewBuilder = FloatViewBuilder().apply {
            setDismissListener(dismissListener)
        }.setAutoDismiss(false)
            .setOverlayColorId2(
                when {
                    interactManager?.isAutoPlay() == true -> R.color.float_view_overlay_color_module
                    else -> R.color.interact_transparent
                }
            )
        if (node.interact?.type == TimeNodeBean.cameraPreviewInteract) {
            // Only camera preview nodes are made outside-touchable, and this is set before any
            // view is added.
            floatViewBuilder.setOutsideTouchable(true)
        }
        // 选择题
        if (node.type == TimeNodeBean.timeNodeTypeInteract &&
            (node.interact?.type == TimeNodeBean.interactTypeSimpleSelect ||
                    node.interact?.type == TimeNodeBean.interactTypeBranchStory ||
                    node.interact?.type == TimeNodeBean.interactTypeAutoPause
                    )
        ) {
            // An auto-pause node gets one enabled click area from the interact's own size and pos,
            // with no selection and index 0; a missing size or pos throws NullPointerException.
            if (node.interact?.type == TimeNodeBean.interactTypeAutoPause) {
                addSelectionView(
                    videoRect,
                    floatViewBuilder,
                    node.interact,
                    node.interact?.id ?: "",
                    true,
                    null,
                    0,
                    node.interact?.size!!,
                    node.interact?.pos!!,
                    myClickListener,
                    interactManager
                )
            } else {
                // Each selection gets its own click area and must have a size and pos, or the loop
                // throws. Branch-story areas are all enabled and carry the selection and its
                // index, while simple-select areas carry neither and are enabled only for the
                // selection whose id equals correctSelectId.
                node.interact?.selections?.forEach {
                    if (node.interact?.type == TimeNodeBean.interactTypeBranchStory) {
                        val selections = node.interact?.selections ?: return@forEach
                        // The index comes from indexOf, so a selection equal to an earlier one
                        // gets the earlier one's index.
                        addSelectionView(
                            videoRect,
                            floatViewBuilder,
                            node.interact,
                            node.interact?.id ?: "",
                            true,
                            it,
                            selections.indexOf(it),
                            it.size!!,
                            it.pos!!,
                            myClickListener,
                            interactManager
                        )
                    } else {
                        addSelectionView(
                            videoRect,
                            floatViewBuilder,
                            node.interact,
                            node.interact?.id ?: "",
                            it.id == node.interact?.correctSelectId,
                            null,
                            0,
                            it.size!!,
                            it.pos!!,
                            myClickListener,
                            interactManager
                        )
                    }
                }
            }
        }
        // 拖动题
        if (node.type == TimeNodeBean.timeNodeTypeInteract && node.interact?.type == TimeNodeBean.interactTypeDragNDrop) {
            // Each drag item adds a draggable view with start and end targets; with no manager the
            // image URL is empty, and a missing size or startPos throws.
            node.interact?.dragItems?.forEach {
                val picUrl = interactManager?.getImageUrl(it.imgFilename)
                addDragItemView(
                    videoRect,
                    floatViewBuilder,
                    picUrl ?: "",
                    it.id,
                    it.size!!,
                    it.startPos!!,
                    it.endPos,
                    myDragListener
                )
            }
        }
        // 摄像头
        if (node.type == TimeNodeBean.timeNodeTypeInteract && node.interact?.type == TimeNodeBean.cameraPreviewInteract) {
            // The preview and its decoration are added only when the interact has both size and
            // pos; the decoration also needs its own size and pos, and its picUrl is written back
            // onto the bean before use.
            node.interact?.apply {
                if (size != null && pos != null) {
                    addCameraPreviewView(videoRect, floatViewBuilder, size, pos, cameraCallback)
                    decorateImage?.let {
                        val dePicUrl = interactManager?.getImageUrl(it.imgFilename)
                        it.picUrl = dePicUrl ?: ""
                        if (it.size != null && it.pos != null) {
                            addCameraDecorateView(
                                videoRect,
                                floatViewBuilder,
                                it.size,
                                it.pos,
                                it.picUrl,
                                cameraCallback
                            )
                        }
                    }
                }
            }
        }
        // 音频
        if (node.type == TimeNodeBean.timeNodeTypeInteract && node.interact?.type == TimeNodeBean.interactTypeAudioRecord) {
            // Without a manager no recorder view is added, so the node shows no audio control.
            if (interactManager != null) {
                addAudioRecordView(
                    node.id,
                    videoRect,
                    floatViewBuilder,
                    node.interact,
                    interactManager,
                    mAudioRecordFinishedLister
                )
            }
        }
        // 自动跳转
        if (node.interact?.autoLoop?.size != null && node.interact?.autoLoop?.pos != null && node.interact?.autoLoop?.isAuto == false) {
            // Unlike the blocks above, this one does not check the node type: any node whose
            // autoLoop has size and pos and an isAuto of false, not null, gets the button, but
            // only if loopTime parses to more than 0 ms.
            if (TimeUtils.parseSecondsToMillis(node.interact?.loopTime) > 0L) {
                addAutoLoopView(
                    videoRect,
                    floatViewBuilder,
                    node.interact,
                    true,
                    null,
                    node.interact?.autoLoop?.size!!,
                    node.interact?.autoLoop?.pos!!,
                    myClickListener,
                    interactManager
                )
            }
        }
        // Built once after all views are added; the result replaces the stored controller and is
        // not shown until start runs.
        floatViewManager = floatViewBuilder.build()
    }
    
    private fun addDragItemView(
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        picUrl: String?,
        tag: String?,
        size: EventSizeBean?,
        pos: EventPosBean?,
        endPos: EventPosBean?,
        slideListener: DragCallback?
    ): FloatViewBuilder {
        // Size, pos and slideListener must be non-null here, or NullPointerException is thrown;
        // endPos may be null and is passed on as is.
        val slideFloatView = SlideFloatView(
            videoRect,
            picUrl ?: "",
            size!!,
            pos!!,
            endPos,
            slideListener!!
        )
        slideFloatView.tag = tag ?: ""
        floatViewBuilder.addFloatView(slideFloatView)
        // The pair holds the start and end rectangles within videoRect; the start target keeps the
        // default type and the end target is marked type 1, added in that order.
        val rect = VideoRectCalculator.calcStartAndEndRects(videoRect, size, pos, endPos)
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                rect.first
            )  // start
        )
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                rect.second
            ).apply {  // end
                type = 1
            }
        )
        return floatViewBuilder
    }
    
    private fun addAutoLoopView(
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        interactBean: CommonInteractNodeBean?,
        enabled: Boolean,
        selection: CommonInteractNodeBean.SelectionBean?,
        size: EventSizeBean,
        pos: EventPosBean,
        clickListener: NodeSelectListener?,
        interactManager: InteractManager?
    ): FloatViewBuilder {
        // Same pattern as addSelectionView but with a ControlPlayFloatView and no tag or index;
        // clickListener must be non-null.
        val clickFloatView = ControlPlayFloatView(
            videoRect,
            size,
            pos,
            clickListener!!, interactManager
        )
        clickFloatView.nodeBean = interactBean
        clickFloatView.enabled = enabled
        clickFloatView.selection = selection
        floatViewBuilder.addFloatView(clickFloatView)
        // The target area is the rectangle the float view computed from videoRect, size and pos.
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                clickFloatView.floatViewInfo.rectF
            )
        )
        return floatViewBuilder
    }
    
    private fun addSelectionView(
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        interactBean: CommonInteractNodeBean?,
        tag: String?,
        enabled: Boolean,
        selection: CommonInteractNodeBean.SelectionBean?,
        index: Int,
        size: EventSizeBean,
        pos: EventPosBean,
        clickListener: NodeSelectListener?,
        interactManager: InteractManager?
    ): FloatViewBuilder {
        val clickFloatView = ClickFloatView(
            videoRect,
            size,
            pos,
            clickListener!!, interactManager
        )
        // The tag is the same interact id for every area of one node, so enabled, selection and
        // index are what set the areas apart.
        clickFloatView.tag = tag ?: ""
        clickFloatView.enabled = enabled
        clickFloatView.selection = selection
        clickFloatView.index = index
        clickFloatView.nodeBean = interactBean
        floatViewBuilder.addFloatView(clickFloatView)
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                clickFloatView.floatViewInfo.rectF
            )
        )
        return floatViewBuilder
    }
    
    private fun addCameraPreviewView(
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        size: EventSizeBean?,
        pos: EventPosBean?,
        cameraCallback: ((Boolean) -> Unit)?
    ): FloatViewBuilder {
        // The view receives this manager as well as the callback; size and pos must be non-null.
        val cameraPreviewView = CameraPreviewView(
            videoRect,
            size!!,
            pos!!,
            cameraCallback,
            this
        )
        floatViewBuilder.addFloatView(cameraPreviewView)
        // Stored for getCameraPreviewRect before the flag below is set.
        cameraPreviewRect = cameraPreviewView.getVideoRect()
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                cameraPreviewView.floatViewInfo.rectF
            )
        )
        // Set when the view is added, not when it is shown. Hide, release and a new node reset it.
        this.cameraPreviewShowing = true
        return floatViewBuilder
    }
    
    private fun addCameraDecorateView(
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        size: EventSizeBean?,
        pos: EventPosBean?,
        decorateImageUrl: String?,
        cameraCallback: ((Boolean) -> Unit)?
    ): FloatViewBuilder {
        // A null image URL is passed as an empty string; size and pos must be non-null.
        val cameraDecorateView = CameraDecorateView(
            videoRect, size!!, pos!!, decorateImageUrl ?: "", cameraCallback
        )
        floatViewBuilder.addFloatView(cameraDecorateView)
        floatViewBuilder.addTargetInfo(
            TargetConfigInfo(
                cameraDecorateView.floatViewInfo.rectF
            )
        )
        return floatViewBuilder
    }
    
    private fun addAudioRecordView(
        nodeId: String?,
        videoRect: RectF,
        floatViewBuilder: FloatViewBuilder,
        interactBean: CommonInteractNodeBean?,
        interactManager: InteractManager,
        changeListener: StateChangeListener?
    ): FloatViewBuilder {
        // The recorder is the only view added without a TargetConfigInfo.
        val audioRecordView = AudioRecordView(
            nodeId,
            videoRect,
            interactBean,
            interactManager,
            changeListener
        )
        floatViewBuilder.addFloatView(audioRecordView)
        return floatViewBuilder
    }
    
    /**
     * Does what hide does and also clears the container, callback and delay that resumeTimer
     * needs, so no countdown can resume until start runs again.
     */
    fun release() {
        cancelTimer()
        interactShowing = false
        this.cameraPreviewShowing = false
        floatViewManager?.dismiss()
        floatViewManager = null
        container2 = null
        onTimeout = null
        delaySeconds = 0f
    }

    fun isRetained(): Boolean = retained

    fun getCameraPreviewRect(): RectF? = cameraPreviewRect

    fun isCameraPreviewShowing(): Boolean = cameraPreviewShowing

    fun isInteractShowing(): Boolean = interactShowing
    
    /**
     * 隐藏互动层
     */
    fun hide() {
        // Dismisses the overlay, drops the node, cancels the timer and clears the camera flag. The
        // countdown state is left as it is.
        cancelTimer()
        interactShowing = false
        cameraPreviewShowing = false
        floatViewManager?.dismiss()
        floatViewManager = null
        container = null
    }
    
    /**
     * 暂停互动倒计时
     */
    fun pauseTimer() {
        // Only a showing overlay with a pending countdown pauses; a second call does nothing
        // because cancelTimer has nulled timer.
        if (interactShowing && timer != null) {
            cancelTimer()
            // A 10 s countdown paused 3000 ms after it was scheduled leaves 10000 − 3000 = 7000
            // ms.
            remainingMillis -= System.currentTimeMillis() - startTimeMillis
        }
    }
    
    /**
     * 恢复互动倒计时
     */
    fun resumeTimer() {
        // Resumes only if the overlay is showing, no timer is pending, the last start was timed
        // and time is left; an untimed start leaves delaySeconds at 0 and blocks this.
        if (interactShowing && timer == null && container2 != null && delaySeconds != 0f && onTimeout != null && remainingMillis > 0) {
            timer = Timer()
            timerTask = object : TimerTask() {
                override fun run() {
                    // Unlike PostDelayTask, this task reads container2 and onTimeout when it runs,
                    // so if release clears them before it fires, it does nothing.
                    container2?.post {
                        onTimeout?.invoke()
                    }
                }
            }
            // Resetting the start time makes the next pause subtract only the time since resuming:
            // 7000 left, paused 2000 ms later, gives 5000.
            startTimeMillis = System.currentTimeMillis()
            timer?.schedule(timerTask, remainingMillis)
        }
    }

    fun setRetained(value: Boolean) {
        retained = value
    }

    fun start(
        activity: Activity,
        container: ViewGroup?,
        timing: Boolean,
        time: Float,
        onTimeout: (() -> Unit)?
    ) {
        // Any earlier countdown is cancelled and its inputs are reset before the new one is
        // decided.
        cancelTimer()
        container2 = container
        delaySeconds = 0f
        this.onTimeout = null

        // A countdown starts only when timing is on and time is positive. Otherwise no timer is
        // created and values from an earlier timed start are cleared.
        if (timing && time > 0f) {
            delaySeconds = time
            this.onTimeout = onTimeout
            timer = Timer()
            timerTask = PostDelayTask(container, onTimeout)
            startTimeMillis = System.currentTimeMillis()
            // Seconds convert to milliseconds with truncation, for example 1.5 gives 1500.
            val delayMs = (time * 1000).toLong()
            remainingMillis = delayMs
            timer?.schedule(timerTask, delayMs)
        }
        // Set even when no controller was built, in which case nothing is shown but the timer may
        // still run.
        interactShowing = true
        floatViewManager?.show(activity, container)
    }
    
    /**
     * purge drops cancelled tasks and cancel stops the timer thread; both references are nulled so
     * a later pause or resume sees no pending timer.
     */
    fun cancelTimer() {
        timer?.purge()
        timer?.cancel()
        timerTask?.cancel()
        timer = null
        timerTask = null
    }

    /**
     * Captures the container and callback when start creates it, so later changes to the fields do
     * not affect it. run executes on the Timer thread, and post hands the callback to the UI
     * thread; a null group drops it.
     */
    private class PostDelayTask(
        private val group: ViewGroup?,
        private val r: (() -> Unit)?
    ) : TimerTask() {
        override fun run() {
            group?.post {
                r?.invoke()
            }
        }
    }
}
