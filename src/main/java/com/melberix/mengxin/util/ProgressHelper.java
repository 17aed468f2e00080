/*
 * Manages one app-wide progress dialog held in a static field: showing a new dialog dismisses any
 * visible one, setProgress updates it, and dismiss cancels and forgets it.
 */
package com.melberix.mengxin.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {

    private static ProgressDialog dialog;

    public static void showDialog(Context context,String desc,boolean cancelable) {
        // The horizontal style is the one that displays the numeric value set through setProgress.
        showDialogStyled(context,ProgressDialog.STYLE_HORIZONTAL, desc,cancelable);
    }

    public static void showDialogStyled(Context context, int dialogStyle, String titleStr,
                                        boolean cancelable) {
        if (context == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(context);

        dialog.setProgressStyle(dialogStyle);
        dialog.setTitle(titleStr);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Does nothing when no dialog exists, such as after dismiss.
     */
    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
