package cn.melberix.android.sketch.listener;

import android.graphics.RectF;

import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;

/**
 * Watches the state of the sketch view. Every callback does nothing here: a watcher overrides the
 * ones it needs.
 */
public class CanvasVariableWather {

    /** The canvas rect is laid out for the first time (after a size change). */
    public void onReady(RectF canvasRect) {
    }

    /** The canvas rect moved or was resized. */
    public void onCanvasRectChanged(RectF canvasRect) {
    }

    public void cutBitmapModelChanged(boolean isCutBitmapModel) {
    }

    public void pickColorModelChanged(boolean isPickColorModel) {
    }

    public void bgPreviewModelChanged(boolean isBgPreviewModel) {
    }

    public void selectFigureChanged(SelectFigureInfo selectFigureInfo) {
    }

    public void selectTextChanged(SelectTextInfo selectTextInfo) {
    }
}
