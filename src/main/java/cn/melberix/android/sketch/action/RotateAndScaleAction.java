/*
 * Undoable rotate-and-scale of a sticker that records the start and end touch points and rotation
 * angles. redo hands rotateAndScale the start-minus-end point difference and sets the end angle;
 * undo hands the reverse difference and restores the start angle. When the canvas is shifted or
 * scaled, both points are moved the same way, so the replayed difference follows the view.
 */
package cn.melberix.android.sketch.action;

import android.util.Log;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class RotateAndScaleAction extends SketchAction {
    private static final String TAG = "RotateAndScaleAction";
    private PointInfo startPoint, endPoint;
    private float startRotateAngle, endRotateAngle;
    private float startScale, endScale;

    public RotateAndScaleAction(BaseStickerInfo drawInfo, float startX, float startY,
                                float endX, float endY, float startRotateAngle,
                                float endRotateAngle) {
        super(drawInfo);
        startPoint = new PointInfo(startX, startY);
        endPoint = new PointInfo(endX, endY);
        this.startRotateAngle = startRotateAngle;
        this.endRotateAngle = endRotateAngle;

        // Debug logging of the recorded angles and points; the last line prints the end
        // coordinates.
        Log.d(TAG, "RotateAndScaleAction: startRotateAngle = " + startRotateAngle + " endRotateAngle = " + endRotateAngle);
        Log.d(TAG, "RotateAndScaleAction: startX = " + startX + " startY = " + startY);
        Log.d(TAG, "RotateAndScaleAction: endX = " + endX + " endY = " + endY);
        Log.d(TAG, "RotateAndScaleAction: scale = " + endX + " endY = " + endY);

    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        IPaint iPaint=baseStickerInfo.getiPaint();
        // E.g. start (100,50) and end (80,70) pass (20,-20) on redo and (-20,20) on undo.
        iPaint.rotateAndScale(baseStickerInfo,startPoint.x-endPoint.x,startPoint.y-endPoint.y);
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

    @Override
    public void updateAllOffset(float dx, float dy) {
        super.updateAllOffset(dx, dy);
        // Shifting both points by the same offset moves them with the canvas and leaves their
        // difference unchanged.
        startPoint.offset(dx, dy);
        endPoint.offset(dx, dy);


    }

    @Override
    public void updateAllScaled(float scale, SketchControll controll) {
        super.updateAllScaled(scale, controll);
        // Scaling is about the sketch center; w and h are ints, so w/2 is integer division, e.g.
        // w=1081 gives x=540.
        int w = controll.getSketchWidth();
        int h = controll.getSketchHeight();
        float x=w/2;
        float y=h/2;
        // Each point is moved to scale times its distance from the center plus the center, e.g.
        // center (540,960), scale 2, point (640,960) becomes (740,960). The difference then grows
        // by the same factor, e.g. (20,-20) becomes (40,-40).
        startPoint.set(scale*(startPoint.x-x)+x,scale*(startPoint.y-y)+y);
        endPoint.set(scale*(endPoint.x-x)+x,scale*(endPoint.y-y)+y);
    }
}
