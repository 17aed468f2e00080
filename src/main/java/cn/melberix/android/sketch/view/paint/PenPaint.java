/*
 * Freehand pen tool. On touch down it starts a point list. On each move it draws one smoothed
 * quadratic segment straight onto the given canvas and records the new point. On touch up, or
 * before a scale, it packs the points and a copy of the paint into a StickerFigureInfo and inserts
 * it into the sketch controller's drawing list. Saved figures are redrawn from their points by
 * rebuilding a quadratic path on every draw, rotated about a centre. Their points are shifted or
 * scaled in place when the canvas pans or zooms.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.ArrayList;
import java.util.List;

public class PenPaint extends IPaint {
    private static final String TAG = "PenPaint";
    /**
     * Points of the stroke in progress, shared by the move, save and reset steps and emptied after
     * each save.
     */
    protected List<PointInfo> penPointInfos = new ArrayList<PointInfo>();
    /**
     * Holds only the latest segment, because the move handler resets it before each draw.
     */
    protected Path penPath = new Path();


    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_pen;
    }

    @Override
    public String getName() {
        return "涂鸦笔";
    }

    @Override
    public void bindPaint(Paint paint) {
        super.bindPaint(paint);
        // Stroke style makes the path render as a line rather than a filled shape.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void clearPath(){
        penPath.reset();
        penPointInfos.clear();
    }



    @Override
    protected void doMotionEventDown(float ex, float ey, Canvas canvas) {
        super.doMotionEventDown(ex, ey, canvas);
        resetPaint(ex,ey);
    }


    @Override
    protected void doMotionEventMove(float ex, float ey, Canvas canvas) {
        super.doMotionEventMove(ex, ey, canvas);
        // An empty list means no down event started a stroke, so the move is ignored.
        if (penPointInfos.size() > 0) {

            penPath.reset();

            // A point equal to the last recorded one is dropped unrecorded, which avoids
            // zero-length segments.
            if(penPointInfos.get(penPointInfos.size() - 1).x == ex &&
                    penPointInfos.get(penPointInfos.size() - 1).y == ey){
                return;
            }

            // Each segment runs from the midpoint of the last two points, through the last point
            // as control, to the midpoint of the last and new points. For example, with points
            // (0,0), (10,0) and a new point (20,10), it runs from (5,0) with control (10,0) to
            // (15,5). Segments meet at midpoints, so the curve stays smooth.
            if(penPointInfos.size() > 1){
                // 绘制二次贝塞尔路径
                penPath.moveTo((penPointInfos.get(penPointInfos.size() - 1).x + penPointInfos.get(penPointInfos.size() - 2).x) / 2, (penPointInfos.get(penPointInfos.size() - 1).y + penPointInfos.get(penPointInfos.size() - 2).y) / 2);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y,
                        (penPointInfos.get(penPointInfos.size() - 1).x + ex) / 2, (penPointInfos.get(penPointInfos.size() - 1).y + ey) / 2);
            }else{
                // With only the down point, the segment starts at that point and uses it as
                // control, giving a straight piece to the midpoint.
                penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y);
                penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x, penPointInfos.get(penPointInfos.size() - 1).y,
                        (penPointInfos.get(penPointInfos.size() - 1).x + ex) / 2, (penPointInfos.get(penPointInfos.size() - 1).y + ey) / 2);
            }
            canvas.drawPath(penPath, getDrawPaint());
            penPointInfos.add(new PointInfo(ex, ey));
            // The controller flag is cleared while a live stroke is drawn and set back to true
            // once the stroke is saved.
            getSketchControll().setNeedUpdatePen(false);
            getSketchControll().refresh();
        }
    }


    protected Paint getDrawPaint(){
        return mPaint;
    }

    @Override
    protected void doMotionEventUp(float ex, float ey, Canvas canvas) {
        super.doMotionEventUp(ex, ey, canvas);
        saveDrawingPath();
    }



    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        saveDrawingPath();
    }

    protected void saveDrawingPath(){
        // A tap with no movement leaves one point and is not saved.
        if(penPointInfos.size() < 2){
            return;
        }
        // Copies the paint so that later changes to the tool's paint do not alter the saved
        // stroke.
        Paint penPaint = new Paint(getDrawPaint());
        penPaint.setAntiAlias(true);
        StickerFigureInfo penFigureInfo = new StickerFigureInfo(99);
        penFigureInfo.getPointInfos().addAll(penPointInfos);
        penFigureInfo.setPaintType(1001);
        penFigureInfo.setmPaint(penPaint);
        penFigureInfo.setiPaint(this);
        RectUtil.getPathRect(penFigureInfo);
        getSketchControll().insertDrawingList(penFigureInfo,true);
        // Clearing after insertion makes a second call, such as touch up after a pre-scale save,
        // find too few points and return.
        clearPath();
        getSketchControll().setNeedUpdatePen(true);
        getSketchControll().refresh();
    }

    public void drawCustomCenter(Canvas canvas, BaseStickerInfo sticker, RectF rectF) {
        StickerFigureInfo sfi = (StickerFigureInfo) sticker;
        Matrix matrix = new Matrix();
        sfi.getPath().reset();
        // The last point is only used as a midpoint target. With two points, only moveTo runs and
        // the path draws nothing.
        for(int i = 0; i < sfi.getPointInfos().size() -1; i ++){
            if(i == 0){
                sfi.getPath().moveTo(sfi.getPointInfos().get(i).x,sfi.getPointInfos().get(i).y);
            }else{
                sfi.getPath().quadTo(sfi.getPointInfos().get(i).x, sfi.getPointInfos().get(i).y,
                        (sfi.getPointInfos().get(i).x + sfi.getPointInfos().get(i + 1).x) / 2, (sfi.getPointInfos().get(i).y + sfi.getPointInfos().get(i + 1).y) / 2);
            }
        }

        // Rotates about the given rect's centre. setMatrix replaces any matrix the canvas already
        // had.
        matrix.postRotate(sfi.getCavasRotate(),rectF.centerX(),rectF.centerY());
        canvas.setMatrix(matrix);
        canvas.drawPath(sfi.getPath(),sfi.getmPaint());
    }

    @Override
    public void onDraw(Canvas canvas,BaseStickerInfo sfi, boolean isDrawingList, boolean needRotate) {

        Matrix matrix = new Matrix();
        ((StickerFigureInfo) sfi).getPath().reset();
        for(int i = 0; i < ((StickerFigureInfo) sfi).getPointInfos().size() -1; i ++){
            if(i == 0){
                ((StickerFigureInfo) sfi).getPath().moveTo(((StickerFigureInfo) sfi).getPointInfos().get(i).x,((StickerFigureInfo) sfi).getPointInfos().get(i).y);
            }else{
                ((StickerFigureInfo) sfi).getPath().quadTo(((StickerFigureInfo) sfi).getPointInfos().get(i).x, ((StickerFigureInfo) sfi).getPointInfos().get(i).y,
                        (((StickerFigureInfo) sfi).getPointInfos().get(i).x + ((StickerFigureInfo) sfi).getPointInfos().get(i + 1).x) / 2,
                        (((StickerFigureInfo) sfi).getPointInfos().get(i).y + ((StickerFigureInfo) sfi).getPointInfos().get(i + 1).y) / 2);
            }
        }


        // Saved strokes rotate about the centre of the sketch rather than their own bounds.
        matrix.postRotate(((StickerFigureInfo) sfi).getCavasRotate(),getSketchControll().getSketchWidth() / 2.0F,getSketchControll().getSketchHeight() / 2.0F);
        canvas.setMatrix(matrix);
        canvas.drawPath(((StickerFigureInfo) sfi).getPath(), ((StickerFigureInfo) sfi).getmPaint());
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float dx, float dy, boolean none) {
        StickerFigureInfo sfi = (StickerFigureInfo) baseStickerInfo;
        // Points are shifted by the negated offset, and the path is rebuilt from them on the next
        // draw.
        sfi.getPath().reset();
        for(int i = 0; i < sfi.getPointInfos().size(); i ++){
            sfi.getPointInfos().get(i).set(sfi.getPointInfos().get(i).x - dx,sfi.getPointInfos().get(i).y - dy);
        }
    }

    @Override
    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float scale, boolean none) {
        StickerFigureInfo sfi = (StickerFigureInfo) baseStickerInfo;
        // Stroke width scales with the zoom, so lines keep their relative thickness.
        sfi.getmPaint().setStrokeWidth(sfi.getmPaint().getStrokeWidth() * scale);

        for(int i = 0; i < sfi.getPointInfos().size(); i ++){
            // Scales about the sketch centre: x*s - W(s-1)/2 equals (x - W/2)*s + W/2. For
            // example, W=100, s=2, x=75 gives 100.
            sfi.getPointInfos().get(i).set(sfi.getPointInfos().get(i).x * scale - mSketchControll.getSketchWidth() * (scale - 1) / 2,
                    sfi.getPointInfos().get(i).y * scale - (scale - 1) * mSketchControll.getSketchHeight() / 2);
        }
    }




    /**
     * Starts a new stroke at the touch point and discards any unsaved points.
     */
    public void resetPaint(float ex , float ey){
        clearPath();
        penPointInfos.add(new PointInfo(ex,ey));
        penPath.moveTo(ex,ey);
    }

}
