/*
 * Undoable add or removal of one figure in the controller's figure-edit list; redo performs the
 * recorded direction and undo the reverse.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class CreateFigureAction extends SketchAction {
    private boolean isAdd;

    public CreateFigureAction(StickerFigureInfo figureInfo, boolean isAdd) {
        super(figureInfo);
        this.isAdd = isAdd;
    }


    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // List.add appends at the end, so a figure restored by undoing a delete lands on top of
        // the order rather than at its old index.
        if (isAdd)
            controll.getmFigureEditList().add((StickerFigureInfo) baseStickerInfo);
        else controll.getmFigureEditList().remove(baseStickerInfo);

    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd)
            controll.getmFigureEditList().remove(baseStickerInfo);
        else controll.getmFigureEditList().add((StickerFigureInfo) baseStickerInfo);

    }
}
