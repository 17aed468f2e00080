/*
 * Undoable move of a sticker by a recorded offset, applied through the sticker's own paint object.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class FigureMoveAction extends SketchAction {
    private float dx,dy;
    public FigureMoveAction(BaseStickerInfo figureInfo,float dx,float dy) {
        super(figureInfo);
        this.dx=dx;
        this.dy=dy;
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // redo shifts by the negated offset and undo by the stored one, e.g. dx=10 makes redo move
        // by -10 and undo by +10.
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo,false,-dx,-dy);


    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        baseStickerInfo.getiPaint().moveFigure(baseStickerInfo,false,dx,dy);

    }

    @Override
    public void updateAllScaled(float s, SketchControll controll) {
        super.updateAllScaled(s, controll);
        // Rescales the offset with the canvas, e.g. dx=10 at s=2 becomes 20.
        dx*=s;
        dy*=s;
    }


}
