/*
 * Undoable change of a figure's stacking order. The static helpers swap the figure with its
 * neighbour in the figure-edit list, then update the selection status and refresh. redo moves the
 * figure in the recorded direction and undo in the opposite one.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.Collections;

public class ModifyFloorAction extends SketchAction {
    private boolean isUp;

    public ModifyFloorAction(BaseStickerInfo figureInfo, boolean isUp) {
        super(figureInfo);
        this.isUp = isUp;
    }

    public static void downFloor(SketchControll controll,BaseStickerInfo figure){
        int pos = controll.getmFigureEditList().indexOf(figure);
        // Position 0 is already the bottom, and indexOf gives -1 for a figure not in the list, so
        // both cases leave the list unchanged.
        if (pos > 0) {
            Collections.swap(controll.getmFigureEditList(),pos,pos -1);
            controll.updateFigureSelectStatus();
            controll.refresh();
        }

    }
    public static void upFloor(SketchControll controll,BaseStickerInfo figure){
        int pos = controll.getmFigureEditList().indexOf(figure);
        // Swaps only when a next element exists, e.g. with size 3, pos 1 swaps indices 1 and 2,
        // while pos 2 does nothing.
        if (controll.getmFigureEditList().size() > pos + 1) {
            Collections.swap(controll.getmFigureEditList(),pos,pos +1);
            controll.updateFigureSelectStatus();
            controll.refresh();
        }
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // isUp picks upFloor in redo and downFloor in undo; false reverses both choices.
        if (!isUp)downFloor(controll,baseStickerInfo);
        else upFloor(controll,baseStickerInfo);
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isUp)downFloor(controll,baseStickerInfo);
        else upFloor(controll,baseStickerInfo);

    }
}
