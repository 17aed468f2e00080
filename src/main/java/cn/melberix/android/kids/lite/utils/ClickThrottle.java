/*
 * Filters repeated taps using one static timestamp shared by all three checks, so a call to one
 * method shifts the baseline that the others compare against.
 */
package cn.melberix.android.kids.lite.utils;

/**
 * 防止视图被连续点击
 */

public class ClickThrottle {
    // 上次点击的时间
    private static long lastClickTime;
    // 连续点击的次数
    private static int clickCount;

    /**
     * 判断按钮点击事件是否连续
     *
     * @return 小于预定的连续点击事件时间，返回true, 否则返回false
     */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        long timeInterval = curClickTime - lastClickTime;
        // Within 800 ms of the last accepted click the tap is rejected and the baseline kept; e.g.
        // accepted at 0, a tap at 500 returns true, and a tap at 900 returns false and becomes the
        // new baseline.
        if (0 < timeInterval && timeInterval < 800) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * 判断按钮点击事件是否连续
     *
     * @return 小于预定的连续点击事件时间，返回true, 否则返回false
     */
    public static boolean isFastClickWithin(int intervalMillis) {
        long curClickTime = System.currentTimeMillis();
        long timeInterval = curClickTime - lastClickTime;
        if (0 < timeInterval && timeInterval < intervalMillis) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * 判断是否连续快速点击
     *
     * @return 每次间隔小于 1 秒、连续点击到第 6 次时返回true, 否则返回false
     */
    public static boolean isRapidMultiClick() {
        long curClickTime = System.currentTimeMillis();
        long timeInterval = curClickTime - lastClickTime;
        if (0 < timeInterval && timeInterval < 1000) {
            clickCount++;
            lastClickTime = curClickTime;
            // Six taps each less than 1000 ms apart trigger it: the first tap sets the count to 1,
            // and the sixth resets both fields and returns true.
            if (clickCount == 6) {
                clickCount = 0;
                lastClickTime = 0;
                return true;
            } else {
                return false;
            }
        } else {
            lastClickTime = curClickTime;
            clickCount = 1;
            return false;
        }
    }
}
