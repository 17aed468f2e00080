package cn.melberix.android.sketch.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.melberix.android.sketch.R;

/**
 * Short toasts in the middle of the screen; the next one replaces the one showing.
 */
public class ToastUtils {

    private final Context context;
    private Toast toast;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public void showCenterShortToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The canvas holds nothing to save or cut. */
    public void showNotNull() {
        showCenterShortToast(context.getString(R.string.sketch_canvas_empty));
    }

    /** A permission the screen needs was refused. */
    public void showNoPermisson() {
        showCenterShortToast(context.getString(R.string.sketch_no_permission));
    }
}
