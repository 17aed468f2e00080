/*
 * Undoable rotate-and-scale of a sticker during re-editing. It stores the start and end touch
 * points and rotation angles. redo passes the start-minus-end point difference to the paint's
 * rotateAndScale and sets the end angle; undo passes the reverse difference and restores the start
 * angle, and each then refreshes. Offset and scale updates leave the points untouched.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ReEditRotateAndScaleAction extends SketchAction {
    private static final String TAG = "RotateAndScaleAction";
    private PointInfo startPoint, endPoint;
    private float startRotateAngle, endRotateAngle;
    private float startScale, endScale;

    public ReEditRotateAndScaleAction(BaseStickerInfo drawInfo, float startX, float startY,
                                      float endX, float endY, float startRotateAngle,
                                      float endRotateAngle) {
        super(drawInfo);
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);
        this.startRotateAngle = startRotateAngle;
        this.endRotateAngle = endRotateAngle;

    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        IPaint iPaint=baseStickerInfo.getiPaint();
        // Only the difference of the points is passed, e.g. start (100,50) and end (80,70) give
        // (20,-20) on redo and (-20,20) on undo.
        iPaint.rotateAndScale(baseStickerInfo,startPoint.x-endPoint.x,startPoint.y-endPoint.y);
        // The angle is set after rotateAndScale, so the recorded end angle is what stays on the
        // sticker.
        baseStickerInfo.setmRotateAngle(endRotateAngle);
        controll.refresh();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        IPaint iPaint=baseStickerInfo.getiPaint();
        iPaint.rotateAndScale(baseStickerInfo,endPoint.x-startPoint.x,endPoint.y-startPoint.y);
        baseStickerInfo.setmRotateAngle(startRotateAngle);
        controll.refresh();

    }

    /**
     * The points are not shifted here; a shared offset would leave their difference, the only
     * value used, unchanged anyway.
     */
    @Override
    public void updateAllOffset(float dx, float dy) {
        super.updateAllOffset(dx, dy);


    }

    /**
     * The points keep their values on a scale change, so the replayed difference stays as
     * recorded.
     */
    @Override
    public void updateAllScaled(float k, SketchControll controll) {
        super.updateAllScaled(k, controll);
    }

    @Override
    public boolean needScaleAndTrans() {
        return false;
    }
}
