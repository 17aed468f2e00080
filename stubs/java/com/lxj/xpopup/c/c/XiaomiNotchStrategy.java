// Stand-in for the notch strategy of one vendor's ROM that ships in XPopup's package (com.lxj.xpopup.c.c, not
// served): the notch is announced by the system property ro.miui.notch, its height by the framework dimen
// notch_height, and the window opts in through the ROM's addExtraFlags window method.
package com.lxj.xpopup.c.c;

import android.app.Activity;
import android.view.Window;

import com.lxj.xpopup.c.NotchStrategy;
import com.lxj.xpopup.c.d.RomUtils;

public class XiaomiNotchStrategy implements NotchStrategy {
    /** FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_LANDSCAPE of the ROM's window flags. */
    private static final int NOTCH_FLAGS = 0x00000100 | 0x00000200 | 0x00000400;

    private static boolean hasNotch() {
        return "1".equals(RomUtils.getProp("ro.miui.notch"));
    }

    @Override
    public int getNotchHeight(Activity activity) {
        if (!hasNotch()) return 0;
        int id = activity.getResources().getIdentifier("notch_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void enableNotchDisplay(Activity activity, Window window) {
        if (!hasNotch()) return;
        try {
            Window.class.getMethod("addExtraFlags", int.class).invoke(window, NOTCH_FLAGS);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setDisplayInNotch(Activity activity) {
        enableNotchDisplay(activity, activity.getWindow());
    }
}
