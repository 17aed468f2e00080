/*
 * Base type for undoable sketch actions. It holds the sticker an action applies to, and every hook
 * does nothing by default, so a subclass overrides only the undo, redo, offset and scale steps it
 * needs.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * <p>@description :撤销重做的action的基类</p>
 */

public abstract class SketchAction {
    protected BaseStickerInfo baseStickerInfo;

    public SketchAction(BaseStickerInfo baseStickerInfo) {
        this.baseStickerInfo = baseStickerInfo;
    }

    public BaseStickerInfo getBaseStickerInfo() {
        return baseStickerInfo;
    }

    public void undo(SketchControll sketchControll) {
    }

    public void redo(SketchControll sketchControll) {
    }


    /**
     * 更新所有要加的offset
     *
     * @param offsetH
     * @param offsetV
     */
    public void updateAllOffset(float offsetH, float offsetV) {
    }

    public void updateAllScaled(float scale, SketchControll sketchControll) {
    }


    public BaseStickerInfo getStickInfo() {
        return baseStickerInfo;
    }

    /**
     * Because this returns true by default, UndoRedoManager shifts and scales each action on pan
     * and zoom unless a subclass returns false.
     */
    public boolean needScaleAndTrans() {
        return true;
    }
}
