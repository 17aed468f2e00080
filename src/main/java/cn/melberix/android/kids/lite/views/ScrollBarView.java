/*
 * Draws a scroll bar, a track plus a thumb, that follows a RecyclerView's scroll position along
 * one orientation chosen in XML. setRecyclerView wires it up by registering an adapter observer, a
 * scroll listener and a child-attach listener; these call updateThumb, which recomputes thumb size
 * and center offset and invalidates so onDraw paints track and thumb there. Opacity is held in the
 * paint's alpha, animated between the idle and scrolling alphas as dragging starts and scrolling
 * stops, and copied onto the drawables at draw time. The view starts invisible, and child attach
 * and detach events show it when the content is longer than the list and hide it otherwise.
 */
package cn.melberix.android.kids.lite.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.common.util.AppContextHolder;
import cn.melberix.android.kids.lite.common.util.DimenUtils;

import im.zego.videocapture.R;

public class ScrollBarView extends View {

    /**
     * Thumb length bounds in pixels, converted from 80 and 244 dp through the application context
     * when the class is initialised; the update methods clamp the computed length into this range.
     */
    public static final int minThumbSize = DimenUtils.dp2px(AppContextHolder.getContext(), 80.0F);
    public static final int maxThumbSize = DimenUtils.dp2px(AppContextHolder.getContext(), 244.0F);

    /**
     * LinearLayout.HORIZONTAL selects the horizontal update and draw paths; any other value
     * selects the vertical ones.
     */
    private final int orientation;
    private final Paint paint = new Paint();
    /**
     * Alpha faded to when scrolling stops, read as a 0..1 float attribute scaled to 0..255 and
     * clamped in the constructor.
     */
    @IntRange(from = 0, to = 255)
    private int idleAlpha;
    /**
     * Alpha faded to when the user starts dragging.
     */
    @IntRange(from = 0, to = 255)
    private int scrollingAlpha;

    /**
     * Current fade, replaced on each animateAlpha call.
     */
    private ObjectAnimator alphaAnimator;

    /**
     * Thumb center positions along the track, not its leading edge; the draw methods subtract and
     * add half the thumb size.
     */
    private int verticalThumbOffset;
    private int horizontalThumbOffset;

    /**
     * Clamped thumb lengths in pixels, written by the update methods.
     */
    private int verticalThumbSize;
    private int horizontalThumbSize;

    /**
     * The bound list plus the listeners and observer attached to it, kept so setRecyclerView can
     * detach them before binding another list.
     */
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener;
    private RecyclerView.AdapterDataObserver adapterObserver;
    private RecyclerView.Adapter adapter;

    /**
     * Optional; drawHorizontal skips the shadow when it is null.
     */
    private Drawable trackDrawable;
    private Drawable thumbDrawable;
    private Drawable shadowDrawable;

    public ScrollBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is orientation, 1 the scrolling alpha and 2 the idle alpha; defaults are
        // vertical, opaque while scrolling and transparent when idle.
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.melberix.android.kids.lite.R.styleable.ScrollBarView, 0, 0);
        // The cast truncates: 0.5 gives 127.5, stored as 127.
        idleAlpha = (int) (ta.getFloat(2, 0) * 255);
        scrollingAlpha = (int) (ta.getFloat(1, 1) * 255);
        orientation = ta.getInt(0, LinearLayout.VERTICAL);
        ta.recycle();

        //校正设置
        if (idleAlpha > 255) {
            // A value of 1.2 gives 306, which is clamped here to 255.
            idleAlpha = 255;
        } else if (idleAlpha < 0) {
            idleAlpha = 0;
        }
        if (scrollingAlpha > 255) {
            scrollingAlpha = 255;
        } else if (scrollingAlpha < 0) {
            scrollingAlpha = 0;
        }

        // Start at the idle alpha so the bar is drawn faded until a drag begins.
        paint.setAlpha(idleAlpha);

        // Default track and thumb; setDrawables can replace them later.
        loadDrawables(context);
        setVisibility(INVISIBLE);
    }

    /**
     * Recomputes thumb size and position for the configured orientation; it is called on scroll
     * events and from DelayedRefreshTask after adapter changes, and reads this view's measured
     * size.
     */
    final void updateThumb(RecyclerView recyclerView) {
        if (orientation == LinearLayout.HORIZONTAL) {
            updateHorizontalThumb(recyclerView);
        } else {
            updateVerticalThumb(recyclerView);
        }
    }

    /**
     * Same computation as updateVerticalThumb, but using widths and the horizontal scroll values.
     */
    private void updateHorizontalThumb(RecyclerView recyclerView) {
        int rvWidth = recyclerView.getWidth();
        int scrollYOffset = recyclerView.computeHorizontalScrollOffset();
        int totalHeight = recyclerView.computeHorizontalScrollRange();

        // A zero range means there is nothing to measure yet, so the previous thumb is kept.
        if (totalHeight == 0)
            return;

        int thisHeight = getMeasuredWidth();
        int newThumbHeight = thisHeight * rvWidth / totalHeight;
        if (newThumbHeight < minThumbSize) {//滚动条长度的限制
            horizontalThumbSize = minThumbSize;
        } else if (newThumbHeight > maxThumbSize) {
            horizontalThumbSize = maxThumbSize;
        } else {
            horizontalThumbSize = newThumbHeight;
        }

        //滚动条中心位置
        int newThumbY = (int) (((thisHeight - horizontalThumbSize * 1.0f) * scrollYOffset) / (totalHeight - rvWidth)
                + (horizontalThumbSize / 2f));
        horizontalThumbOffset = newThumbY;
        invalidate();
    }

    private void updateVerticalThumb(RecyclerView recyclerView) {
        int rvHeight = recyclerView.getHeight();
        int scrollYOffset = recyclerView.computeVerticalScrollOffset();
        int totalHeight = recyclerView.computeVerticalScrollRange();

        if (totalHeight == 0)
            return;

        int thisHeight = getMeasuredHeight();
        // The thumb length is the visible share of the content scaled to the track: a 244 px
        // track, a 1000 px list and 4000 px of content give 244*1000/4000 = 61, which is then
        // raised to minThumbSize.
        int newThumbHeight = thisHeight * rvHeight / totalHeight;
        if (newThumbHeight < minThumbSize) {//滚动条长度的限制
            verticalThumbSize = minThumbSize;
        } else if (newThumbHeight > maxThumbSize) {
            verticalThumbSize = maxThumbSize;
        } else {
            verticalThumbSize = newThumbHeight;
        }

        //滚动条中心位置
        int newThumbY = (int) (((thisHeight - verticalThumbSize * 1.0f) * scrollYOffset) / (totalHeight - rvHeight)
                + (verticalThumbSize / 2f));
        verticalThumbOffset = newThumbY;
        invalidate();
    }

    private void drawHorizontal(Canvas canvas) {
        // Fixed pixel extents: track and thumb span 0..244 across the bar, and the shadow fills
        // 244..264.
        int totalLength = 264;
        int thumbLength = 244;
        // The thumb spans half its size on either side of the center; an odd size such as 81
        // halves to 40 per side, giving 80.
        int left = horizontalThumbOffset - horizontalThumbSize / 2 + 0;
        int right = horizontalThumbOffset + horizontalThumbSize / 2 - 0;
        int top = 0;
        int bottom = thumbLength;
//---------------------track-----------------
        trackDrawable.setBounds(0, top, getWidth(), bottom);
        // Each frame copies the paint's alpha, so the animated alpha fades track and thumb
        // together.
        trackDrawable.setAlpha(paint.getAlpha());
        trackDrawable.draw(canvas);
//---------------------thumb-----------------
        thumbDrawable.setBounds(left, top, right, bottom);
        thumbDrawable.setAlpha(paint.getAlpha());
        thumbDrawable.draw(canvas);

        if (shadowDrawable == null) {
            return;
        }
        int shadowTop = bottom;
        int shadowLeft = left - 0;
        int shadowRight = right + 0;
        int shadowBottom = totalLength;
        shadowDrawable.setBounds(shadowLeft, shadowTop, shadowRight, shadowBottom);
        // The shadow is drawn at half the current alpha.
        shadowDrawable.setAlpha(paint.getAlpha() / 2);
        shadowDrawable.draw(canvas);
    }

    /**
     * The track fills the full height; the thumb spans the full width and half its size above and
     * below verticalThumbOffset.
     */
    private void drawVertical(Canvas canvas) {
        int left = 0;
        int top = verticalThumbOffset - verticalThumbSize / 2 + 0;
        int right = getMeasuredWidth();
        int bottom = verticalThumbOffset + verticalThumbSize / 2 - 0;
//---------------------track-----------------
        trackDrawable.setBounds(left, 0, right, getHeight());
        trackDrawable.setAlpha(paint.getAlpha());
        trackDrawable.draw(canvas);
//---------------------thumb-----------------
        thumbDrawable.setBounds(left, top, right, bottom);
        thumbDrawable.setAlpha(paint.getAlpha());
        thumbDrawable.draw(canvas);
    }

    /**
     * Called from the constructor; setDrawables overrides these.
     */
    private void loadDrawables(Context context) {
        trackDrawable = context.getDrawable(2131232474);
        thumbDrawable = context.getDrawable(2131232473);
    }


    /**
     * end() first jumps any running fade to its final value, so the new fade starts from that
     * target rather than from a midway alpha.
     */
    private void animateAlpha(long duration, int target) {
        if (alphaAnimator != null) {
            alphaAnimator.end();
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        // The property name alphaScroll resolves to setAlphaScroll; renaming that setter leaves
        // the animator with nothing to call.
        alphaAnimator = ObjectAnimator.ofInt(this, "alphaScroll", paint.getAlpha(), target)
            .setDuration(duration);
        alphaAnimator.start();
    }

    /**
     * No invalidate here, so new drawables appear on the next redraw.
     */
    public void setDrawables(Context context, int trackRes, int thumbRes) {
        trackDrawable = context.getDrawable(trackRes);
        thumbDrawable = context.getDrawable(thumbRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (orientation == LinearLayout.HORIZONTAL) {
            drawHorizontal(canvas);
        } else {
            drawVertical(canvas);
        }
    }

    /**
     * A zero size on either axis is replaced by an exact default of dp_6 wide or dp_244 tall, so a
     * bar laid out at 0 size still has a track to draw on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthSpec = widthMeasureSpec;
        if (MeasureSpec.getSize(widthMeasureSpec) == 0) {
            newWidthSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dp_6),
                    MeasureSpec.EXACTLY);
        }
        int newHeightSpec = heightMeasureSpec;
        if (MeasureSpec.getSize(heightMeasureSpec) == 0) {
            newHeightSpec = MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dp_244),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(newWidthSpec, newHeightSpec);
    }


    /**
     * Target of the alphaScroll animation; the next draw copies this alpha onto the drawables.
     */
    public void setAlphaScroll(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    /**
     * The list must already have an adapter, or a RuntimeException is thrown; listeners and the
     * observer from an earlier binding are removed first so repeated calls don't stack callbacks.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            if (this.childAttachListener != null) {
                this.recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
            }
            if (this.scrollListener != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
        }
        if (this.adapter != null && this.adapterObserver != null) {
            adapter.unregisterAdapterDataObserver(adapterObserver);
        }
        this.recyclerView = recyclerView;
        adapter = this.recyclerView.getAdapter();
        if (adapter == null) {
            throw new RuntimeException("pls set adapter first!");
        }
        // Adapter changes refresh the thumb through this observer after a delay.
        adapterObserver = new ScrollBarObserver(this, recyclerView);
        adapter.registerAdapterDataObserver(adapterObserver);

        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging fades to the scrolling alpha over 40 ms, idle fades back over 1000 ms,
                // and settling leaves the current fade running.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        animateAlpha(1000, idleAlpha);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        animateAlpha(40, scrollingAlpha);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll delta recomputes the thumb from the list's scroll offset.
                updateThumb(recyclerView);
            }
        });

        recyclerView.addOnChildAttachStateChangeListener(childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Posted so the check runs after this callback returns rather than in the middle
                // of the list's layout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        boolean out = false;
                        if (orientation == LinearLayout.HORIZONTAL) {
                            // Content no longer than the list cannot scroll, so the bar is hidden:
                            // a range of 800 in a 1000 px list gives -200.
                            out = recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth() <= 0;
                        } else {
                            out = recyclerView.computeVerticalScrollRange() - recyclerView.getHeight() <= 0;
                        }
                        setVisibility(out ? INVISIBLE : VISIBLE);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Same check as on attach, so removing items can hide the bar again.
                post(new Runnable() {
                    @Override
                    public void run() {
                        boolean out = false;
                        if (orientation == LinearLayout.HORIZONTAL) {
                            out = recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth() <= 0;
                        } else {
                            out = recyclerView.computeVerticalScrollRange() - recyclerView.getHeight() <= 0;
                        }
                        setVisibility(out ? INVISIBLE : VISIBLE);
                    }
                });
            }
        });
    }

}
