/*
 * Shows or hides the soft keyboard through the system input method service; opening first gives
 * the view focus, since the keyboard serves the focused view.
 */
package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and hides the soft keyboard for a text field.
 */
public class SoftInputUtils {

    public static void openSoftInput(View view) {
        // Both flags are set so that a view that is not focusable by default can still take focus
        // before requestFocus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
