// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by the registry): plays an SVGADrawable's frames at
// its frame rate, loops times (0: without end), telling the callback each step and the end. No sprites are drawn
// (see SVGADrawable).
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public enum FillMode { Backward, Forward }

    private int loops;
    private boolean clearsAfterStop = true;
    /**
     * The fill mode is fixed at Forward in this stub and has no setter, unlike SVGAPlayer, where
     * fillMode can be set on the view.
     */
    private final FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Plays the drawable set on the view from its first frame. */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) return;
        SVGADrawable svga = (SVGADrawable) drawable;
        int frames = svga.videoItem.getFrames();
        int fps = Math.max(1, svga.videoItem.getFps());
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, Math.max(0, frames - 1));
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, frames) * 1000L / fps);
        animator.setRepeatCount(loops <= 0 ? ValueAnimator.INFINITE : loops - 1);
        animator.addUpdateListener(a -> {
            svga.currentFrame = (Integer) a.getAnimatedValue();
            if (callback != null) {
                callback.onStep(svga.currentFrame, frames == 0 ? 1.0 : (svga.currentFrame + 1) / (double) frames);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (clearsAfterStop) {
                    setImageDrawable(null);
                } else {
                    svga.currentFrame = fillMode == FillMode.Backward ? 0 : Math.max(0, frames - 1);
                }
                if (callback != null) callback.onFinished();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            if (callback != null) callback.onPause();
        }
    }
}
