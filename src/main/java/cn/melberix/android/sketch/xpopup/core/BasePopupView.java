/*
 * Runs a four-state cycle, Dismiss to Showing to Show to Dismissing and back, that turns repeated
 * show() or dismiss() calls into no-ops while one is under way. The popup itself is a full-screen
 * FrameLayout added to the activity's content view, so its background is the dim shade and its
 * click listener catches taps outside the content. Content is inflated once and kept across shows,
 * while the animator is rebuilt on every show.
 */
package cn.melberix.android.sketch.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.xpopup.animator.PopupAnimator;
import cn.melberix.android.sketch.xpopup.enums.PopupAnimation;

/**
 * A popup shown as a layer over its activity's content. show() adds the layer, inflates
 * getImplLayoutId() the first time (then onCreate and initPopupContent run), animates the content
 * in and then calls doAfterShow (onShow). dismiss() animates it out, removes the layer and calls
 * doAfterDismiss (onDismiss). Back dismisses unless dismissOnBackPressed is off; a tap outside the
 * content dismisses unless dismissOnTouchOutside is off.
 */
public abstract class BasePopupView extends FrameLayout {

    private enum State { Showing, Show, Dismissing, Dismiss }

    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput = false;
    public PopupAnimation popupAnimation;
    public PopupAnimator customAnimator;
    public boolean hasShadowBg = true;

    private State state = State.Dismiss;
    private boolean created;
    private View contentView;
    private PopupAnimator animator;
    /**
     * One Runnable instance is kept so that show() can cancel a pending dismissal with
     * removeCallbacks, which matches by identity.
     */
    private final Runnable afterDismiss = this::doAfterDismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
        // The layer covers the whole screen; taps on the content do not reach this listener
        // because the content is made clickable.
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    /** Where the content sits on the layer, and its layout params. */
    protected abstract LayoutParams contentLayoutParams();

    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    protected void onCreate() {
    }

    protected void initPopupContent() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void doAfterShow() {
        state = State.Show;
        onShow();
    }

    protected void doAfterDismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        state = State.Dismiss;
        onDismiss();
    }

    public View getPopupContentView() {
        return contentView;
    }

    public boolean isShow() {
        return state != State.Dismiss;
    }

    public BasePopupView show() {
        // A show() during Dismissing goes on and cancels the pending removal below.
        if (state == State.Showing || state == State.Show) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        // A dismiss still fading out is cancelled, so it can't remove the popup shown again.
        removeCallbacks(afterDismiss);
        state = State.Showing;
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Detached from any earlier parent first, e.g. when shown again while still attached
        // during a dismiss, since addView throws for a view that already has a parent.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(hasShadowBg ? 0x6F000000 : Color.TRANSPARENT);
        // Taking focus lets dispatchKeyEvent receive the back key.
        setFocusableInTouchMode(true);
        requestFocus();
        if (!created) {
            created = true;
            // Inflated against this layer without attaching, then added with contentLayoutParams,
            // which decide its size and gravity.
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps on the content stay in the popup.
            contentView.setClickable(true);
            addView(contentView, contentLayoutParams());
            onCreate();
            initPopupContent();
        }
        animator = customAnimator != null ? customAnimator
                : PopupAnimator.of(popupAnimation != null ? popupAnimation : getDefaultAnimation());
        animator.setTargetView(contentView);
        animator.initAnimator();
        animator.animateShow();
        // State becomes Show only after the show duration has passed; until then the back key does
        // not dismiss.
        postDelayed(this::doAfterShow, animator.getAnimationDuration());
        return this;
    }

    public void dismiss() {
        if (state == State.Dismissing || state == State.Dismiss) {
            return;
        }
        state = State.Dismissing;
        if (animator != null) {
            animator.animateDismiss();
        }
        postDelayed(afterDismiss, animator != null ? animator.getAnimationDuration() : 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP && state == State.Show && dismissOnBackPressed) {
            dismiss();
        }
        // Back is consumed in every state and on both down and up, so it does not reach the
        // activity while the layer has focus; dismissal happens on release, and only once fully
        // shown.
        return true;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers down to the Activity; returns null for a context with no
        // activity, such as the application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shared by subclasses in this package to build contentLayoutParams with a gravity.
     */
    static LayoutParams params(int width, int height, int gravity) {
        LayoutParams lp = new LayoutParams(width, height);
        lp.gravity = gravity;
        return lp;
    }

    static final int CENTER = Gravity.CENTER;
}
