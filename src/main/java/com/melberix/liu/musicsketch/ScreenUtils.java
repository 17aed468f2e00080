/*
 * Reads pixel sizes from the context's display metrics and converts dp to pixels.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;

/**
 * Screen size and dp conversion for the music board.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, to round. For example, 10 dp at density 2.625 gives 26.25 +
        // 0.5 = 26.75, which truncates to 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
