package cn.melberix.android.sketch.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * Small UI helpers: dp conversion, a click throttle, immersive mode and the screen-density
 * adaptation the drawing screens use.
 */
public final class UiUtil {

    /** Interval of {@link #isFastClick()}. */
    private static final long DEFAULT_CLICK_INTERVAL = 500L;

    /** Width, in dp, the adapted density maps the screen's short side to. */
    private static final float DESIGN_SHORT_SIDE_DP = 375f;

    private static long lastClickTime;

    private UiUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * true when the last accepted click was less than {@code interval} ms ago; otherwise records
     * this click and returns false.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Hides the navigation and status bars (sticky immersive). */
    @SuppressWarnings("deprecation")
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Sets the activity's density so that the screen's short side measures
     * {@link #DESIGN_SHORT_SIDE_DP} dp; {@link #setDensity} puts the saved values back.
     */
    public static void setAutoSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shortSide <= 0) {
            return;
        }
        float density = shortSide / DESIGN_SHORT_SIDE_DP;
        float fontScale = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        setDensity(activity, density, (int) (density * DisplayMetrics.DENSITY_DEFAULT), density * fontScale);
    }

    /**
     * Applies the given density values to the activity's resources; a {@code scaledDensity} of 0
     * means the same as {@code density}.
     */
    public static void setDensity(Activity activity, float density, int densityDpi, float scaledDensity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity > 0 ? scaledDensity : density;
    }
}
