/*
 * Base for the brushes: it holds the controller and paint shared with subclasses, the start and
 * last touch points, the pen path begun on touch down, and a unit size taken from the sketch
 * height. onDraw turns a figure's four stored corners into a mirror plus a right-angle rotation
 * about its rect's centre and sets that as the canvas matrix. BaseKaTongStroke then draws under
 * that matrix.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.List;

public abstract class IStroke {

    private static final String TAG = "IStroke";

    protected SketchControll sketchController;


    protected float mLastX;
    protected float mLastY;

    protected float mStartX;
    protected float mStartY;


    protected ScrawlPaint scrawlPaint;
    protected Path penPath = new Path();
    protected List<PointInfo> penPointInfos;
    protected Paint penPaint;
    protected float unitSize;

    public IStroke(ScrawlPaint scrawlPaint) {
        this.scrawlPaint = scrawlPaint;
        this.sketchController = scrawlPaint.getSketchControll();
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
    }

    public boolean needCreateBitmap() {
        return true;
    }

    public ScrawlPaint getScrawlPaint() {
        return scrawlPaint;
    }

    public abstract int getRes();

    public abstract String getName();

    public abstract int getType();


    public void onCanvasMoved(BaseStickerInfo pathStickerInfo, float dx, float dy) {
        // Moves opposite to the canvas: a drag of (5, 0) shifts the rect 5 to the left.
        pathStickerInfo.getRectF().offset(-dx, -dy);

    }

    public void onCanvasScale(BaseStickerInfo pathStickerInfo, float scale) {
        RectUtil.scaleRect(pathStickerInfo.getRectF(), scale, sketchController.getSketchWidth(), sketchController.getSketchHeight());

    }

    public void doSomethingBeforeScale() {
    }

    // Orients the canvas according to the sticker's corner points (flip and rotation)
    public void onDraw(Canvas canvas, BaseStickerInfo pathStickerInfo, boolean needDrawRecycleLine, boolean recycleOverLock) {
        // scaleX keeps 1 in the 90 and 270 cases and degree keeps 0 in the upright case; scaleY is
        // set on every branch.
        float degree = 0;
        float scaleX = 1;
        float scaleY = -1;
        StickerFigureInfo pathRecoderInfo = (StickerFigureInfo) pathStickerInfo;
        PointInfo leftTop = pathRecoderInfo.leftTop;
        // Any missing corner replaces the canvas matrix with identity and skips orientation.
        if (leftTop == null) {
            canvas.setMatrix(new Matrix());
            return;
        }
        PointInfo rightTop = pathRecoderInfo.rightTop;
        if (rightTop == null) {
            canvas.setMatrix(new Matrix());
            return;
        }
        PointInfo leftBottom = pathRecoderInfo.leftBottom;
        if (leftBottom == null) {
            canvas.setMatrix(new Matrix());
            return;
        }
        PointInfo rightBottom = pathRecoderInfo.rightBottom;
        if (rightBottom == null) {
            canvas.setMatrix(new Matrix());
            return;
        }

        // Top edge horizontal: the figure is upright or upside down. With leftTop (0,0), rightTop
        // (10,0) and leftBottom (0,10), no test flips, giving scales 1 and 1 and 0 degrees. If
        // leftTop were below leftBottom, the angle would be 180.
        if (leftTop.y == rightTop.y) {
            if (leftTop.y < leftBottom.y) {
                scaleX = leftTop.x > rightTop.x ? -1 : 1;

            } else {
                scaleX = leftTop.x < rightTop.x ? -1 : 1;
                degree = 180;
            }
            scaleY = 1;
        } else {
            // Top edge vertical: a quarter turn, 90 if leftTop is above rightTop and 270
            // otherwise, with the y flip chosen by comparing leftTop with leftBottom.
            if (leftTop.y < rightTop.y) {
                scaleY = leftTop.x < leftBottom.x ? -1 : 1;
                degree = 90;
            } else {
                scaleY = leftTop.x > leftBottom.x ? -1 : 1;
                degree = 270;
            }
        }
        Matrix matrix = new Matrix();
        // postScale then postRotate mirrors first and rotates after, both about the rect's centre.
        matrix.postScale(scaleX, scaleY, pathRecoderInfo.getRectF().centerX(), pathRecoderInfo.getRectF().centerY());
        matrix.postRotate(degree, pathRecoderInfo.getRectF().centerX(), pathRecoderInfo.getRectF().centerY());
        canvas.setMatrix(matrix);
    }


    public void onTouchDown(float x, float y) {
        penPath.reset();
        penPath.moveTo(x, y);
        mLastX = x;
        mStartX = x;
        mLastY = y;
        mStartY = y;
    }

    public void onTouchMove(float x, float y, Canvas canvas) {
    }


    public void onTouchUp(float x, float y, Canvas canvas) {

    }

    public void updateUnsize() {
        // A height of 375 gives 1 and a height of 750 gives 2, which BaseKaTongStroke passes on to
        // each icon.
        unitSize = sketchController.getSketchHeight() / 375f;
    }


}
