package cn.melberix.android.sketch.utils;

import android.content.res.Resources;

/**
 * dp to px with the system display density, for places that have no context at hand.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
