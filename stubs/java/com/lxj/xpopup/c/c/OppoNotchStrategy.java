// Stand-in for the notch strategy of one vendor's ROM that ships in XPopup's package (com.lxj.xpopup.c.c, not
// served): the ROM declares its notch as a system feature; its notch is the status bar's height.
package com.lxj.xpopup.c.c;

import android.app.Activity;
import android.view.Window;

import com.lxj.xpopup.c.NotchStrategy;

public class OppoNotchStrategy implements NotchStrategy {
    private static boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public int getNotchHeight(Activity activity) {
        if (!hasNotch(activity)) return 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The ROM always lets a full-screen window draw into its notch: nothing to switch on. */
    @Override
    public void enableNotchDisplay(Activity activity, Window window) {
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
    }
}
