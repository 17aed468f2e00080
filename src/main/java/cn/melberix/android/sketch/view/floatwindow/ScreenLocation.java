package cn.melberix.android.sketch.view.floatwindow;

/**
 * The screen corner a float window's x and y are measured from.
 */
public enum ScreenLocation {
    START_TOP, END_TOP, START_BOTTOM, END_BOTTOM, CENTER
}
