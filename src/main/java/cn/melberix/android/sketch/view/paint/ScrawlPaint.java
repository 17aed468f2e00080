/*
 * Forwards touch and canvas events to one of several stroke implementations held in a SparseArray
 * keyed by stroke type, with curSelectStroke chosen through changeStroke. setmStrokes must be
 * called before any event, since every handler reads mStrokes. For strokes whose needCreateBitmap
 * is true, touch points are converted from screen to unscaled canvas coordinates, and moves draw
 * into a temporary canvas-sized bitmap that is created on the first move and recycled on touch up.
 * Other strokes get the raw points and the canvas they are given. Canvas move, scale and draw
 * callbacks pick the stroke by the figure's own type, not by the current selection.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.SparseArray;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.strokes.IStroke;

public class ScrawlPaint extends IPaint {
    private static final String TAG = "ScrawlPaint";
    SparseArray<IStroke> mStrokes;
    private float mTranX;
    private float mTranY;
    private int strokeMode = 0;
    private int curSelectStroke = 0;
    private PointInfo curTouchPoint = new PointInfo();
    /**
     * Exists only from the first move of a bitmap stroke until touch up; getTuyaBitmap returns
     * null at other times.
     */
    private Bitmap bitmap;
    private Canvas canvas1;

    /**
     * Copies the point unchanged unless a bitmap is needed, in which case it takes the offset from
     * the canvas rectangle center, divides it by the helper scale and applies it to the canvas
     * half size. Example: scale 2, canvas width 1000, canvas-rect center 600 and touch x 700 give
     * dx = -100, so x = 500 + 50 = 550.
     */
    private void toOragin(float x, float y, boolean isNeedCreateBitmap)
    {
        curTouchPoint.setX(x);
        curTouchPoint.setY(y);
        if (!isNeedCreateBitmap) return;

        RectHelper rectHelper = mSketchControll.getRectHelper();

        float dxSpace = rectHelper.getCanvasRect().centerX() - x;
        float dySpace = rectHelper.getCanvasRect().centerY() - y;

        curTouchPoint.setX(rectHelper.getCanvasWidth()/2 - dxSpace / rectHelper.getScale());
        curTouchPoint.setY(rectHelper.getCanvasHeight()/2 - dySpace / rectHelper.getScale());
    }

    public void changeStroke(IStroke iStroke) {
        curSelectStroke = iStroke.getType();
        getSketchControll().sendReport("特效笔类型",iStroke.getName());
    }

    @Override
    protected void doMotionEventDown(float currentX, float currentY, Canvas canvas) {
        super.doMotionEventDown(currentX, currentY, canvas);

        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            toOragin(currentX, currentY, iStroke.needCreateBitmap());

            iStroke.onTouchDown(curTouchPoint.x, curTouchPoint.y);
        }

    }

    @Override
    protected void doMotionEventMove(float currentX, float currentY, Canvas canvas) {
        super.doMotionEventMove(currentX, currentY, canvas);

        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {

            // The bitmap is created lazily on the first move, at the unscaled canvas size.
            if (canvas1 == null && iStroke.needCreateBitmap()) {
                bitmap = Bitmap.createBitmap(
                        (int) getSketchControll().getRectHelper().getCanvasWidth(),
                        (int) getSketchControll().getRectHelper().getCanvasHeight(),
                        Bitmap.Config.ARGB_8888);
                canvas1 = new Canvas(bitmap);
            }

            toOragin(currentX, currentY, iStroke.needCreateBitmap());

            // Bitmap strokes draw into the temporary canvas, and all other strokes draw into the
            // canvas they were passed.
            iStroke.onTouchMove(curTouchPoint.x, curTouchPoint.y, iStroke.needCreateBitmap() ? canvas1 : canvas);
        }
    }

    @Override
    protected void doMotionEventUp(float currentX, float currentY, Canvas canvas) {
        super.doMotionEventUp(currentX, currentY, canvas);

        IStroke iStroke = mStrokes.get(curSelectStroke);
        if (iStroke != null) {
            toOragin(currentX, currentY, iStroke.needCreateBitmap());

            iStroke.onTouchUp(curTouchPoint.x, curTouchPoint.y, iStroke.needCreateBitmap() ? canvas1 : canvas);
        }
        // Recycling happens after onTouchUp so the stroke can finish drawing first; canvas1 is
        // then cleared so the next gesture creates a fresh bitmap.
        if (canvas1!=null) {
            bitmap.recycle();
            bitmap = null;
        }
        canvas1 = null;
    }

    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        IStroke iStroke = mStrokes.get(curSelectStroke);

        if (iStroke != null) iStroke.doSomethingBeforeScale();
    }

    @Override
    public int getMode() {
        return 10;
    }

    @Override
    public int getRes() {
        return R.drawable.icon_scrawl;
    }

    @Override
    public String getName() {
        return "特效笔";
    }

    @Override
    public void onCanvasMoved(
            BaseStickerInfo figureInfo,
            float mChangeLastX, float mChangeLastY, boolean isEndTouchModeAction
    ) {
        StickerFigureInfo figureInfoTmp = (StickerFigureInfo) figureInfo;
        // The figure is cast to StickerFigureInfo, and its type must have a stroke registered in
        // mStrokes.
        mStrokes.get(figureInfoTmp.getType()).onCanvasMoved(figureInfoTmp, mChangeLastX, mChangeLastY);
    }

    @Override
    public void onCanvasScale(
            BaseStickerInfo figureInfo,
            float finalAngle, boolean isEndTouchModeAction
    ) {
        StickerFigureInfo figureInfoTmp = (StickerFigureInfo) figureInfo;
        mStrokes.get(figureInfoTmp.getType()).onCanvasScale(figureInfoTmp, finalAngle);
    }

    @Override
    public void onDraw(
            Canvas canvas,
            BaseStickerInfo figureInfo,
            boolean isPathRevise,
            boolean isFirstFigureGroup
    ) {
        StickerFigureInfo figureInfoTmp = (StickerFigureInfo) figureInfo;
        mStrokes.get(figureInfoTmp.getType()).onDraw(canvas, figureInfoTmp, isPathRevise, isFirstFigureGroup);
    }

    public void setmStrokes(SparseArray<IStroke> mStrokes) {
        this.mStrokes = mStrokes;
    }

    /**
     * Converts a rectangle from unscaled canvas space to screen space, the reverse of toOragin: it
     * passes the helper scale and the canvas half-size point to RectUtil.scaleRect, then shifts
     * the result by the gap between the canvas-rect center and that half-size point.
     */
    public void toTouchRect(RectF inputRect) {
        float centerX = mSketchControll.getRectHelper().getCanvasWidth()/2;
        float centerY = mSketchControll.getRectHelper().getCanvasHeight()/2;

        RectUtil.scaleRect(
                inputRect,
                mSketchControll.getRectHelper().getScale(),
                mSketchControll.getRectHelper().getCanvasWidth()/2, mSketchControll.getRectHelper().getCanvasHeight()/2);
        inputRect.offset(
                mSketchControll.getRectHelper().getCanvasRect().centerX()
                        - centerX,
                mSketchControll.getRectHelper().getCanvasRect().centerY()
                        - centerY
        );
    }

    @Override
    public void updatePath(BaseStickerInfo strokeFigureInfo) {
        super.updatePath(strokeFigureInfo);
    }


    public Bitmap getTuyaBitmap()
    {
        return  bitmap;
    }
}
