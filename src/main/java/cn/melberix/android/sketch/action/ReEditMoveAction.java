/*
 * Undoable move of a sticker during re-editing; redo shifts by -dx, -dy and undo by dx, dy.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ReEditMoveAction extends SketchAction {
    private float dx,dy;
    public ReEditMoveAction(BaseStickerInfo figureInfo, float dx, float dy) {
        super(figureInfo);

        this.dx=dx;
        this.dy=dy;


    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo,false,-dx,-dy);


    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo,false,dx,dy);
    }

    /**
     * The offset is not rescaled here, so dx and dy keep their recorded values when the canvas
     * scale changes.
     */
    @Override
    public void updateAllScaled(float s, SketchControll controll) {
        super.updateAllScaled(s, controll);

    }

    /**
     * Answers false, matching the offset that stays unscaled above.
     */
    @Override
    public boolean needScaleAndTrans() {
        return false;
    }
}
