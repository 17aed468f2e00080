// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh; the served 2.0.5/2.1.0 AARs are built on the support
// library, not AndroidX). Its children are a header (RefreshHeader), the content and a footer
// (RefreshFooter), in any order. Pulling the content down past the header's trigger height and letting go
// refreshes; pulling it up past the footer's refreshes loads more (or scrolling to the end, with auto load-more).
// The header, content and footer move together by the pull ("spinner").
package com.scwang.smart.refresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library's layout, which is a nested-scrolling parent, this stub takes no nested
 * scroll from its content; pulls come only from intercepted touches.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int ANIMATION_DURATION = 300;
    private static final int BOUNCE_DP = 30;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    /**
     * The kernel handed to the header and footer has no methods in this stub, so they cannot move
     * the spinner or change the state, as the library's kernel lets them.
     */
    private final RefreshKernel kernel = new RefreshKernel() { };
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = false;
    private boolean enableOverScrollBounce = true;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private float headerTriggerRate = 1f;
    private float footerTriggerRate = 1f;
    private boolean noMoreData;
    private int headerHeight, footerHeight;
    private boolean initialized;
    private int spinner;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView watchedList;
    private final int touchSlop;

    private final RecyclerView.OnScrollListener autoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && enableAutoLoadMore && canLoadMore() && state == RefreshState.None
                    && !recyclerView.canScrollVertically(1)) {
                startLoading();
            } else if (dy != 0 && enableOverScrollBounce && state == RefreshState.None && spinner == 0
                    && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING
                    && !recyclerView.canScrollVertically(dy > 0 ? 1 : -1)) {
                // The bounce goes a fixed 30 dp whatever the fling speed; in the library the
                // over-scroll bounce distance follows the fling velocity.
                int distance = (int) (BOUNCE_DP * getResources().getDisplayMetrics().density);
                animateSpinner(dy > 0 ? -distance : distance, () -> animateSpinner(0, null));
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ---- parts ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader && header == null) {
            header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && footer == null) {
            footer = (RefreshFooter) child;
            enableLoadMore = true;
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == header) header = null;
        if (child == footer) footer = null;
        if (child == content) content = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == content) {
                int spec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                child.measure(childWidth, spec);
                contentHeight = child.getMeasuredHeight();
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : contentHeight;
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
        if (header != null) {
            View view = header.getView();
            headerHeight = view.getMeasuredHeight();
            view.layout(0, -headerHeight, width, 0);
        }
        if (footer != null) {
            View view = footer.getView();
            footerHeight = view.getMeasuredHeight();
            view.layout(0, height, width, height + footerHeight);
        }
        if (!initialized) {
            initialized = true;
            if (header != null) header.onInitialized(kernel, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
            if (footer != null) footer.onInitialized(kernel, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
        applySpinner();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(content);
        if (list != watchedList) {
            if (watchedList != null) watchedList.removeOnScrollListener(autoLoadListener);
            watchedList = list;
            if (list != null) list.addOnScrollListener(autoLoadListener);
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- settings ----

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** A fling that reaches an end of the content bounces the content a little way past it. */
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    public RefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    public RefreshLayout setFooterTriggerRate(float rate) {
        footerTriggerRate = rate;
        return this;
    }

    // ---- refresh / load-more ----

    /** Shows the header and refreshes, as a pull would. False when the layout is busy or refresh is off. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) return false;
        setState(RefreshState.PullDownToRefresh);
        startRefreshing();
        return true;
    }

    /**
     * Finishes at once here; the library's no-argument finishRefresh waits until the refresh has
     * lasted 300 ms before closing the header.
     */
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Private in this stub, unlike the library, where finishRefresh(boolean) is public.
     */
    private RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) return this;
        setState(RefreshState.RefreshFinish);
        int delay = header != null ? header.onFinish(this, success) : 0;
        handler.postDelayed(() -> animateSpinner(0, this::resetState), Math.max(0, delay));
        return this;
    }

    /**
     * Also finishes at once, where the library's no-argument finishLoadMore waits until the load
     * has lasted 300 ms.
     */
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /**
     * Private here; the library's RefreshLayout offers finishLoadMore(delayed, success,
     * noMoreData) publicly.
     */
    private RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        handler.postDelayed(() -> {
            if (noMore) setNoMoreData(true);
            if (state != RefreshState.Loading) return;
            setState(RefreshState.LoadFinish);
            int delay = footer != null ? footer.onFinish(this, success) : 0;
            handler.postDelayed(() -> animateSpinner(0, this::resetState), Math.max(0, delay));
        }, Math.max(0, delayed));
        return this;
    }

    /**
     * Private in this stub; the library's RefreshLayout lets callers set and clear no-more-data
     * directly through a public setNoMoreData.
     */
    private void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) footer.setNoMoreData(noMore);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void startRefreshing() {
        if (header != null) header.onReleased(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight, null);
        if (header != null) header.onStartAnimator(this, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoading() {
        if (footer != null) footer.onReleased(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, null);
        if (footer != null) footer.onStartAnimator(this, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private void resetState() {
        if (state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish) setState(RefreshState.None);
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, oldState, newState);
        if (footer != null) footer.onStateChanged(this, oldState, newState);
    }

    // ---- the pull ----

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        applySpinner();
        if (value >= 0 && header != null && headerHeight > 0) {
            header.onMoving(isDragging, value / (float) headerHeight, value, headerHeight, (int) (headerHeight * MAX_DRAG_RATE));
        }
        if (value <= 0 && footer != null && footerHeight > 0) {
            footer.onMoving(isDragging, -value / (float) footerHeight, -value, footerHeight, (int) (footerHeight * MAX_DRAG_RATE));
        }
    }

    /**
     * Every child moves with the spinner here, whatever the header's or footer's getSpinnerStyle
     * says; the library honors the style, so a FixedBehind header stays put while the content
     * slides over it.
     */
    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
    }

    private void animateSpinner(int target, Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    moveSpinner(target, false);
                    if (end != null) end.run();
                }
            }
        });
        animator.start();
    }

    private View scrollTarget(View view, float x, float y) {
        if (view == null) return null;
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof NestedScrollingChild || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) continue;
                float cx = x - child.getLeft() + group.getScrollX();
                float cy = y - child.getTop() + group.getScrollY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    View found = scrollTarget(child, cx, cy);
                    if (found != null) return found;
                }
            }
        }
        return null;
    }

    private boolean canPullDown(MotionEvent ev) {
        View target = scrollTarget(content, ev.getX(), ev.getY());
        boolean atTop = target == null || !target.canScrollVertically(-1);
        return atTop && (enableRefresh || enableOverScrollDrag);
    }

    private boolean canPullUp(MotionEvent ev) {
        View target = scrollTarget(content, ev.getX(), ev.getY());
        boolean atBottom = target == null || !target.canScrollVertically(1);
        boolean notFull = target == null || !target.canScrollVertically(-1);
        boolean load = canLoadMore() && (!notFull || enableLoadMoreWhenContentNotFull);
        return atBottom && (load || enableOverScrollDrag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None || content == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown(ev)) || (dy < 0 && canPullUp(ev)))) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int value = (int) ((ev.getY() - downY) * DRAG_RATE);
                if (value > 0) {
                    int max = (int) (Math.max(headerHeight, 1) * MAX_DRAG_RATE);
                    moveSpinner(Math.min(value, max), true);
                    if (enableRefresh) {
                        setState(value >= headerHeight * headerTriggerRate ? RefreshState.ReleaseToRefresh
                                : RefreshState.PullDownToRefresh);
                    }
                } else {
                    int max = (int) (Math.max(footerHeight, 1) * MAX_DRAG_RATE);
                    moveSpinner(Math.max(value, -max), true);
                    if (canLoadMore()) {
                        setState(-value >= footerHeight * footerTriggerRate ? RefreshState.ReleaseToLoad
                                : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefreshing();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoading();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0, null);
                }
                return true;
            default:
                return true;
        }
    }
}
