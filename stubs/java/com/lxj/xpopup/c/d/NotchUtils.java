// Stand-in for the notch helpers that ship in XPopup's package (com.lxj.xpopup.c.d, not served): full-screen
// window flags and the notch rectangle, as NotchScreenManager and the notch strategies call them.
package com.lxj.xpopup.c.d;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class NotchUtils {
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /** Hides the status and navigation bars of the activity's window and lays its content under them. */
    public static void setupFullscreen(Activity activity) {
        setupWindow(activity.getWindow());
    }

    public static void setupWindow(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(FULLSCREEN_FLAGS);
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The notch of the given size, centred on the top edge of the screen in portrait and on the left edge
     * in landscape.
     */
    public static Rect getNotchRect(Activity activity, int notchWidth, int notchHeight) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (isPortrait(activity)) {
            int left = (screenWidth - notchWidth) / 2;
            return new Rect(left, 0, left + notchWidth, notchHeight);
        }
        int top = (screenHeight - notchWidth) / 2;
        return new Rect(0, top, notchHeight, top + notchWidth);
    }
}
