package cn.melberix.android.sketch.listener;

/**
 * Told the colour the straw (colour picker) took from the canvas.
 */
public interface CanvasStrawColorLintener {
    void onStrawColor(int color);
}
