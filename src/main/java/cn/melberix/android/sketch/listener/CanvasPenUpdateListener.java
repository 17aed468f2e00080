package cn.melberix.android.sketch.listener;

import android.graphics.Paint;

import cn.melberix.android.sketch.view.paint.IPaint;

/**
 * Told when the pen paint (colour, width) of the sketch view changes, with the tool that is current.
 */
public interface CanvasPenUpdateListener {
    void onChanged(Paint paint, IPaint iPaint, boolean needUpdate);
}
