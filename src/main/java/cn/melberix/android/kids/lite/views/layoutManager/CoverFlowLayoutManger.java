/*
 * Lays out RecyclerView items in one horizontal row, each item a fixed spacing (a fraction of the
 * first item's measured width) after the previous one, and shrinks, fades or tints each child by
 * its distance from the centred start slot. onLayoutChildren measures position 0, caches item
 * rectangles and stores the recycler and state. scrollHorizontallyBy, scrollToPosition and the
 * scroll animator all move the shared scrollOffset and then call layoutItems, which recycles
 * children that left the visible window and adds those that entered. When scrolling goes idle,
 * settleToNearestPosition animates to the nearest slot, and updateSelectedPosition, which notifies
 * the page listener on a change, runs when that animation stops.
 */
package cn.melberix.android.kids.lite.views.layoutManager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 3D 样式画廊布局
 */
public class CoverFlowLayoutManger extends RecyclerView.LayoutManager {
    /**
     * 对child进行排版,默认对其进行居中排版
     */
    private int startX;

    /**
     * item顶部的坐标
     */
    private int itemTop;

    /**
     * 缓存所有的item Rect 数据
     */
    private SparseArray<Rect> itemRects = new SparseArray<>();
    /**
     * 缓存所有的item是否已经依附于当前布局的状态
     */
    private SparseBooleanArray attachedPositions = new SparseBooleanArray();
    /**
     * Recycler and state from the last completed onLayoutChildren; both stay null until that first
     * layout and after an adapter change, and scrollToPosition and smoothScrollToPosition use that
     * null to decide they may only record selectedPosition.
     */
    private RecyclerView.Recycler recycler;
    private RecyclerView.State state;
    /**
     * Decorated size of position 0, used for every item; it is re-read on each layout pass, and
     * spacing, scale and alpha all depend on it.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * 滚动动画
     */
    private ValueAnimator animator;
    /**
     * item滚动的偏移量，用于实现滚动效果
     */
    private int scrollOffset;
    /**
     * item间距相对item宽度的比例
     */
    private float itemSpaceRatio = 0.5f;
    /**
     * 当前选中的位置
     */
    private int selectedPosition;
    /**
     * Last position reported to the page listener, so onPageSelected fires only when the computed
     * position differs from it.
     */
    private int lastSelectedPosition;
    private OnPageChangeListener pageChangeListener;
    /**
     * 是否启用item颜色过滤器
     */
    private boolean colorFilterEnabled;
    /**
     * item的透明度率按照与中心点的偏移变化
     */
    private boolean alphaEnabled;
    /**
     * When set, children are never scaled and newly added children always go to index 0, beneath
     * those already attached.
     */
    private boolean flat;

    public interface OnPageChangeListener {
        /**
         * 当Page滚动到中间时回调
         *
         * @param position 当前页数
         */
        void onPageSelected(int position);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Forgets every view, cached rect and position so the next onLayoutChildren runs as a
        // first layout with selectedPosition 0, restoring no offset.
        removeAllViews();
        recycler = null;
        state = null;
        scrollOffset = 0;
        selectedPosition = 0;
        lastSelectedPosition = 0;
        attachedPositions.clear();
        itemRects.clear();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || state.isPreLayout()) {
            // The children of the last layout are handed back, so none of them stays on screen.
            detachAndScrapAttachedViews(recycler);
            // With no items or during pre-layout nothing is placed, and scrollOffset is put back
            // to 0.
            scrollOffset = 0;
            return;
        }
        itemRects.clear();
        attachedPositions.clear();

        // Only position 0 is measured and its decorated size is taken for every item; the view is
        // added so it can be measured and is scrapped again below with the other children.
        final View scrap = recycler.getViewForPosition(0);
        addView(scrap);
        measureChildWithMargins(scrap, 0, 0);
        //Item宽高都一致
        itemWidth = getDecoratedMeasuredWidth(scrap);
        itemHeight = getDecoratedMeasuredHeight(scrap);
        // Left edge that centres an item in the content width; e.g. content 1000 and item 200 give
        // startX 400, and item i's rect then starts at 400 + i * spacing.
        startX = Math.round((getContentWidth() - itemWidth) * 1f / 2);
        itemTop = 0;

        float offsetX = startX;

        //确定每一个item的rect,防止每次摆放都要重新计算
        for (int i = 0; i < getItemCount(); i++) {
            // Rects are cached for at most the first 100 positions; getItemRect builds later ones
            // on demand without storing them.
            if (i >= 100) {
                break;
            }
            Rect rect = itemRects.get(i);
            if (rect == null) {
                rect = new Rect();
            }
            rect.set(Math.round(offsetX), itemTop
                    , Math.round(offsetX + itemWidth), itemTop + itemHeight);
            itemRects.put(i, rect);
            // Every cached position is marked detached, so the following layoutItems adds it again
            // if it is visible.
            attachedPositions.put(i, false);
            offsetX += getItemSpacing();
        }
        //回收所有的view
        detachAndScrapAttachedViews(recycler);
        // Runs only while no recycler and state are cached: a position recorded by
        // scrollToPosition or smoothScrollToPosition before layout becomes the starting offset.
        if (this.recycler == null || this.state == null) {
            if (selectedPosition != 0) {
                scrollOffset = positionToOffset(selectedPosition);
                updateSelectedPosition();
            }
        }
        // Direction RIGHT appends new children in position order, so on a fresh layout later
        // positions are drawn above earlier ones.
        layoutItems(recycler, state, SCROLLING_STATE_FLING_RIGHT);
        // Stored after layout, so the restore block above runs only while these are still null.
        this.recycler = recycler;
        this.state = state;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            settleToNearestPosition();
        }
    }

    private static final int SCROLLING_STATE_FLING_LEFT = 1;
    private static final int SCROLLING_STATE_FLING_RIGHT = 2;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        //界限检测
        int consumed = dx;
        // Clamps so scrollOffset stays between 0 and the last item's offset; e.g. spacing 100 and
        // five items give a maximum of 400, so offset 380 with dx 50 consumes only 20, and the
        // returned amount tells RecyclerView how much was used.
        if (scrollOffset + dx < 0) {
            consumed = -scrollOffset;
        } else if (scrollOffset + dx > getMaxScrollOffset()) {
            consumed = (int) (getMaxScrollOffset() - scrollOffset);
        }
        scrollOffset += consumed;
        // The sign of the requested dx, not of the consumed amount, decides where entering
        // children go in drawing order.
        layoutItems(recycler, state, dx > 0 ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position > (getItemCount() - 1)) {
            return;
        }
        scrollOffset = positionToOffset(position);
        if (this.recycler != null && this.state != null) {
            // Direction is judged against the previous selectedPosition, before
            // updateSelectedPosition replaces it.
            layoutItems(recycler, state, position > selectedPosition ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT);
            updateSelectedPosition();
        } else {
            // Before the first layout there is nothing to move, so the position is only recorded
            // for onLayoutChildren to restore.
            selectedPosition = position;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int destOffset = positionToOffset(position);
        if (this.recycler != null && this.state != null) {
            // Animates from the current offset; the selection and callback update only when the
            // animation stops.
            animateScrollTo(scrollOffset, destOffset);
        } else {
            selectedPosition = position;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state, int scrollState) {
        if (state == null || state.isPreLayout()) {
            return;
        }

        int countX = getContentWidth();
        int visibleRect = scrollOffset;
        // The visible window in unscrolled row coordinates: the content width starting at
        // scrollOffset, tested against the cached item rects.
        Rect displayRect = new Rect(visibleRect, 0, countX + visibleRect, getContentHeight());
        int position = 0;
        //对child进行摆放
        for (int i = 0; i < getChildCount(); i++) {
            final View scrap = getChildAt(i);
            position = getPosition(scrap);
            Rect rect = getItemRect(position);
            if (!Rect.intersects(displayRect, rect)) {
                removeAndRecycleView(scrap, recycler);
                attachedPositions.delete(position);
                i--;
            } else {
                layoutItem(scrap, rect);
                attachedPositions.put(position, true);
            }
        }

        // position ends as the last attached child's position; if that is 0 (no children, or only
        // position 0 left) the search anchors on selectedPosition instead.
        if (position == 0) {
            position = selectedPosition;
        }
        // Only positions from anchor - 50 up to anchor + 49, clamped to the adapter range, are
        // checked for newly visible items.
        int start = (position - 50) < 0 ? 0 : (position - 50);
        int end = position + 50;
        end = end >= getItemCount() ? getItemCount() : end;
        for (int i = start; i < end; i++) {
            Rect rect = getItemRect(i);
            if (!Rect.intersects(displayRect, rect) || attachedPositions.get(i)) {
                continue;
            }
            final View scrap = recycler.getViewForPosition(i);
            measureChildWithMargins(scrap, 0, 0);
            // Scrolling left, or flat mode, inserts at index 0 so the entering child is drawn
            // beneath the others; otherwise it is appended and drawn on top.
            if (scrollState == SCROLLING_STATE_FLING_LEFT || flat) {
                addView(scrap, 0);
            } else {
                addView(scrap);
            }
            Rect frame = rect;
            layoutItem(scrap, frame);
            attachedPositions.put(i, true);
        }
    }

    private void layoutItem(View child, Rect frame) {
        // Cached rects are in unscrolled coordinates, so every edge is shifted left by
        // scrollOffset; that scrolled left edge also drives scale, alpha and tint.
        layoutDecorated(child, frame.left - scrollOffset, frame.top, frame.right - scrollOffset, frame.bottom);
        if (!flat) {
            child.setScaleX(computeScale(frame.left - scrollOffset));
            child.setScaleY(computeScale(frame.left - scrollOffset));
        }
        if (alphaEnabled) {
            child.setAlpha(computeAlpha(frame.left - scrollOffset));
        }
        if (colorFilterEnabled) {
            applyColorFilter(child, frame);
        }
    }

    private void updateSelectedPosition() {
        // scrollOffset is divided by a float spacing, so rounding picks the nearest slot; e.g. 250
        // with spacing 100 gives 2.5, which rounds to 3.
        selectedPosition = Math.round(scrollOffset / getItemSpacing());
        if (pageChangeListener != null && selectedPosition != lastSelectedPosition) {
            pageChangeListener.onPageSelected(selectedPosition);
        }
        lastSelectedPosition = selectedPosition;
    }

    private void animateScrollTo(int start, int end) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The direction is fixed for the whole animation from its start and end values.
        final int scrollState = start < end ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT;
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the offset and lays out again using the cached recycler and
                // state, outside any layout pass.
                scrollOffset = Math.round((float) animation.getAnimatedValue());
                layoutItems(recycler, state, scrollState);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the animation stops, which ValueAnimator also reports after a cancel.
                updateSelectedPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * pos的绝对位移
     */
    private int positionToOffset(int position) {
        // Offset that puts the item at the start slot: position times spacing, rounded; e.g.
        // position 3 with spacing 100 gives 300.
        return Math.round(getItemSpacing() * position);
    }

    private float computeAlpha(int x) {
        // Falls off linearly with distance from startX over a span of startX + itemWidth /
        // itemSpaceRatio, and is held between 0.3 and 1.
        float alpha = 1f - Math.abs(x - startX) * 1.0f / Math.abs(startX + itemWidth / itemSpaceRatio);
        alpha = alpha < 0.3f ? 0.3f : alpha;
        return alpha > 1 ? 1 : alpha;
    }

    private float computeCenterScale(int x) {
        // Uses the distance between the item's centre and the content centre relative to half the
        // content width, clamped to 0.1..1 and raised to 0.8; e.g. width 1000 and item 200 at x
        // 600 give distance 200, 1 - 200/500 = 0.6, about 0.66.
        float scale = 1f - Math.abs((x + itemWidth / 2) - getContentWidth() / 2) * 1.0f / (getContentWidth() / 2);
        scale = scale < 0.1 ? 0.1f : scale;
        scale = (float) Math.pow(scale > 1 ? 1 : scale, 0.8);
        return scale;
    }

    /**
     * 根据ItemView距离中心的位置距离计算缩放比例
     */
    private float computeScale(int x) {
        // Same linear falloff as computeAlpha but clamped to 0..1; e.g. startX 400, itemWidth 200
        // and ratio 0.5 give a span of 800, so x 450 scales to 1 - 50/800 = 0.9375.
        float scale = 1f - Math.abs(x - startX) * 1.0f / Math.abs(startX + itemWidth / itemSpaceRatio);
        scale = scale < 0f ? 0f : scale;
        scale = scale > 1 ? 1 : scale;
        return scale;
    }

    /**
     * 滚动结束，自动回到中心点
     */
    private void settleToNearestPosition() {
        // Rounds the offset to the nearest slot, with an exact half going down; e.g. spacing 100
        // and offset 250 give slot 2 and offset 200, while 260 gives 300.
        int tempPos = (int) (scrollOffset * 1.0f / getItemSpacing());
        float remainder = scrollOffset % getItemSpacing();
        int newOffset = (int) ((remainder > getItemSpacing() * 0.5 ? tempPos + 1 : tempPos) * getItemSpacing());
        animateScrollTo(scrollOffset, newOffset);
        // selectedPosition takes the target slot at once, while lastSelectedPosition and the
        // listener change only when the animation stops.
        selectedPosition = Math.round(newOffset * 1.0f / getItemSpacing());
    }

    /**
     * 获取指定位置item的Rect
     */
    private Rect getItemRect(int hPosition) {
        Rect rect = itemRects.get(hPosition);
        if (rect == null) {
            rect = new Rect();
            // Positions without a cached rect get one from the same formula as onLayoutChildren,
            // rebuilt on each call.
            float offsetX = startX + getItemSpacing() * hPosition;
            rect.set(Math.round(offsetX), itemTop, Math.round(offsetX + itemWidth), itemTop + itemHeight);
        }
        return rect;
    }

    /**
     * 每个item的间距
     */
    private float getItemSpacing() {
        // Distance between neighbouring item starts; with ratio 0.5 neighbouring rects overlap by
        // half an item width.
        return itemWidth * itemSpaceRatio;
    }

    private int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    private float getMaxScrollOffset() {
        // Offset that brings the last item to the start slot; a single item gives 0.
        return (getItemCount() - 1) * getItemSpacing();
    }

    private void applyColorFilter(View child, Rect frame) {
        float colorCoefficient = computeCenterScale(frame.left - scrollOffset);

        // Scales red, green and blue by the coefficient and adds 120 * (1 - c) to each, plus 250 *
        // (1 - c) to alpha, so off-centre items are lightened; at c = 1 the matrix is the
        // identity.
        ColorMatrix cm = new ColorMatrix(new float[]{
                colorCoefficient, 0, 0, 0, 120f * (1 - colorCoefficient),
                0, colorCoefficient, 0, 0, 120f * (1 - colorCoefficient),
                0, 0, colorCoefficient, 0, 120f * (1 - colorCoefficient),
                0, 0, 0, 1, 250f * (1 - colorCoefficient),
        });
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // The filter takes effect through a hardware layer paint; a fully centred child goes back
        // to no layer and draws unfiltered.
        child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        if (colorCoefficient >= 1.0f) {
            child.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
