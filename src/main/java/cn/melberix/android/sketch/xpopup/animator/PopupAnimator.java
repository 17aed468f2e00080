/*
 * Defines how a popup's content enters and leaves, and maps each built-in PopupAnimation to an
 * anonymous subclass. BasePopupView sets the target, calls initAnimator then animateShow on show
 * and animateDismiss on dismiss, and waits getAnimationDuration ms before finishing either step,
 * so that duration has to cover the animation.
 */
package cn.melberix.android.sketch.xpopup.animator;

import android.view.View;

import cn.melberix.android.sketch.xpopup.enums.PopupAnimation;

/**
 * Animates a popup's content (targetView) in and out. initAnimator puts it in its start state
 * before it shows; animateShow and animateDismiss run over animationDuration ms.
 */
public abstract class PopupAnimator {

    public static final int DEFAULT_DURATION = 300;

    /**
     * Must be set before initAnimator or either animate call, since the built-in animators use it
     * without a null check.
     */
    protected View targetView;
    protected int animationDuration = DEFAULT_DURATION;

    public PopupAnimator() {
    }

    public PopupAnimator(View targetView) {
        this.targetView = targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();

    /** The animator for a built-in animation. */
    public static PopupAnimator of(PopupAnimation animation) {
        // A null animation throws NullPointerException here, as any enum switch does;
        // BasePopupView passes getDefaultAnimation() when none is set.
        switch (animation) {
            case ScaleAlphaFromCenter:
                return new PopupAnimator() {
                    @Override
                    public void initAnimator() {
                        targetView.setScaleX(0.85f);
                        targetView.setScaleY(0.85f);
                        targetView.setAlpha(0f);
                    }

                    @Override
                    public void animateShow() {
                        // The animation runs from the values initAnimator set, so initAnimator has
                        // to be called first or the view would not visibly change.
                        targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration).start();
                    }

                    @Override
                    public void animateDismiss() {
                        targetView.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(animationDuration).start();
                    }
                };
            case TranslateAlphaFromBottom:
                return new PopupAnimator() {
                    @Override
                    public void initAnimator() {
                        targetView.setAlpha(0f);
                        // Starts a full screen height below its place, so it is off screen
                        // wherever the content sits, then slides up to 0 while fading in.
                        targetView.setTranslationY(targetView.getResources().getDisplayMetrics().heightPixels);
                    }

                    @Override
                    public void animateShow() {
                        targetView.animate().translationY(0f).alpha(1f).setDuration(animationDuration).start();
                    }

                    @Override
                    public void animateDismiss() {
                        // Slides down only by the content's own height, not the screen height used
                        // on entry, while fading out.
                        targetView.animate().translationY(targetView.getHeight()).alpha(0f).setDuration(animationDuration).start();
                    }
                };
            default:
                PopupAnimator none = new PopupAnimator() {
                    @Override
                    public void initAnimator() {
                    }

                    @Override
                    public void animateShow() {
                    }

                    @Override
                    public void animateDismiss() {
                    }
                };
                // A duration of 0 makes BasePopupView finish show and dismiss on the next pass of
                // the message loop instead of waiting.
                none.animationDuration = 0;
                return none;
        }
    }
}
