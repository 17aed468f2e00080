/*
 * Draws a horizontal, looping strip of 24 palette colors under a fixed selector box, lets the user
 * drag it or tap a swatch, and reports the color under the selector. The item list keeps one
 * hidden swatch beyond each edge; handleMove shifts every item and adjust moves a swatch from one
 * end to the other, so the loop never runs out. When a drag ends, handleUp snaps the nearest
 * swatch onto the selector. A tap animates the tapped swatch there through scrollDiff, whose end
 * also calls handleUp. Items and the selector are created in onSizeChanged, so moving and snapping
 * depend on a finished layout.
 */
package cn.melberix.android.sketch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.utils.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelColorView extends View {
    private static final String TAG = "WheelColorView";

    /**
     * Number of swatches visible at once; the measured width is this many item widths.
     */
    public final static int SHOW_COUNT = 24;

    /**
     * Visible slot of the selector; item index SELECT + 1 sits in this slot because index 0 is the
     * hidden swatch left of the view.
     */
    public final static int SELECT = SHOW_COUNT / 2;//默认选中颜色的下标

    private int itemHeight;

    private int itemWidth;

    private int showCount;

    /**
     * Palette index of the current color; initWheelItems places this color under the selector.
     */
    private int select;

    private Path path;

    private int padding;

    private int width, height;

    private float mTouchX;

    private float mStartX;

    /**
     * Set once a drag has moved TouchSlop or more from its start; on release it decides between
     * snapping and tap handling.
     */
    private boolean isMove;

    int TouchSlop;

    private List<Integer> colors;

    /**
     * Swatches ordered left to right, each one itemWidth after the previous; after layout there
     * are 26, with one hidden past each edge.
     */
    private List<WheelItem> wheelItems;

    private WheelSelect wheelSelect;

    private OnWheelViewItemSelectListener listener;

    private ValueAnimator valueAnimator;

    /**
     * False while the tap animation runs, so a second tap cannot restart it.
     */
    private boolean canStartAnim;

    public WheelColorView(Context context) {
        this(context, null);
    }

    public WheelColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = UiUtil.dp2px(getContext(), 22);
        itemWidth = UiUtil.dp2px(getContext(), 14);

        showCount = SHOW_COUNT;
        select = SELECT;
        padding = UiUtil.dp2px(getContext(), 6);

        // Minimum travel in pixels before a gesture counts as a drag.
        TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Fixed palette; adjust and notifyChanged find positions with indexOf, so each value must
        // appear only once.
        colors = Arrays.asList(
                0xff1c1fb2, 0xff3e15af, 0xff5411ad, 0xff710baa, 0xffa502a5, 0xffcc0274, 0xffe30246, 0xffff0000,
                0xfffe4e03, 0xfffe7703, 0xfffe9403, 0xfffeac03, 0xfffebf03, 0xfffed303, 0xfffee803, 0xfff9fd03,
                0xffc8f403, 0xff9cec03, 0xff64e103, 0xff03c810, 0xff03ae65, 0xff039898, 0xff0e60a4, 0xff1442ab
        );

        wheelItems = new ArrayList<>();

        wheelSelect = null;
        canStartAnim = true;

        // Animates an int up to 50 over 500 ms; scrollDiff splits its distance into 50 equal units
        // on this value.
        valueAnimator = ValueAnimator.ofInt(50);
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                lastValue = 0;
                canStartAnim = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lastValue = 0;
                canStartAnim = true;
                // Snaps the strip exactly onto the selector once the animation ends, removing
                // float drift left by the stepped moves.
                handleUp();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(500);
    }

    /**
     * 调整wheelItem
     */
    private void adjust() {
        //向右滚动时 在最左边添加新的item
        if (wheelItems.get(0).getStartX() >= -itemWidth / 2) {
            int last = wheelItems.size() - 1;
            WheelItem wheelItem = wheelItems.remove(last);
            wheelItem.setStartX(wheelItems.get(0).getStartX() - itemWidth);

            // The new swatch takes the palette color before the current first one, wrapping from
            // index 0 to the last color.
            int index = colors.indexOf(wheelItems.get(0).getFontColor());
            if (index == -1)
                return;
            index -= 1;
            if (index < 0)
                index += colors.size();
            wheelItem.setFontColor(colors.get(index));
            wheelItems.add(0, wheelItem);
            invalidate();
        } else if (wheelItems.get(0).getStartX() <= -itemWidth / 2 - itemWidth) { //向左滚动时 移除最左边的，同时在最右边添加新的item
            WheelItem wheelItem = wheelItems.remove(0);
            wheelItem.setStartX(wheelItems.get(wheelItems.size() - 1).getStartX() + itemWidth);

            // The new swatch takes the color after the current last one, wrapping from the last
            // index to 0.
            int index = colors.indexOf(wheelItems.get(wheelItems.size() - 1).getFontColor());
            if (index == -1)
                return;
            index += 1;
            if (index >= colors.size())
                index = 0;
            wheelItem.setFontColor(colors.get(index));
            wheelItems.add(wheelItem);
            invalidate();
        }
    }

    /**
     * 开始滑动
     *
     * @param dx 水平方向滑动的距离
     */
    synchronized private void handleMove(float dx) {
        // A zero step ends the recursion below.
        if (dx == 0)
            return;
        // adjust recycles at most one item per call, so each step is capped at itemWidth. With
        // itemWidth 42 and dx 100 the recursion moves 16, then 42, then 42, and adjust runs after
        // each step.
        if (Math.abs(dx) > itemWidth) { //分太长了 切片递归
            handleMove(dx > 0 ? dx - itemWidth : dx + itemWidth);
            dx = dx > 0 ? itemWidth : -itemWidth;
        }
        for (WheelItem item : wheelItems) {
            item.adjust(dx);
        }
        invalidate();
        // Runs after every item has moved, so the thresholds see the new positions.
        adjust();
    }

    /**
     * 手指抬起
     */
    synchronized private void handleUp() {
        // Needs wheelSelect from onSizeChanged. A swatch starting less than half a width right of
        // the selector is pulled left onto it. A swatch starting half to a full width right means
        // its left neighbour, i - 1, lies less than half a width left and is pushed right.
        int index = -1;
        for (int i = 0; i < wheelItems.size(); i++) {
            WheelItem item = wheelItems.get(i);
            if (item.getStartX() > wheelSelect.getStartX() && item.getStartX() < wheelSelect.getStartX() + itemWidth / 2) {
                index = i;
                break;
            }
            if (item.getStartX() >= wheelSelect.getStartX() + itemWidth / 2 &&
                    item.getStartX() < wheelSelect.getStartX() + itemWidth) {
                index = i - 1;
                break;
            }
        }
        // Stays -1 when a swatch already starts exactly at the selector; it is also -1 when item 0
        // matched the second test. In both cases nothing moves.
        if (index == -1)
            return;
        // Example: a swatch starting 10 px right of the selector gives -10, shifting the whole
        // strip left by 10.
        float distance = wheelSelect.getStartX() - wheelItems.get(index).getStartX();
        for (WheelItem item : wheelItems) {
            item.adjust(distance);
        }
        invalidate();
        adjust();
        // Reports the color now sitting under the selector.
        notifyChanged(wheelItems.get(index).getFontColor());
    }


    /**
     * 初始化WheelItems
     *
     * @param itemWidth  宽度
     * @param itemHeight 高度
     * @param padding    内边距
     */
    private void initWheelItems(int itemWidth, int itemHeight, int padding) {
        wheelItems.clear();
        // Shift of the palette that puts color index select into slot SELECT. Example: select 0
        // gives offset -12, so slot 0 gets color 12 and slot 12 gets color 0.
        int offset = select - SELECT;
        for (int i = 0; i < colors.size(); i++) {
            int startX = i * itemWidth;
            // offset + i lies between -12 and 34, so a single wrap in either direction brings it
            // into range.
            int index = offset + i < 0 ? offset + i + colors.size() : offset + i;
            index = index >= colors.size() ? index - colors.size() : index;
            wheelItems.add(new WheelItem(startX, itemWidth, itemHeight, colors.get(index), padding));
        }
        // Hidden swatch left of the view gets the color before slot 0; with offset -12 that is
        // index 11.
        int index = offset - 1;
        index = index < 0 ? index + colors.size() : index;
        wheelItems.add(0, new WheelItem(-itemWidth, itemWidth, itemHeight, colors.get(index), padding));
        // Hidden swatch right of the view gets the color after slot 23, which is offset wrapped
        // into the palette.
        index = offset + colors.size();
        index = index >= colors.size() ? index - colors.size() : index;
        wheelItems.add(new WheelItem(showCount * itemWidth, itemWidth, itemHeight, colors.get(index), padding));
    }

    /**
     * 通知颜色变化
     *
     * @param color 选中的颜色
     */
    private void notifyChanged(int color) {
        // The selector color changes even for a color outside the palette, but select and the
        // listener change only for palette colors. This runs on every drag step and animation
        // frame, so the listener can receive the same color repeatedly.
        if (wheelSelect != null)
            wheelSelect.setFontColor(color);
        int index = colors.indexOf(color);
        if (index != -1) {
            select = index;
            if (listener != null)
                listener.onColorSelected(color);
        }
    }

    /**
     * 滚动到diff
     *
     * @param diff 偏移距离
     */
    private void scrollDiff(float diff) {
        Log.d(TAG, "scrollDiff: diff = " + diff);
        // Distance per animated unit; 50 units add up to diff.
        final float diffItem = diff / 50.0f;
        // Drops the listener from an earlier tap, so only the current distance is applied.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Moves by the change since the previous frame, so frames that skip values still
                // add up to diff.
                handleMove((value - lastValue) * diffItem);
                // Reports the color under the selector live while the animation runs.
                notifyChanged(wheelItems.get(SELECT + 1).getFontColor());
                lastValue = value;
            }
        });

        valueAnimator.start();
    }

    /**
     * Animator value at the previous frame; reset to 0 when the animation starts and ends.
     */
    int lastValue = 0;
    /**
     * Index of the swatch under the finger at ACTION_DOWN, or 0 when nothing was hit.
     */
    private int touchIndex = 0;

    /**
     * touchIndex是否安全
     *
     * @return 是否安全
     */
    private boolean touchIndexSafe() {
        // Rejects the selected swatch (SELECT + 1), index 0 (the hidden left swatch and also the
        // miss value), and the last two indices, 24 and 25 when there are 26 items.
        return touchIndex != SELECT + 1 && touchIndex > 0 && touchIndex < wheelItems.size() - 2;
    }

    /**
     * touchX, touchY的点是否某个wheelitem上
     *
     * @param touchX 横坐标
     * @param touchY 纵坐标
     * @return 返回点击的wheelItem的下标，未命中时返回0
     */
    private int touchItem(float touchX, float touchY) {
        for (int i = 0; i < wheelItems.size(); i++) {
            WheelItem item = wheelItems.get(i);
            if (item.containsPoint(touchX, touchY)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Inner color box of the selector, or null before the first layout; the returned rect is the
     * selector's own instance.
     */
    public RectF getSelRect() {
        if (wheelSelect != null) {
            return wheelSelect.getSelRectF();
        }
        return null;
    }

    /**
     * Returns this so calls can be chained.
     */
    public WheelColorView listener(OnWheelViewItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips to the rounded strip so the hidden edge swatches and anything outside the item
        // band stay out of view.
        canvas.save();
        canvas.clipPath(path);
        for (WheelItem wheelItem : wheelItems) {
            wheelItem.onDraw(canvas);
        }

        canvas.restore();
        // The selector is drawn after restore, so it can extend over the padding band above and
        // below the strip.
        if (wheelSelect != null) {
            wheelSelect.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size ignores the parent's constraints: 24 × 14 dp wide and 22 + 2 × 6 = 34 dp tall.
        height = itemHeight + padding * 2;
        width = itemWidth * showCount;
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items are rebuilt from select, which discards any drag offset.
        initWheelItems(itemWidth, itemHeight, padding);
        // The selector sits over slot SELECT and starts with the color of item SELECT + 1 beneath
        // it.
        wheelSelect = new WheelSelect(itemWidth * SELECT, itemWidth, height, wheelItems.get(SELECT + 1).getFontColor(), getContext());

        path = new Path();
        RectF rect = new RectF();
        rect.top = padding;
        rect.left = 0;
        rect.right = width;
        rect.bottom = padding + itemHeight;
        // Clip shape for onDraw: the item band from padding to padding + itemHeight, with corners
        // of padding / 3 pixels using integer division.
        path.addRoundRect(rect, padding / 3, padding / 3, Path.Direction.CCW);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float mTouchY;
                isMove = false;
                mTouchX = mStartX = event.getX();
                mTouchY = event.getY();
                touchIndex = touchItem(mTouchX, mTouchY);
                Log.d(TAG, "onTouchEvent: touchIndex = " + touchIndex);
                // Claims the gesture so that the MOVE and UP events follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Change since the last event rather than since the start, so each MOVE adds only
                // the new travel.
                float dx = event.getX() - mTouchX;
                // The slop only sets isMove; the strip follows the finger even before the slop is
                // reached.
                if (!isMove && Math.abs(event.getX() - mStartX) >= TouchSlop) {
                    isMove = true;
                }
                Log.d(TAG, "onTouchEvent: dy = " + dx + " TouchSlop = " + TouchSlop);
                mTouchX = event.getX();
                handleMove(dx);
                notifyChanged(wheelItems.get(SELECT + 1).getFontColor());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag snaps into place. A tap on a visible swatch other than the selected one
                // animates it to the selector, unless an animation is already running. CANCEL
                // never starts the animation.
                if (isMove) {
                    handleUp();
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP && canStartAnim && touchIndexSafe()) {
                        RectF selectRect = wheelItems.get(SELECT + 1).getRect();
                        RectF touchRect = wheelItems.get(touchIndex).getRect();
                        // Example: tapping item 15 while item 13 is selected gives -2 × itemWidth,
                        // a scroll left by two swatches.
                        scrollDiff(selectRect.left - touchRect.left);
                    }
                }

                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 重建view
     *
     * @param color 当前指示景象颜色
     */
    public void rebuild(int color) {
        // Unlike setSelectColor, this rebuilds the items around the color's palette index and does
        // not call the listener. A color outside the palette keeps the previous select for the
        // strip.
        if (wheelSelect != null) {
            wheelSelect.setFontColor(color);
        }

        int index = colors.indexOf(color);
        if (index != -1) {
            select = index;
        }
        initWheelItems(itemWidth, itemHeight, padding);
        invalidate();
    }

    /**
     * 设置滚轮默认选中颜色
     *
     * @param color 颜色值
     */
    public void setSelectColor(int color) {
        // Updates the selector color, select and the listener, but leaves the swatches where they
        // are.
        notifyChanged(color);
    }
}
