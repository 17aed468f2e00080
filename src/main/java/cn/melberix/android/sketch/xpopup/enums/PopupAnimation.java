package cn.melberix.android.sketch.xpopup.enums;

/**
 * How a popup comes in and goes out.
 */
public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateAlphaFromBottom
}
