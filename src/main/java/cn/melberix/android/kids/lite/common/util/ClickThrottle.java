/*
 * Debounces clicks with one static timestamp that both methods share, so a click accepted by
 * either method restarts the window that the other method measures against.
 */
package cn.melberix.android.kids.lite.common.util;

/**
 * 点击事件节流阀
 * 默认间隔800ms
 */
public class ClickThrottle {

    /**
     * Zero until the first accepted click, so the first call passes.
     */
    private static long lastClickTime;

    /**
     * true : 距上次记录的点击小于 800ms
     * false : 不小于 800ms，并记录本次点击时间
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * 可定制间隔时间
     */
    public static synchronized boolean isFastClickWithin(long within) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < within) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }
}
