package cn.melberix.android.sketch.view.intercepter;

import cn.melberix.android.sketch.view.paint.IPaint;

/**
 * Asked on each touch down inside the canvas whether its own tool should take the touch from the
 * current tool; the sketch view then switches to getmPaint() before handing the touch on.
 */
public abstract class TouchDownIntercepter {

    private final IPaint mPaint;

    public TouchDownIntercepter(IPaint paint) {
        this.mPaint = paint;
    }

    public IPaint getmPaint() {
        return mPaint;
    }

    /**
     * @param paint the current tool (may be null)
     * @return true to switch to this intercepter's tool
     */
    public abstract boolean intercept(IPaint paint, float currentX, float currentY);
}
