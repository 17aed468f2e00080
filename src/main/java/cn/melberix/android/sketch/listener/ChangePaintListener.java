package cn.melberix.android.sketch.listener;

import cn.melberix.android.sketch.view.paint.IPaint;

/**
 * Told when the sketch view's current tool changes; null when no tool is selected.
 */
public interface ChangePaintListener {
    void changePaint(IPaint paint);
}
