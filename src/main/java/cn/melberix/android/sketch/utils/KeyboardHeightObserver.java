package cn.melberix.android.sketch.utils;

/**
 * Told the height of the soft keyboard (0 when hidden) and the screen orientation.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
