/*
 * Undoable step for a figure drawn while re-editing. Besides putting the figure in the drawing
 * list, it registers the figure's bound object with the re-edit paint through insertEraser. redo
 * adds to both places and undo removes from both, so the list and the re-edit paint change
 * together.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.ReEditPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class CreateDrawWhenReEdit extends SketchAction {
    private ReEditPaint reEditPaint;

    public CreateDrawWhenReEdit(BaseStickerInfo figureInfo, ReEditPaint reEditPaint) {
        super(figureInfo);
        this.reEditPaint = reEditPaint;

    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // The constructor accepts any BaseStickerInfo, but redo and undo cast it, so it must be a
        // StickerFigureInfo.
        StickerFigureInfo figureInfo = ((StickerFigureInfo) this.baseStickerInfo);
        controll.getmDrawingList().add(figureInfo);
        reEditPaint.insertEraser(figureInfo.getBindObject());

    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerFigureInfo figureInfo = ((StickerFigureInfo) this.baseStickerInfo);
        controll.getmDrawingList().remove(figureInfo);
        // Undo mirrors redo: the list removal comes first, then the bound object is removed from
        // the re-edit paint.
        reEditPaint.removeEraser(figureInfo.getBindObject());
    }
}
