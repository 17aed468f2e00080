/*
 * Reports changes in the soft keyboard height. start registers this as a global layout listener on
 * the decor view, each layout recomputes the covered height, and close unregisters it and drops
 * the observer.
 */
package cn.melberix.android.sketch.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard from the part of the activity's window it covers: after each layout
 * the visible frame is compared with the screen height, and a changed height goes to the observer.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View decorView;
    /**
     * -1 is a height no layout can give, so the first layout counts as a change, even with height
     * 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // Keeps a repeated start from adding the listener twice.
        if (decorView != null) {
            return;
        }
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        // A layout pass already queued when close ran finds decorView null and is ignored.
        if (decorView == null) {
            return;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // For example, heightPixels 2340 and a visible bottom of 1500 give 840. Math.max turns a
        // bottom beyond heightPixels into 0 rather than a negative height.
        int height = Math.max(0, screenHeight - rect.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            if (observer != null) {
                observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}
