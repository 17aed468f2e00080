/*
 * Lays out RecyclerView items vertically along a path of three straight segments set by four fixed
 * anchor points, so each item's x follows from its scrolled y. One scrollOffset drives everything:
 * fillLayout shifts each position's cached base rect up by scrollOffset and recomputes x on the
 * path, then recycles children that leave the content area and adds ones that enter it.
 * onLayoutChildren must run first, to measure the item size, the center and the line intercepts
 * and to cache the recycler and state that later scroll calls and the snap animation reuse. Scale
 * and alpha fade with distance from the scroll point, and ScrollListener reports scroll start, the
 * settled position and layout completion.
 */
package cn.melberix.android.kids.lite.views.layoutManager

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.Rect
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.kids.lite.utils.DecimalUtils

/**
 * 圆形排列
 */

@Suppress("MemberVisibilityCanBePrivate",
    "DuplicatedCode",
    "MagicNumber",
    "unused",
    "MaxLineLength",
    "MemberOrdering"
)
class StarCircleLayoutManager(
    private var alphaFalloff: Float = 0f,
    private var scaleFalloff: Float = 0f,
    private var itemSpacing: Int = 0
) : RecyclerView.LayoutManager() {
    private val anchorPoint0 = Point(740, 240)
    private val anchorPoint1 = Point(368, 704)
    private val anchorPoint2 = Point(200, 1250)
    private val anchorPoint3 = Point(-313, 1534)

    /**
     * Slopes of the three segments, each from the y difference and x difference of consecutive
     * anchor points through DecimalUtils.divide2, and computeCurveX divides by them.
     */
    private var segmentFactor0 =
        DecimalUtils.divide2((anchorPoint1.y - anchorPoint0.y).toDouble(), (anchorPoint1.x - anchorPoint0.x).toDouble())
    private var segmentFactor1 =
        DecimalUtils.divide2((anchorPoint2.y - anchorPoint1.y).toDouble(), (anchorPoint2.x - anchorPoint1.x).toDouble())
    private var segmentFactor2 =
        DecimalUtils.divide2((anchorPoint3.y - anchorPoint2.y).toDouble(), (anchorPoint3.x - anchorPoint2.x).toDouble())
    /**
     * Y intercepts of the three segment lines, set by ensureOffsets, and with the slopes they give
     * x = (y - intercept) / slope.
     */
    private var startOffset = 0
    private var middleOffset = 0
    private var endOffset = 0
    private var itemWidth = 0
    private var itemHeight = 0
    private var centerX = 0
    private var centerY = 0
    /**
     * Scroll distance in pixels, and item n sits on the centered slot when scrollOffset equals n *
     * getItemStep().
     */
    private var scrollOffset = 0
    private var currentPosition = 0
    private var scrollAnimator: ValueAnimator? = null
    private var cachedRecycler: RecyclerView.Recycler? = null
    private var cachedState: RecyclerView.State? = null
    private var scrollListener: ScrollListener? = null
    /**
     * itemBounds caches unscrolled rects by position, and attachedPositions marks positions
     * fillLayout has added, so a view is not added twice.
     */
    private var itemBounds = SparseArray<Rect>()
    private val attachedPositions = SparseBooleanArray()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
    }

    private fun getItemTop(position: Int): Int {
        return centerY + getItemStep() * position
    }

    private fun getContentHeight(): Int {
        return height - paddingBottom - paddingTop
    }

    private fun ensureOffsets() {
        // Runs only while all three intercepts are zero, so they are computed once and kept across
        // later layouts. Order matters: getItemX(0) lands exactly on item 0's top, which
        // computeCurveX maps to centerX without any intercept, while getItemX(1) falls in the
        // middle segment and needs middleOffset assigned before endOffset.
        if (Math.abs(startOffset) + Math.abs(middleOffset) + Math.abs(endOffset) == 0) {
            startOffset = (getItemY(0).toFloat() - segmentFactor0 * getItemX(0)).toInt()
            middleOffset = (getItemY(0).toFloat() - segmentFactor1 * getItemX(0)).toInt()
            endOffset = (getItemY(1).toFloat() - segmentFactor2 * getItemX(1)).toInt()
        }
    }

    private fun layoutItem(view: View, rect: Rect, position: Int) {
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        layoutDecorated(view, left, top, right, bottom)
        // Scale and alpha are set again on every layout pass, so they follow the current
        // scrollOffset.
        view.scaleX = computeScale(position)
        view.scaleY = computeScale(position)
        view.alpha = computeAlpha(position)
    }

    private fun fillLayout(
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?,
        direction: Int
    ) {
        if (recycler != null && state != null) {
            if (state.isPreLayout) {
                return
            }
            // The visibility area is the content size placed at (0,0), the same unpadded
            // coordinates the scrolled rects use.
            val contentArea = Rect(0, 0, getContentWidth(), getContentHeight())
            var anchorPosition = 0
            try {
                var i = 0
                var pCount = childCount
                while (i < pCount) {
                    val child = getChildAt(i)
                    if (child != null) {
                        anchorPosition = getPosition(child)
                        val rect = toScrolledRect(getItemRect(anchorPosition))
                        // Children scrolled fully out of the area are recycled, and stepping i and
                        // pCount back keeps the loop on the child that moves into the freed index.
                        if (!Rect.intersects(contentArea, rect)) {
                            removeAndRecycleView(child, recycler)
                            attachedPositions.delete(anchorPosition)
                            --i
                            --pCount
                        } else {
                            layoutItem(child, rect, anchorPosition)
                            attachedPositions.put(anchorPosition, true)
                        }
                    }
                    ++i
                }
                // anchorPosition ends as the position of the last child visited; when that is 0,
                // because no child is attached or the last one is position 0, currentPosition
                // centers the search window.
                if (anchorPosition == 0) {
                    anchorPosition = currentPosition
                }
                // Only positions within 50 of the anchor are checked, with an exclusive end
                // clamped to itemCount. Example: anchor 10 with 30 items checks positions 0 to 29.
                var start = anchorPosition - 50
                if (start < 0) {
                    start = 0
                }
                var end = anchorPosition + 50
                if (end >= itemCount) {
                    end = itemCount
                }
                if (start >= end) {
                    return
                }
                i = start
                while (true) {
                    val rect2 = toScrolledRect(getItemRect(i))
                    if (Rect.intersects(contentArea, rect2) && !attachedPositions[i]) {
                        val child2 = recycler.getViewForPosition(i)
                        measureChildWithMargins(child2, 0, 0)
                        // Direction 2 inserts at child index 0, so the new view draws beneath the
                        // existing ones, and any other direction appends it on top.
                        if (direction == 2) {
                            addView(child2, 0)
                        } else {
                            addView(child2)
                        }
                        layoutItem(child2, rect2, i)
                        attachedPositions.put(i, true)
                    }
                    ++i
                    if (i >= end) {
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Position 0 serves as the size template, and every item rect uses its decorated measured
     * size. The view added here is scrapped later by detachAndScrapAttachedViews in
     * onLayoutChildren.
     */
    private fun measureItemSize(recycler: RecyclerView.Recycler) {
        val child = recycler.getViewForPosition(0)
        addView(child)
        measureChildWithMargins(child, 0, 0)
        itemWidth = getDecoratedMeasuredWidth(child)
        itemHeight = getDecoratedMeasuredHeight(child)
    }

    private fun getContentWidth(): Int {
        return width - paddingRight - paddingLeft
    }

    private fun updateCurrentPosition() {
        // Integer division floors to a whole item. Example: itemHeight 100 and itemSpacing 20 give
        // a step of 120, so scrollOffset 250 gives position 2.
        currentPosition = scrollOffset / getItemStep()
    }

    private fun getItemStep(): Int {
        return itemHeight + itemSpacing
    }

    /**
     * Each frame sets scrollOffset and lays out again with the cached recycler and state, so this
     * relies on onLayoutChildren having cached them. A larger target uses direction 2, as a
     * positive dy does in scrollVerticallyBy.
     */
    private fun animateScrollTo(from: Int, to: Int) {
        cancelAnimation()
        val direction = if (from < to) 2 else 1
        scrollAnimator = ValueAnimator.ofInt(from, to)
        scrollAnimator?.run {
            duration = 200L
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                scrollOffset = (animation.animatedValue as Int)
                fillLayout(cachedRecycler, cachedState, direction)
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    scrollListener?.onScrollStarted()
                }

                override fun onAnimationRepeat(animation: Animator) {}
                // Android's Animator also calls onAnimationEnd after a cancel, so an interrupted
                // snap still updates currentPosition and reports it.
                override fun onAnimationEnd(animation: Animator) {
                    updateCurrentPosition()
                    scrollListener?.onPositionSettled(currentPosition)
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            start()
        }
    }

    private fun cancelAnimation() {
        if (scrollAnimator != null && scrollAnimator!!.isRunning) {
            scrollAnimator!!.cancel()
        }
    }

    private fun computeCurveX(y: Int): Int {
        var x = centerX
        x = when {
            // Each branch inverts a segment line y = slope * x + intercept. A y exactly equal to
            // item 0's top matches no branch and yields centerX.
            y < getItemTop(0) -> DecimalUtils.divide2((y - startOffset).toDouble(), segmentFactor0.toDouble()).toInt()
            y > getItemTop(0) && y <= getItemTop(1) -> DecimalUtils.divide2((y - middleOffset).toDouble(), segmentFactor1.toDouble()).toInt()
            y > getItemTop(1) -> DecimalUtils.divide2((y - endOffset).toDouble(), segmentFactor2.toDouble()).toInt()
            else -> x
        }
        return x
    }

    private fun getItemX(position: Int): Int {
        return computeCurveX(getItemY(position))
    }

    private fun getItemY(position: Int): Int {
        return getItemTop(position) + itemHeight * 0
    }

    private fun getMaxScrollOffset(): Int {
        // Puts the last item on the centered slot: 5 items with a step of 120 give 480.
        return (itemCount - 1) * getItemStep()
    }

    private fun toScrolledRect(rect: Rect): Rect {
        val top = rect.top - scrollOffset
        val bottom = rect.bottom - scrollOffset
        // Only the vertical edges move with scrolling, and x is taken from the path at the new
        // top, so items slide along the curve rather than straight up.
        val left = computeCurveX(top)
        val right = left + itemWidth
        return Rect(left, top, right, bottom)
    }

    private fun computeScale(position: Int): Float {
        // Shrinks by scaleFalloff for each item height of distance between the item's resting
        // offset and scrollOffset. Example: step 120, height 100, falloff 0.2 and position 2 at
        // offset 0 give 1 - 2.4 * 0.2 = 0.52.
        return 1 - Math.abs(((position * getItemStep() - scrollOffset) * 1.0f / itemHeight).toDouble()).toFloat() * scaleFalloff
    }

    private fun getItemLeft(position: Int): Int {
        return getItemX(position) - itemWidth * 0
    }

    private fun getItemRect(position: Int): Rect {
        // Cached until the next layout or adapter change clears itemBounds. The x stored here is
        // replaced by toScrolledRect.
        var rect = itemBounds[position]
        if (rect == null) {
            rect = Rect()
            val top = getItemTop(position)
            val left = getItemLeft(position)
            val right = left + itemWidth
            val bottom = top + itemHeight
            rect[left, top, right] = bottom
            itemBounds.put(position, rect)
        }
        return rect
    }

    private fun getScrollForPosition(position: Int): Int {
        return getItemStep() * position
    }

    private fun snapToNearestItem() {
        val start = (scrollOffset * 1.0F / getItemStep()).toInt()
        var end: Int
        // Rounds to the nearest step, and an exact half stays at the lower item. Example: with a
        // step of 120, offset 250 leaves a remainder of 10 and animates to 240, while offset 310
        // leaves 70, which is above 60, and goes to 360.
        end = if (scrollOffset % getItemStep() > getItemStep() * 0.5) {
            start + 1
        } else {
            start
        }
        end *= getItemStep()
        animateScrollTo(scrollOffset, end)
    }

    private fun computeAlpha(position: Int): Float {
        // Fades like the scale but never drops below 1 - alphaFalloff. With a falloff of 0.3, an
        // item 2.4 heights away gets max(0.7, 0.28) = 0.7.
        return Math.max(
            1 - alphaFalloff,
            1 - Math.abs(((position * getItemStep() - scrollOffset) * 1.0f / itemHeight).toDouble()).toFloat() * alphaFalloff
        )
    }

    interface ScrollListener {
        fun onScrollStarted()
        fun onPositionSettled(position: Int)
        fun onLayoutFinished()
    }

    fun setScrollListener(listener: ScrollListener) {
        scrollListener = listener
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        removeAllViews()
        // Clearing the cached recycler and state makes the next onLayoutChildren act as a first
        // layout, and clearing the caches drops the rects and attach flags of the old data.
        cachedRecycler = null
        cachedState = null
        scrollOffset = 0
        currentPosition = 0
        attachedPositions.clear()
        itemBounds.clear()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        if (state == null || recycler == null) {
            return
        }
        // Pre-layout passes and empty adapters reset scrollOffset and add no views.
        if (state.isPreLayout || itemCount <= 0) {
            scrollOffset = 0
            return
        }
        itemBounds.clear()
        attachedPositions.clear()
        // Measuring comes first, because the centers need itemWidth and itemHeight and
        // ensureOffsets needs the centers.
        measureItemSize(recycler)
        centerX = ((getContentWidth() - itemWidth) * 0.5).toInt()
        centerY = ((getContentHeight() - itemHeight) * 0.5).toInt()
        ensureOffsets()
        detachAndScrapAttachedViews(recycler)
        // Before the first layout, scrollToPosition and smoothScrollToPosition only store
        // currentPosition, and this turns it into the matching scrollOffset.
        if (cachedRecycler == null || cachedState == null) {
            if (currentPosition != 0) {
                scrollOffset = getScrollForPosition(currentPosition)
                updateCurrentPosition()
            }
        }
        fillLayout(recycler, state, 2)
        if (scrollListener != null) {
            scrollListener?.onLayoutFinished()
        }
        // Kept for animateScrollTo and scrollToPosition, which lay out outside RecyclerView's own
        // layout and scroll callbacks.
        cachedRecycler = recycler
        cachedState = state
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            // Snapping starts once dragging and flinging stop, so the list comes to rest aligned
            // to a step.
            RecyclerView.SCROLL_STATE_IDLE -> snapToNearestItem()
            RecyclerView.SCROLL_STATE_DRAGGING -> scrollListener?.onScrollStarted()
            RecyclerView.SCROLL_STATE_SETTLING -> scrollListener?.onScrollStarted()
        }
    }

    override fun scrollToPosition(position: Int) {
        // Positions out of range are ignored, and without a cached recycler the position is only
        // stored for onLayoutChildren.
        if (position < 0 || position > itemCount - 1) {
            return
        }
        scrollOffset = getScrollForPosition(position)
        if (cachedRecycler != null && cachedState != null) {
            val direction = if (position <= currentPosition) 2 else 1
            fillLayout(cachedRecycler, cachedState, direction)
            updateCurrentPosition()
        } else {
            currentPosition = position
        }
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        // A running snap is cancelled first, so it does not overwrite scrollOffset while the user
        // drags.
        cancelAnimation()
        // Keeps scrollOffset between 0 and getMaxScrollOffset and returns the distance actually
        // consumed. Example: offset 100 with dy -150 consumes -100 and lands on 0.
        val delta = when {
            scrollOffset + dy < 0 -> -scrollOffset
            scrollOffset + dy > getMaxScrollOffset() -> getMaxScrollOffset() - scrollOffset
            else -> dy
        }
        scrollOffset += delta
        val direction = if (dy < 0) 1 else 2
        fillLayout(recycler, state, direction)
        return delta
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val start = scrollOffset
        val end = getScrollForPosition(position)
        // Uses the same 200 ms animation as snapping rather than a RecyclerView smooth scroller,
        // and before the first layout it only stores the position.
        if (cachedRecycler == null || cachedState == null) {
            currentPosition = position
        } else {
            animateScrollTo(start, end)
        }
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    companion object
}
