/*
 * Decides whether a touch-down should be intercepted, returning true only for a different paint in
 * mode 30007 while this paint's controller reports isTuyaing.
 */
package cn.melberix.android.sketch.view.intercepter;

import cn.melberix.android.sketch.view.paint.IPaint;

/**
 * 直接用手起的画笔，当前有画笔画笔状态
 */
public class PenTouchDownIntercepter extends TouchDownIntercepter {


    public PenTouchDownIntercepter(final IPaint paint) {
        super(paint);
    }

    @Override
    public boolean intercept(IPaint paint, float currentX, float currentY) {
        // A paint never intercepts its own touches.
        if (getmPaint() == paint) {
            return false;
        }
        if (paint.getMode() == 30007 && getmPaint().getSketchControll().isTuyaing()) {
            return true;
        }
        return false;
    }


}
