/*
 * Records adding or removing one drawn figure in the controller's drawing list. redo applies the
 * recorded direction and undo the opposite one, each after the base class step.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class CreateDrawAction extends SketchAction  {
    //增加或删除
    private boolean isAddOrDel;
    /**
     * isAdd true means the action is an add, so redo appends and undo removes; false gives the
     * delete case with the roles swapped.
     */
    public CreateDrawAction(StickerFigureInfo figureInfo,boolean isAdd) {
        super(figureInfo);
        isAddOrDel=isAdd;
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAddOrDel)
            controll.getmDrawingList().add((StickerFigureInfo) baseStickerInfo);
        else controll.getmDrawingList().remove(baseStickerInfo);
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAddOrDel)
            controll.getmDrawingList().remove(baseStickerInfo);
        else controll.getmDrawingList().add((StickerFigureInfo) baseStickerInfo);

    }
}
