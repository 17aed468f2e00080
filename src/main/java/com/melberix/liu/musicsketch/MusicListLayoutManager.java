/*
 * Lays out a horizontal carousel in a RecyclerView: the child at the scroll center sits in the
 * middle of the content area, and its neighbours are spaced one item width apart. A pixel scroll
 * offset kept in the slot pool, divided by the measured width of item 0, gives a fractional center
 * position. fillSlots turns that position into ChildSlot records of adapter position and distance
 * from the center, and layoutSlots places and scales one view per slot. refreshLayout runs these
 * steps after each layout pass and each scroll. A scroll that moves into the next item notifies a
 * PositionListener, and the centered position survives save and restore.
 */
package com.melberix.liu.musicsketch;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MusicListLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Scale given to every child outside instrument mode, and the smallest scale used in
     * instrument mode.
     */
    private static final float SCALE_MAX = 1.3125f;
    /**
     * Extra scale added in instrument mode as a child nears the center: none at 0.5 from the
     * center and half of this value at the center, so the peak scale is 1.40625.
     */
    private static final float SCALE_GAP = 0.1875f;

    /**
     * Value of mode that turns on center magnification and leaves the centered child last in slot
     * order; setMode is the only writer of mode.
     */
    private static final int MODE_INSTRUMENT = 1;

    /* The cached item width */
    @Nullable
    private Integer itemWidth;
    /**
     * Decorated height of item 0, measured together with itemWidth and used to center every child
     * vertically.
     */
    @Nullable
    private Integer itemHeight;
    /* The number of items in the list */
    private int itemCount;

    /* The slot pool */
    private final SlotPool slotPool = new SlotPool(10);

    private boolean measured;

    /**
     * Scroll offset left by the previous scrollBy, used to tell when the integer item index has
     * grown by one; a negative value marks a scroll that started at offset 0.
     */
    private int lastScrollOffset = -100;

    /* Current child under the center */
    private int currentPosition = android.widget.AdapterView.INVALID_POSITION;

    /* The pending scroll position */
    private int pendingScrollPosition = android.widget.AdapterView.INVALID_POSITION;
    /**
     * Restored state whose position is applied on the next layout pass, unless a pending scroll
     * position is also set, in which case that position is used and this state is dropped.
     */
    @Nullable
    private CarouselSavedState pendingState;

    /**
     * Subtracted from itemWidth to get the spacing between neighbours; this class never assigns
     * it, so it stays 0 and the spacing equals the item width.
     */
    private int offsetShift;

    /* 归位偏移量 */
    private float snapOffset = 0;
    /**
     * 调整模式 ：1是乐器模式
     */
    private int mode = 0;

    private final boolean reverseLayout = false;

    private MusicListLayoutManager.PositionListener listener;

    /**
     * Receives the adapter position reached when a forward scroll moves exactly one item further.
     */
    public interface PositionListener {
        void onPositionSelected(int position);

    }

    /**
     * Width left for children after start and end padding; layoutSlots centers children within it.
     */
    private int getContentWidth() {
        return getWidth() - getPaddingStart() - getPaddingEnd();
    }

    /**
     * Brings a fractional position into the range whose rounded value lies in 0..itemCount-1, e.g.
     * -0.5 with 5 items becomes 4.5 and 4.6 becomes -0.4; it expects itemCount above zero.
     */
    private static float wrapPosition(float position, int itemCount) {
        // Wrap the pixel position to the size of the content
        while (0f > position) {
            position += itemCount;
        }

        while (Math.round(position) >= itemCount) {
            position -= itemCount;
        }
        return position;
    }

    /**
     * Sends back to the pool every scrapped view whose adapter position no slot holds, so only
     * views the coming layout needs stay in scrap for getViewForPosition to reuse.
     */
    private void recycleUnusedScrap(@NonNull RecyclerView.Recycler recycler) {
        // Iterates over a copy because recycleView removes the holder from the recycler's scrap
        // list during the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            final int position = holder.getAdapterPosition();
            boolean found = false;

            for (ChildSlot slot : slotPool.slots) {
                if (slot.position == position) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                recycler.recycleView(holder.itemView);
            }
        }
    }

    /**
     * Outside instrument mode, orders slots by adapter position, which sets the order in which
     * children are added and so drawn; in instrument mode the order from fillSlots is kept, which
     * puts the centered child last and draws it on top.
     */
    private void sortSlots() {
        if (mode == MODE_INSTRUMENT) return;
        Arrays.sort(slotPool.slots, new Comparator<ChildSlot>() {
            @Override public int compare(ChildSlot lhs, ChildSlot rhs) {
                return lhs.position - rhs.position;
            }
        });
    }

    /**
     * Gets the view for the position (from scrap when one is there), attaches it and measures it
     * with margins and decorations before it is laid out.
     */
    private View addAndMeasure(int position, @NonNull RecyclerView.Recycler recycler) {
        final View item = recycler.getViewForPosition(position);
        addView(item);
        measureChildWithMargins(item, 0, 0);
        return item;
    }

    /**
     * Pixel scroll offset that centers a position, clamped to the last item, e.g. position 9 with
     * 5 items and a width of 200 gives 4 * 200 = 800.
     */
    private int offsetForPosition(int position, RecyclerView.State state) {
        if (position >= state.getItemCount()) {
            position = state.getItemCount() - 1;
        }
        return position * itemWidth;
    }

    /**
     * Stores the adapter index nearest the center, e.g. a fraction of 2.6 gives 3;
     * onSaveInstanceState saves this value.
     */
    private void updateCurrentPosition(float absolute, RecyclerView.State state) {
        currentPosition = Math.round(wrapPosition(absolute, state.getItemCount()));
    }


    /**
     * Lays the child out at the given rectangle, then scales it around its pivot without changing
     * its layout bounds.
     */
    private void layoutItem(int left, int top, int right, int bottom, @NonNull ChildSlot slot, @NonNull RecyclerView.Recycler recycler, int index) {
        View item = addAndMeasure(slot.position, recycler);
        // We need to layout the child with a fixed size
        item.layout(left, top, right, bottom);

        if (mode == MODE_INSTRUMENT) {
            // Within half an item of the center the scale grows linearly from 1.3125 at offset 0.5
            // to 1.40625 at offset 0; the first test holds for every offset, so the second one
            // decides the case.
            if (Math.abs(slot.offset) >= 0 && Math.abs(slot.offset) <= 0.5f) {
                item.setScaleX(getScaleFor(slot.offset));
                item.setScaleY(getScaleFor(slot.offset));
            } else {
                item.setScaleX(SCALE_MAX);
                item.setScaleY(SCALE_MAX);
            }
        }else {
            item.setScaleX(SCALE_MAX);
            item.setScaleY(SCALE_MAX);
        }
    }

    /**
     * Rebuilds the children for the current scroll offset; the slots are computed before any view
     * is detached, so the scrap can be trimmed to just the positions those slots will show.
     */
    private void refreshLayout(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        itemCount = state.getItemCount();

        final float absOffset = getScrollFraction();

        fillSlots(absOffset, state);

        // Scraps every attached child so that layoutSlots can reattach the same views through
        // getViewForPosition instead of creating new ones.
        detachAndScrapAttachedViews(recycler);

        // Recycle the scrapped views that no slot holds
        recycleUnusedScrap(recycler);

        layoutSlots(recycler, getContentWidth(), getContentHeight());

        // Clean up any leftovers and fnish laying out
        recycler.clear();

        // Uses the same fraction the slots were built from, so currentPosition matches the child
        // laid out at the center.
        updateCurrentPosition(absOffset, state);
    }

    /**
     * Places each slot's child with its left edge at start plus spacing times offset, all children
     * sharing one vertical band centered in the content height.
     */
    private void layoutSlots(RecyclerView.Recycler recycler, int contentWidth, int contentHeight) {
        final int top = (contentHeight - itemHeight) / 2;
        final int bottom = top + itemHeight;
        final int start = (contentWidth - itemWidth) / 2;
        // Now we calculate the left and right rectangles and layout the children
        final float negativeOffset = (float) (itemWidth - offsetShift);
        // Sorting has to happen before the loop, because layoutItem adds views in slot order and
        // that order decides which child draws on top.
        sortSlots();

        for(int i = 0, size = slotPool.slots.length; i < size; i++) {
            final ChildSlot slot = slotPool.slots[i];
            // E.g. content width 1000 and itemWidth 200 give start 400; a slot at offset -1.4 gets
            // left = 400 - 280 = 120 and right = 320.
            final int left = (int) (start + (negativeOffset * slot.offset));
            final int right = left + itemWidth;
            layoutItem(left, top, right, bottom, slot, recycler, i);
        }
    }
    /* 计算每个item的位置 */
    private void fillSlots(float absOffset, @NonNull RecyclerView.State state) {
        // Fills a window of up to capacity + 1 items on each side of the rounded center, each slot
        // recording its adapter position and its offset from the exact center; the slot array is
        // resized to the window length.
        final float position = wrapPosition(absOffset, itemCount);

        final int center = Math.round(position);
        // The window is clipped to the adapter range, e.g. center 1 with 5 items and capacity 10
        // gives before 0, after 4 and end 5.
        final int before = Math.max(center - slotPool.capacity - 1, 0);
        final int after = Math.min(center + slotPool.capacity + 1, itemCount - 1);
        final int end = after - before + 1;

        slotPool.resizeSlots(end);
        for(int j = before; j <= after; j++) {
            // Using the view's position, find the view and record how close to the center it is (offset)
            if (j == center) {
                // This child is at the center
                snapOffset = j - position;
                // The centered child always takes the last slot; with a position of 1.4 it is item
                // 1 at offset -0.4 in slot 4.
                slotPool.setSlot(end - 1, j, j - position);
            } else if (j < center) {
                // This child is before the center view
                slotPool.setSlot(j - before, j, j - position);
            } else {
                // This child is after the center view
                final int offset = end - (j - center) - 1;
                // Items after the center fill the slots just below it in reverse, e.g. with center
                // 1 and end 5, items 2, 3 and 4 go to slots 3, 2 and 1, while item 0 goes to slot
                // 0.
                slotPool.setSlot(offset, j, j - position);
            }
        }
    }

    /**
     * Turns the pixel scroll offset into a fractional adapter position, e.g. 300 pixels with an
     * item width of 200 gives 1.5.
     */
    private float getScrollFraction() {
        // With one item, or before the width is measured, the maximum scroll is 0; resetting the
        // offset here also avoids dividing by a zero item size below.
        if (getMaxScroll() == 0) {
            slotPool.scrollOffset = 0;
            return 0;
        }

        // Clamps an offset left beyond the last item, e.g. after items were removed, back to the
        // last item.
        if (slotPool.scrollOffset > getItemSize() * (itemCount - 1)) {
            slotPool.scrollOffset = getItemSize() * (itemCount - 1);
        }

        return slotPool.scrollOffset * 1f / getItemSize();
    }



    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Holds the slot array reused across layout passes, the pixel scroll offset and a list of
     * weakly held old slots that obtainSlot draws from before creating new ones.
     */
    private static class SlotPool {

        private final List<WeakReference<ChildSlot>> recycled = new ArrayList<>();

        private ChildSlot[] slots;

        /**
         * Number of items laid out on each side of the center, plus one; fillSlots reads it to
         * size the window.
         */
        private int capacity;
        /**
         * Pixel scroll position from 0 to getMaxScroll, changed by scrollBy and set from pending
         * positions in onLayoutChildren.
         */
        private int scrollOffset;

        SlotPool(int capacity) {
            this.capacity = capacity;
        }

        /**
         * Removes each entry it visits, so references cleared by the garbage collector are dropped
         * as well as the one returned.
         */
        private ChildSlot obtainSlot() {
            final Iterator<WeakReference<ChildSlot>> i = recycled.iterator();
            while(i.hasNext()) {
                final ChildSlot slot = i.next().get();
                i.remove();
                if (slot != null) {
                    return slot;
                }
            }
            return new ChildSlot();
        }

        private void fillEmptySlots() {
            for(int i = 0, size = slots.length; i < size; i++) {
                if (slots[i] == null) {
                    slots[i] = obtainSlot();
                }
            }
        }

        private void recycleSlots(@NonNull ChildSlot...slots) {
            for(final ChildSlot slot : slots) {
                recycled.add(new WeakReference<>(slot));
            }
        }

        /**
         * Allocates a new array only when the length changes; otherwise the existing ChildSlot
         * objects are kept and setSlot overwrites them.
         */
        void resizeSlots(int size) {
            if (slots == null || slots.length != size) {
                if (slots != null) {
                    recycleSlots(slots);
                }
                slots = new ChildSlot[size];
                fillEmptySlots();
            }
        }

        /**
         * Expects resizeSlots to have filled the array, since the slot at the index is written in
         * place.
         */
        void setSlot(int slot, int position, float offset) {
            final ChildSlot childSlot = slots[slot];
            childSlot.position = position;
            childSlot.offset = offset;
        }
    }

    /**
     * Pixels between the view's item and the center, e.g. fraction 1.5 and position 3 with width
     * 200 give (1.5 - 3) * 200 = -300.
     */
    private int getCenterDelta(@NonNull View view) {
        // 相对位置乘以 每个item的宽度 ，就可以得到距离 ，如2.5就是2.5倍距离
        return Math.round(getPositionOffset(getPosition(view)) * getItemSize());
    }


    /**
     * Returns 0 until onLayoutChildren has measured item 0.
     */
    public Integer getItemWidth() {
        return itemWidth == null ? 0 : itemWidth;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * This is used to determine the final position of the middle of the targeted child. It is used in
     * {@link androidx.recyclerview.widget.RecyclerView.SmoothScroller} to provide a vector
     * to an object requesting a {@link #smoothScrollToPosition(RecyclerView, RecyclerView.State, int)}.
     *
     * @param targetPosition The target scroll position
     * @return PointF representing the scroll vector
     */

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // With no children there is no scroll position to compare against, so no vector is given.
        if (getChildCount() == 0) {
            return null;
        }

        // The direction towards the target
        int direction = (int) (-Math.signum(getPositionOffset(targetPosition)));

        // The x direction is the sign of target minus fraction, e.g. fraction 1.0 and target 3
        // give 1, meaning scroll toward higher positions.
        return new PointF(direction, 0);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling is refused until a layout pass has attached children, which also
        // makes smoothScrollToPosition return early before the first layout.
        return getChildCount() != 0;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Views of the old adapter are removed so that the next layout pass builds children from
        // the new one.
        super.onAdapterChanged(oldAdapter, newAdapter);
        // Remove any existing views
        removeAllViews();
    }

    /**
     * Lays out the child views for the current scroll offset.
     *
     * @param recycler The recycler to use for scrapping views
     * @param state Details about the current rounds of scrolling.
     */

    @CallSuper
    @Override
    public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        // No item, no layout.
        if (state.getItemCount() == 0) {
            // An empty adapter leaves no children; returning here keeps wrapPosition from running
            // with an item count of 0.
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Create a child to find out how big they should be
        if (itemWidth == null) {
            // Every item is taken to share the decorated size of item 0, which is measured once
            // and then cached in itemWidth and itemHeight.
            final View child = recycler.getViewForPosition(0);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            final int width = getDecoratedMeasuredWidth(child);
            final int height = getDecoratedMeasuredHeight(child);
            removeAndRecycleView(child, recycler);
            // Keep the current position if the item size changed
            if (itemWidth != null && (itemWidth != width || itemHeight != height)
                    && android.widget.AdapterView.INVALID_POSITION == pendingScrollPosition && pendingState == null) {
                pendingScrollPosition = currentPosition;
            }

            itemWidth = width;
            itemHeight = height;

            measured = false;
        }

        // Clamp a pending scroll position to the adapter range
        if (android.widget.AdapterView.INVALID_POSITION != pendingScrollPosition) {
            // Clamps the requested position into the adapter range, e.g. 9 with 5 items becomes 4.
            final int count = state.getItemCount();
            pendingScrollPosition = count == 0
                    ? android.widget.AdapterView.INVALID_POSITION
                    : Math.max(0, Math.min(count - 1, pendingScrollPosition));
        }

        // A pending scroll position takes precedence over restored state, and both are cleared
        // once their offset has been applied.
        if (android.widget.AdapterView.INVALID_POSITION != pendingScrollPosition) {
            slotPool.scrollOffset = offsetForPosition(pendingScrollPosition, state);
            pendingScrollPosition = android.widget.AdapterView.INVALID_POSITION;
            pendingState = null;
        } else if (pendingState != null) {
            slotPool.scrollOffset = offsetForPosition(pendingState.position, state);
            pendingState = null;
        }

        refreshLayout(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        measured = true;
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    /** Restore the scroll state */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a CarouselSavedState carries a position; its wrapped parent state is handed to the
        // superclass, and the position waits for the next layout pass.
        if (state instanceof CarouselSavedState) {
            pendingState = (CarouselSavedState) state;
            super.onRestoreInstanceState(pendingState.superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /** Save the scroll state */
    @Override
    public Parcelable onSaveInstanceState() {
        // If we have a pending scroll, save that data, otherwise generate new data
        if (pendingState != null) {
            // A restored state that has not yet been laid out is saved again as is, so saving
            // twice before a layout keeps its position.
            return new CarouselSavedState(pendingState);
        }

        // Otherwise the saved position is the item that was last centered.
        final CarouselSavedState savedState = new CarouselSavedState(super.onSaveInstanceState());
        savedState.position = currentPosition;
        return savedState;
    }

    /**
     * Calculate the center offset from the target position
     *
     * @param position The view position
     * @return The offset from center
     */

    public float getCenterOffset(int position) {
        // Positive when the position lies after the center, e.g. 3 at fraction 1.5 gives 1.5;
        // getPositionOffset returns the opposite sign.
        return position - wrapPosition(getScrollFraction(), itemCount);
    }



    /** Calculate the relative offset of anyarbitrary position, based on the current scroll progress */
    private float getPositionOffset(int position) {
        // Fraction minus position, negative for items after the center.
        return wrapPosition(getScrollFraction(), itemCount) - position; // 每个item 根据偏移量来算
    }

    @CallSuper
    protected int scrollBy(int dy, @NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        // Without a measured size or attached children no scroll is consumed, and returning 0
        // tells RecyclerView that nothing moved.
        if (itemWidth == null || itemHeight == null || getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int maxScroll = getMaxScroll();
        // Limits dy so the offset stays within 0..maxScroll, e.g. offset 100 and dy -300 become dy
        // -100; the consumed amount is returned so RecyclerView can stop at the edges.
        if (slotPool.scrollOffset + dy < 0) {
            dy = -slotPool.scrollOffset;
        } else if (slotPool.scrollOffset + dy > maxScroll) {
            dy = maxScroll - slotPool.scrollOffset;
        }
        if (dy == 0) {
            return dy;
        }
        // A scroll that starts at offset 0 marks lastScrollOffset as negative, so that the move
        // into item 0 can be reported below.
        if (slotPool.scrollOffset == 0) {
            lastScrollOffset = -10;
        }
        slotPool.scrollOffset += dy;

        // Integer division turns each offset into an item index, e.g. 250 with width 200 gives 1,
        // and -10 gives 0.
        int oldPosition = lastScrollOffset / getItemSize();
        int newPosition = slotPool.scrollOffset / getItemSize();

        if (lastScrollOffset < 0 && newPosition == 0) {
            if (listener != null) {
                listener.onPositionSelected(0);
            }
        } else {
            // Only forward moves of exactly one index are reported, e.g. 150 to 250 reports 1;
            // backward moves and jumps of two items in one call are not reported.
            if (newPosition - oldPosition == 1) { // 越过了一个item
                if (listener != null) {
                    listener.onPositionSelected(newPosition);
                }
            }
        }
        lastScrollOffset = slotPool.scrollOffset;

        refreshLayout(recycler, state);
        return dy;
    }

    public int getScrollOffset() {
        // Current pixel scroll offset, 0 at the first item and getMaxScroll at the last.
        return slotPool != null ? slotPool.scrollOffset : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, @NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Horizontal scroll deltas go to scrollBy, which clamps them and relayouts the
            // children.
            return scrollBy(dx, recycler, state);
    }

    /**
     * Set the pending scroll position. This will be immediately scrolled to after a layout pass
     * @param position The pending scroll position
     */
    @Override
    public void scrollToPosition(final int position) {
        // Positions above the adapter range are accepted here and clamped during the next layout.
        if (position < 0 ) {
            throw new IllegalArgumentException("position can't be less then 0. position is : " + position);
        }
        // Stored and applied in onLayoutChildren once the requested layout runs.
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state, final int position) {
        if (!canScrollHorizontally()) {
            return;
        }

        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // Reports the distance from the view to the center as the scroll needed, ignoring
            // snapPreference.
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                if (!canScrollHorizontally()) {
                    return 0;
                }
                // Use the offset to move this to the center
                return getCenterDelta(view);
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                if (!canScrollVertically()) {
                    return 0;
                }
                return getCenterDelta(view);
            }

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
            }

            // Sets 20 milliseconds per pixel for the scroll's timing.
            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 20;

            }
        };

        // A negative position starts no smooth scroll.
        if (position >= 0) {
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /* The maximum scroll */
    public int getMaxScroll() {
        // Pixel offset that centers the last item, e.g. 5 items of width 200 give 800; it is 0
        // before item 0 is measured.
        return getItemSize() * (itemCount - 1);
    }

    protected int getItemSize() {
        return itemWidth == null ? 0 : itemWidth;
    }

    /**
     * Linear in the distance from the center, e.g. offset 0.25 gives 1.3125 + 0.1875 * 0.25 =
     * 1.359375.
     */
    private float getScaleFor(float offset) {
        return SCALE_MAX + (SCALE_GAP * (0.5f - Math.abs(offset)));
    }

    /** A pooled slot for a child */
    private static class ChildSlot {

        /** The adapter position this slot should hold */
        private int position;
        /** The offset from the center of the screen */
        private float offset;
    }



    /**
     * Carries the superclass state plus the centered adapter position, which becomes pendingState
     * on restore.
     */
    protected static class CarouselSavedState implements Parcelable {
        private final Parcelable superState;
        private int position;

        public static final Creator<CarouselSavedState> CREATOR = new Creator<CarouselSavedState>() {
            @Override
            public CarouselSavedState createFromParcel(Parcel in) {
                return new CarouselSavedState(in);
            }

            @Override
            public CarouselSavedState[] newArray(int size) {
                return new CarouselSavedState[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The superclass state and the position are written in the same order the Parcel
            // constructor reads them back.
            dest.writeParcelable(superState, flags);
            dest.writeInt(position);
        }

        protected CarouselSavedState(@Nullable Parcelable superState) {
            this.superState = superState;
        }

        private CarouselSavedState(@NonNull Parcel in) {
            superState = in.readParcelable(Parcelable.class.getClassLoader());
            position = in.readInt();
        }

        /**
         * Copy constructor used when a restored state is saved again before it has been applied.
         */
        protected CarouselSavedState(@NonNull CarouselSavedState other) {
            superState = other.superState;
            position = other.position;
        }
    }

}
