/*
 * Adds or removes a list of figures from the drawing list as one undoable action, refreshing the
 * view after each direction.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.List;

public class CreateDrawsAction extends SketchAction {
    //增加或删除

    private List<StickerFigureInfo> stickerFigureInfo;
    private boolean isAdd;
    public List<StickerFigureInfo> getStickerFigureInfo() {
        return stickerFigureInfo;
    }

    public CreateDrawsAction(List<StickerFigureInfo> figureInfo, boolean isAdd) {
        // No single sticker is recorded; the figures are kept in this action's own list instead.
        super(null);
        // Copies the passed list so later changes to the caller's list don't alter what this
        // action replays.
        stickerFigureInfo = new ArrayList<>(figureInfo);
        this.isAdd = isAdd;

    }


    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);

        // removeAll drops every element equal to any recorded figure, including duplicates, while
        // addAll appends each recorded entry once.
        if (isAdd)
            controll.getmDrawingList().addAll(stickerFigureInfo);
        else controll.getmDrawingList().removeAll(stickerFigureInfo);
        controll.refresh();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd)
            controll.getmDrawingList().removeAll(stickerFigureInfo);
        else controll.getmDrawingList().addAll(stickerFigureInfo);
        controll.refresh();

    }
}
