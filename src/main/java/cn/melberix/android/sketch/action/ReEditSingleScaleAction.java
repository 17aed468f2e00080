/*
 * Undoable scaling of a figure by one handle during re-editing. figureMode and the start and end
 * points are recorded, and redo or undo calls the paint's singleScale with the end or start point.
 * Unlike the rotate actions, absolute points are passed rather than a difference.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ReEditSingleScaleAction extends SketchAction {

    private PointInfo startPoint, endPoint;
    /**
     * Passed unchanged to singleScale in both directions, so redo and undo use the same mode.
     */
    private final int figureMode;

    public ReEditSingleScaleAction(StickerFigureInfo drawInfo, int figureMode, float startX, float startY,
                                   float endX, float endY) {
        super(drawInfo);
        this.figureMode = figureMode;
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);


    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        IPaint iPaint=baseStickerInfo.getiPaint();
        // The absolute end point is passed, so redo brings the figure to the point where the
        // gesture ended; undo passes the start point instead.
        iPaint.singleScale((StickerFigureInfo) baseStickerInfo,figureMode,endPoint.x,endPoint.y);
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        IPaint iPaint=baseStickerInfo.getiPaint();
        iPaint.singleScale((StickerFigureInfo) baseStickerInfo,figureMode,startPoint.x,startPoint.y);
    }

    /**
     * Neither offset nor scale updates touch the points, so they keep the coordinates recorded at
     * creation.
     */
    @Override
    public void updateAllOffset(float dx, float dy) {
        super.updateAllOffset(dx, dy);

    }

    @Override
    public void updateAllScaled(float scale, SketchControll controll) {
        super.updateAllScaled(scale, controll);

    }

    /**
     * Answers false, consistent with the points staying fixed above.
     */
    @Override
    public boolean needScaleAndTrans() {
        return false;
    }
}
