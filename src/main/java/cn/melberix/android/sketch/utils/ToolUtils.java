package cn.melberix.android.sketch.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * Device checks for the sketch screens.
 */
public class ToolUtils {

    /** Whether the activity's window reports a display cutout (notch). */
    public static boolean hasNotch(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null
                && !insets.getDisplayCutout().getBoundingRects().isEmpty();
    }
}
