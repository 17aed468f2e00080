package cn.melberix.android.sketch.utils;

import android.graphics.Color;

/**
 * Colour helpers for the colour picker.
 */
public class ColorUtils {

    /** The colour with full alpha: a picked pixel's colour as a paint colour. */
    public static int getColorARGB(int color) {
        return Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
    }
}
