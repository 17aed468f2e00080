/*
 * Lays out RecyclerView items in a horizontal row where the centred item has full size and each
 * other item shrinks and is placed by its distance, in item widths, from the centre slot.
 * onLayoutChildren measures position 0 to fix the item size and centre slot, then caches the
 * recycler and state. Scrolling, scrollToPosition and the scroll animator change the shared
 * scrollOffset, after which layoutVisibleItems scraps every child and re-adds only items fewer
 * than three widths from centre whose scale stays positive. When scrolling becomes idle,
 * settleToNearestPosition animates to the nearest whole item width.
 */
package cn.melberix.android.kids.lite.views.layoutManager;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 等比例画廊布局
 */

public class GalleyLayoutManger extends RecyclerView.LayoutManager {

    /**
     * 缩放比例
     */
    private float shrinkRatio;
    /**
     * 缩放后的间距
     */
    private float spaceRatio;
    /**
     * 中间Item的左上角X坐标
     */
    private int startX;
    /**
     * Item顶部偏移量
     */
    private int itemTop;
    /**
     * 当前页数
     */
    private int selectedPosition;
    private int lastPosition;
    /**
     * 缓存Recycler
     */
    private RecyclerView.Recycler recycler;

    /**
     * Null until a layout completes and again after an adapter change; scroll and animation paths
     * use it with the cached recycler.
     */
    private RecyclerView.State state;
    /**
     * 每一个Item的宽度
     */
    private int itemWidth;
    /**
     * 每一个Item的高度
     */
    private int itemHeight;
    /**
     * 滚动偏移量
     */
    private int scrollOffset;

    private ValueAnimator animator;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Resets offset and selection and nulls the cached recycler and state, so the next
        // onLayoutChildren runs as a first layout.
        removeAllViews();
        recycler = null;
        state = null;

        scrollOffset = 0;
        selectedPosition = 0;
        lastPosition = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        //没有Item就什么都不管了
        if (getItemCount() <= 0 || state.isPreLayout()) {
            // Nothing is laid out during pre-layout or with an empty adapter; the children of the
            // last layout are handed back, so none of them stays on screen.
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }
        // An exception anywhere in the pass is printed and swallowed, and the recycler and state
        // are then not stored.
        try {
            //拿到Recycler中ViewHolder将其添加至当前LayoutManager中
            final View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(scrap);
            itemHeight = getDecoratedMeasuredHeight(scrap);
            // Left edge of the centre slot; e.g. content 1000 and item 300 give 350.
            startX = Math.round(0.5f * (getContentWidth() - itemWidth));
            itemTop = 0;
            // On the first layout after construction or an adapter change, a selectedPosition
            // recorded by scrollToPosition or smoothScrollToPosition becomes the offset.
            if (this.recycler == null || this.state == null) {
                if (selectedPosition != 0) {
                    scrollOffset = positionToOffset(selectedPosition);
                }
            }

            layoutVisibleItems(recycler, state, SCROLLING_STATE_FLING_RIGHT);
            this.recycler = recycler;
            this.state = state;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面状态回调，当界面停止滚动的时候回到正确位置
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            settleToNearestPosition();
        }
    }

    private static final int SCROLLING_STATE_FLING_LEFT = 1;
    private static final int SCROLLING_STATE_FLING_RIGHT = 2;

    /**
     * 水平滚动，dx代表滚动的增量
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        //边界检测
        int consumed = dx;
        // Keeps scrollOffset between 0 and (count - 1) * itemWidth and returns only the consumed
        // part; e.g. width 300 and four items cap it at 900.
        if (scrollOffset + dx < 0) {
            consumed = -scrollOffset;
        } else if (scrollOffset + dx > getMaxScrollOffset()) {
            consumed = (int) (getMaxScrollOffset() - scrollOffset);
        }
        scrollOffset += consumed;
        layoutVisibleItems(recycler, state, dx > 0 ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT);
        return consumed;
    }

    /**
     * 滑动到指定位置的时候调用
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position > (getItemCount() - 1)) {
            return;
        }

        // The offset and selection are set even before the first layout; the row is laid out again
        // only once a recycler and state are cached.
        scrollOffset = positionToOffset(position);
        selectedPosition = position;
        if (recycler != null && state != null) {
            layoutVisibleItems(recycler, state, position > selectedPosition ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT);
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //滚动到指定位置
        int destOffset = positionToOffset(position);
        // Before the first layout only selectedPosition is recorded, for onLayoutChildren to
        // restore.
        selectedPosition = position;
        if (this.recycler != null && this.state != null) {
            animateScrollTo(scrollOffset, destOffset);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    private int positionToOffset(int position) {
        // Items are one full itemWidth apart in offset terms, so offset 600 with width 300 centres
        // position 2.
        return position * itemWidth;
    }

    /**
     * 滚动结束矫正位置
     */
    private void settleToNearestPosition() {
        // A zero width means nothing has been measured yet, and the int modulo below would throw
        // on it.
        if (itemWidth == 0) {
            return;
        }
        // newOffset holds a page index: the truncated page, plus one when the remainder exceeds
        // half a width; e.g. width 300 and offset 470 give page 1, remainder 170 > 150, so page 2
        // at offset 600.
        int pos = (int) (scrollOffset * 1.0f / itemWidth);
        int remainder = scrollOffset % itemWidth;
        int newOffset = remainder > itemWidth * 0.5 ? pos + 1 : pos;
        animateScrollTo(scrollOffset, newOffset * itemWidth);
        // Multiplying and dividing by itemWidth leaves the index unchanged, so selectedPosition is
        // the target page.
        selectedPosition = Math.round(newOffset * 1.0f * itemWidth / itemWidth);
    }

    private int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    /**
     * 当前View的偏移比例（偏左滑动为负数，偏右滑动为正数）
     *
     * @param position 当前View的位置
     */
    private float computeOffsetFactor(int position) {
        // Signed distance in item widths from the centre slot; e.g. width 300 and offset 450 give
        // 0.5 for position 2 and -0.5 for position 1.
        return ((position * itemWidth) - scrollOffset) * 1.0f / itemWidth;
    }

    /**
     * 计算当前View的左侧X坐标
     *
     * @param offsetFactor 当前偏移
     */
    private int computeItemX(float offsetFactor, int pivotXCoordinate) {
        float shrinkFactor = 1f - Math.abs(offsetFactor) * shrinkRatio;
        // Within one width of centre the item moves linearly from its pivot by offsetFactor *
        // (spaceRatio - shrinkRatio / 2) item widths.
        if (Math.abs(offsetFactor) <= 1f) {
            return (int) (pivotXCoordinate + offsetFactor * (spaceRatio - shrinkRatio / 2) * itemWidth);
        }
        // Further out, the position is found recursively from the neighbour one step closer to
        // centre: gapOffsetFactor is that neighbour's factor and gapStartX its pivot.
        float gapOffsetFactor = offsetFactor > 0 ? (offsetFactor - 1) : (offsetFactor + 1);
        int gapStartX = (int) ((getContentWidth() - itemWidth) / 2 + itemWidth * gapOffsetFactor);
        int finalX = computeItemX(gapOffsetFactor, gapStartX);
        float gapShrinkFactor = 1f - Math.abs(gapOffsetFactor) * shrinkRatio;
        // Centres are then set apart by half of each item's scaled width plus spaceRatio *
        // itemWidth, leaving a visible gap of spaceRatio * itemWidth between scaled items under
        // the default centre pivot; the half-width terms convert between left edges and centres.
        if (offsetFactor >= 0) {
            finalX = (int) (finalX + 0.5f * itemWidth + 0.5f * gapShrinkFactor * itemWidth + spaceRatio * itemWidth + 0.5f * shrinkFactor * itemWidth);
        } else {
            finalX = (int) (finalX + 0.5f * itemWidth - spaceRatio * itemWidth - gapShrinkFactor * 0.5 * itemWidth - shrinkFactor * 0.5 * itemWidth);
        }
        finalX -= 0.5f * itemWidth;
        return finalX;
    }

    private float getMaxScrollOffset() {
        return (getItemCount() - 1) * itemWidth;
    }


    private void layoutItem(View child, Rect frame, float scale) {
        layoutDecorated(child, frame.left, frame.top, frame.right, frame.bottom);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }

    private void layoutVisibleItems(RecyclerView.Recycler recycler, RecyclerView.State state, int scrollState) {
        if (state == null || state.isPreLayout()) {
            return;
        }
        // Every child is scrapped on each call and the loop walks all positions within both the
        // adapter and state counts.
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount() && i < state.getItemCount(); i++) {
            float offsetFactor = computeOffsetFactor(i);
            float shrinkFactor = 1f - Math.abs(offsetFactor) * shrinkRatio;
            //在左右各隐藏一个后不需要显示的View就回收不需要再摆放了
            if (shrinkFactor > 0 && Math.abs(offsetFactor) < 3) {
                final View scrap = recycler.getViewForPosition(i);
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);
                // The pivot is where the item would start with no shrinking: startX plus
                // offsetFactor item widths.
                int itemX = computeItemX(offsetFactor, (int) (startX + itemWidth * offsetFactor));
                int itemY = itemTop;
                Rect rect = new Rect();
                rect.set(itemX, itemY, itemX + itemWidth, itemY + itemHeight);
                // The unscaled rect is placed and the scale, equal to shrinkFactor, is applied to
                // both axes.
                layoutItem(scrap, rect, 1 - Math.abs(offsetFactor) * shrinkRatio);
            }
        }
    }

    private void animateScrollTo(int start, int end) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final int scrollState = start < end ? SCROLLING_STATE_FLING_RIGHT : SCROLLING_STATE_FLING_LEFT;
        animator = ValueAnimator.ofFloat(start, end);
        // Settles and smooth scrolls decelerate over 200 ms; each frame lays out again with the
        // cached recycler and state, and layoutVisibleItems returns at once while that state is
        // null.
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = Math.round((float) animation.getAnimatedValue());
                layoutVisibleItems(recycler, state, scrollState);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
}
