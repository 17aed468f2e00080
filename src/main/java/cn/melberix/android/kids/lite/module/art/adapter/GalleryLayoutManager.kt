package cn.melberix.android.kids.lite.module.art.adapter

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A carousel: items in one row (or column), the selected one centred in the list. A fling or drag
 * settles with an item in the centre, which becomes the selected one; the selection listener hears
 * of every new selection (and of the first one after the first layout). An item transformer may
 * shape each item by how far it is from the centre (fraction 0 in the centre, ±1 one item away).
 */
class GalleryLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    /** Shapes an item by its distance from the centre, in item sizes (negative before it). */
    interface ItemTransformer {
        fun transformItem(layoutManager: GalleryLayoutManager, item: View, fraction: Float)
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, item: View, position: Int)
    }

    private var recyclerView: RecyclerView? = null
    private val snapHelper = LinearSnapHelper()
    private var transformer: ItemTransformer? = null
    private var selectedListener: OnItemSelectedListener? = null

    /** The selected (centred) position; -1 before the first layout. */
    var currentPosition: Int = RecyclerView.NO_POSITION
        private set

    /** Lays [recyclerView] out with this manager and makes its items snap to the centre. */
    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.layoutManager = this
        recyclerView.clipToPadding = false
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateSelection()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyTransformer()
            }
        })
    }

    fun setCarouselItemListener(transformer: ItemTransformer?) {
        this.transformer = transformer
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        selectedListener = listener
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val rv = recyclerView ?: return
        val first = getChildAt(0) ?: return
        // Room before the first and after the last item, so that both can reach the centre.
        val padding = if (orientation == HORIZONTAL) (rv.width - first.width) / 2 else (rv.height - first.height) / 2
        if (padding >= 0) {
            val changed = if (orientation == HORIZONTAL) rv.paddingLeft != padding || rv.paddingRight != padding
            else rv.paddingTop != padding || rv.paddingBottom != padding
            if (changed) {
                if (orientation == HORIZONTAL) rv.setPadding(padding, rv.paddingTop, padding, rv.paddingBottom)
                else rv.setPadding(rv.paddingLeft, padding, rv.paddingRight, padding)
                return
            }
        }
        applyTransformer()
        if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) updateSelection()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return 100f / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private fun centreOf(view: View): Float = if (orientation == HORIZONTAL) {
        (getDecoratedLeft(view) + getDecoratedRight(view)) / 2f
    } else {
        (getDecoratedTop(view) + getDecoratedBottom(view)) / 2f
    }

    private fun listCentre(): Float = if (orientation == HORIZONTAL) {
        paddingLeft + (width - paddingLeft - paddingRight) / 2f
    } else {
        paddingTop + (height - paddingTop - paddingBottom) / 2f
    }

    private fun applyTransformer() {
        val itemTransformer = transformer ?: return
        val centre = listCentre()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = if (orientation == HORIZONTAL) child.width else child.height
            if (size == 0) continue
            val fraction = ((centreOf(child) - centre) / size).coerceIn(-1f, 1f)
            itemTransformer.transformItem(this, child, fraction)
        }
    }

    private fun updateSelection() {
        val rv = recyclerView ?: return
        var closest: View? = null
        var closestDistance = Float.MAX_VALUE
        val centre = listCentre()
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val distance = abs(centreOf(child) - centre)
            if (distance < closestDistance) {
                closestDistance = distance
                closest = child
            }
        }
        val view = closest ?: return
        val position = getPosition(view)
        if (position != currentPosition) {
            currentPosition = position
            selectedListener?.onItemSelected(rv, view, position)
        }
    }
}
