package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

/**
 * Told when the canvas is moved, with the distance moved and the canvas rect on screen.
 */
public interface CanvasTranslateListener {
    void onTranslate(float dx, float dy, RectF canvasRect);
}
