package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

/**
 * Told when the canvas is zoomed, with the new scale and the canvas rect on screen.
 */
public interface CanvasScaleListener {
    void onScale(float scale, RectF canvasRect);
}
