/*
 * Hides or shows the soft keyboard for a view through the InputMethodManager taken from the view's
 * context. Both methods act only while the manager reports isActive.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 */
public class KeyboardUtils {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘，延迟200ms
     */
    public static void showKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            // showSoftInput runs on the view's UI thread 200 ms after this call returns. isActive
            // is checked now, not when the delayed code runs.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(view, 0);
                }
            }, 200);
        }
    }
}
