/*
 * Lets the user trace a freehand outline over a source bitmap and cut that region out into an
 * offscreen bitmap of the same size. setBitmap must come first: it creates that bitmap and starts
 * PAINTING, where a drag builds a smoothed path marked by two circles. Releasing the finger trims
 * or closes the path, renders the cutout with getCrossPart and switches to MOVING. In MOVING,
 * dragging near the outline reshapes it, and other drags go to the inherited gesture detector.
 * save renders the cutout without an outline and enters SAVING. Touches are mapped into bitmap
 * coordinates using the inherited scale and offset.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.utils.CaculatorUtil;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.view.paint.CirclePaint;
import cn.melberix.android.sketch.view.paint.CutPaint;

import java.util.ArrayList;
import java.util.List;

public class CutView extends BaseView {


    private static final float TOUCH_TOLERANCE = 4;//容差范围值
    private static final int CIRCLE_RADIUS = 20;//半径
    private static final float CHECK_CROSS_RANGE = 1.f;
    private int status = 1;//控制状态
    private float mfirstX;
    private float mfirstY;
    private boolean isDragPath;
    /**
     * Largest distance, in bitmap units, between a touch and its nearest outline sample for the
     * touch to grab the outline.
     */
    private float IN_PATH_RANGE = 45;
    /**
     * Index of the sample nearest the touch that started a drag; moveList holds the indices of the
     * samples that follow the finger.
     */
    private int moveIndex;
    private List<Integer> moveList;
    /**
     * Last point added to mCutPath, used as the control point of the next smoothing segment.
     */
    private float mX;
    private float mY;
    private Canvas mCanvas;
    private CutPaint mCutPaint;
    private CirclePaint mCirclePaint;
    private Path mCutPath;//路径
    private PathMeasure mPathMeasure;
    private Path mCirclePath;//圆形的path

    private Bitmap mSrcBitmap;//源图片

    /**
     * Touch modes; status starts at PREPARING, which onTouchEvent ignores.
     */
    private static final int PREPARING = 1;
    private static final int PAINTING = 2;
    private static final int MOVING = 3;
    private static final int SAVING = 4;


    public CutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        mCutPath = new Path();
        mCirclePath = new Path();
        mCutPaint = new CutPaint();
        mCirclePaint = new CirclePaint();
        mPathMeasure = new PathMeasure();

        mPoints = new ArrayList<>();

        moveList = new ArrayList<>();
        //关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Adds a smoothing segment: the previous point is the control point and the midpoint to the
     * new point is the end, and moves under TOUCH_TOLERANCE on both axes are skipped. Example:
     * from (0, 0) to (6, 2) it adds quadTo(0, 0, 3, 1) and moves the last point to (6, 2). Each
     * call also draws a dot onto the offscreen canvas.
     */
    private void baselLine(float x, float y) {//平滑曲线
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        mCanvas.drawPoint(x, y, paint);
        //手指移动的偏移量
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {//move达到容差值
            //二阶贝塞尔曲线
            mCutPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void movePath(float x, float y) {
        mX = x;
        mY = y;
        mfirstX = x;
        mfirstY = y;
        mCutPath.moveTo(mX, mY);//每次从手指点的位置开始移动
    }

    /**
     * Two circle markers, one at the stroke start and one at the finger; onDraw shows them only
     * while PAINTING.
     */
    private void drawCircle(float x, float y) {
        //绘制圆形的重置
        mCirclePath.reset();
        //画上下两个圆轨迹合并,填充在图片位置
        mCirclePath.addCircle(mfirstX, mfirstY, CIRCLE_RADIUS, Path.Direction.CW);
        mCirclePath.addCircle(x, y, CIRCLE_RADIUS, Path.Direction.CW);
    }

    /**
     * Samples the path every step units of length into mPoints, drawing each sample onto the
     * offscreen canvas, and clears moveList for a new selection.
     */
    private void getPoints(float step) {
        mPoints.clear();
        moveList.clear();
        mPathMeasure.setPath(mCutPath, false);
        LogUtils.d("mpath:" + mPathMeasure.getLength());
        float[] pos = new float[2];
        for (float i = 0; i < mPathMeasure.getLength(); i += step) {
            mPathMeasure.getPosTan(i, pos, null);
            mPoints.add(new PointInfo(pos[0], pos[1]));
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(5);
            mCanvas.drawPoints(pos, paint);
        }
    }

    /**
     * Resets the paths, paints and point lists through init and returns to PAINTING; the offscreen
     * bitmap keeps its contents until the next cutout render.
     */
    public void close() {
        init();
        invalidate();
        status = PAINTING;
    }


    /**
     * Sizes the offscreen bitmap and canvas to the source; paint, move and onDraw depend on them,
     * so touches are handled only after this call switches to PAINTING.
     */
    public void setBitmap(Bitmap bitmapSrc) {
        mSrcBitmap = bitmapSrc;
        mCanvasBitmap = Bitmap.createBitmap(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mCanvasBitmap);
        invalidate();
        status = PAINTING;
    }



    private void paint(MotionEvent event) {
            // Maps the touch from view space to bitmap space by undoing a scale about the bitmap
            // center at getPosX() + width / 2, then the offset. Example: scale 2, posX 0, width
            // 100 and touch x 100 give 50 + 50 * 0.5 - 0 = 75; at scale 1 this reduces to x -
            // posX.
            float eventX = event.getX() / getScaleFactor() + (getPosX() + mCanvasBitmap.getWidth() / 2) * (1 - 1 / getScaleFactor()) - getPosX();
            float eventY = event.getY() / getScaleFactor() + (getPosY() + mCanvasBitmap.getHeight() / 2) * (1 - 1 / getScaleFactor()) - getPosY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mCutPath.reset();//清空路径
                    movePath(eventX, eventY);//设置触摸位置
                    drawCircle(eventX, eventY);//设置圆形轨迹
                    break;
                case MotionEvent.ACTION_MOVE:
                    baselLine(eventX, eventY);//平滑轨迹
                    drawCircle(eventX, eventY);
                    break;
                case MotionEvent.ACTION_UP:
                    //变成移动模式
                    mPoints.clear();
                    mPathMeasure.setPath(this.mCutPath, false);
                    float step = 1;
                    int first = 0;
                    float[] pos = new float[2];
                    // Samples the new path every 1 unit of length, adding each point to mPoints
                    // and calling checkPathClose after each one; the first positive result stops
                    // sampling and is used as the start index of a loop that ends at stopIndex.
                    for (float i = 0; i < mPathMeasure.getLength(); i += step) {
                        mPathMeasure.getPosTan(i, pos, null);
                        mPoints.add(new PointInfo(pos[0], pos[1]));
                        first = checkPathClose();
                        if (first > 0) {
                            LogUtils.d("first:" + first + "stop:" + stopIndex);
                            break;
                        }
                    }
                    // No loop was found: the release point is added, and the path is closed
                    // straight back to its start.
                    if (first <= 0) {
                        baselLine(eventX, eventY);
                        //closePath
                        mCutPath.close();
                    } else {
                        // A loop was found: the path is rebuilt from sample first through
                        // stopIndex, dropping the part before the loop.
                        mX = mPoints.get(first).x;
                        mY = mPoints.get(first).y;
                        mCutPath.reset();
                        mCutPath.moveTo(mPoints.get(first).x, mPoints.get(first).y);
                        for (int i = first; i <= stopIndex; i++) {
                            baselLine(mPoints.get(i).x, mPoints.get(i).y);
                        }
                    }

                    getCrossPart(true);//获得相交的部分
                    status = MOVING;
                    break;
            }

    }

    private void move(MotionEvent event) {
            float eventX = event.getX() / getScaleFactor() + (getPosX() + mCanvasBitmap.getWidth() / 2) * (1 - 1 / getScaleFactor()) - getPosX();
            float eventY = event.getY() / getScaleFactor() + (getPosY() + mCanvasBitmap.getHeight() / 2) * (1 - 1 / getScaleFactor()) - getPosY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDragPath = false;
                    // Resamples the current outline every 10 units, which also clears moveList; a
                    // path of length 95 gives 10 samples, at 0, 10, ..., 90.
                    getPoints(10f);
                    if (mPoints.size() < 1) return;//点数太少不执行移动
                    // Finds the sample nearest the touch; moveIndex keeps its index.
                    double temp = Double.MAX_VALUE;
                    for (int i = 0; i < mPoints.size(); i++) {
                        //算点距
                        double distance = CaculatorUtil.getPointDistance(mPoints.get(i), new PointInfo(eventX, eventY));
                        if (distance < temp) {
                            temp = distance;
                            moveIndex = i;
                        }
                    }
                    //确保是在线上移动
                    if (CaculatorUtil.getPointDistance(mPoints.get(moveIndex), new PointInfo(eventX, eventY)) < IN_PATH_RANGE) {
                        isDragPath = true;
                    }
                    // The touch grabs the outline only when that nearest sample is closer than
                    // IN_PATH_RANGE; every sample within getPointRange of it is then recorded in
                    // moveList.
                    if (isDragPath) {
                        LogUtils.d("移除前点：" + mPoints.size());
                        int j;
                        for (j = mPoints.size() - 1; j >= 0; j--) {
                            //应用距离筛选
                            if (CaculatorUtil.lineSpace(mPoints.get(j).x, mPoints.get(j).y, mPoints.get(moveIndex).x, mPoints.get(moveIndex).y) < getPointRange()) {
                                moveList.add(j);
                            }
                        }
                        this.isMoveCanvas = false;
                    } else {
                        // Otherwise the touch moves the canvas, and the event is handed to the
                        // inherited gesture detector.
                        isMoveCanvas = true;
                        mGestureDetector.onTouchEvent(event);
                        LogUtils.d("move canvas");
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDragPath) {
                        mCutPath.reset();
                        //move part
                        for (Integer index : moveList) {
                            // Every grabbed sample is moved to the finger position; the path is
                            // then rebuilt through all samples with baselLine smoothing, closed
                            // and rendered again as the finger moves.
                            mPoints.set(index, new PointInfo(eventX, eventY));
                        }
                        //重置mCutPath,移动path
                        mCutPath.moveTo(mPoints.get(0).x, mPoints.get(0).y);
                        mX = mPoints.get(0).x;
                        mY = mPoints.get(0).y;
                        for (int i = 1; i < mPoints.size(); i++) {
                            //平滑轨迹
                            baselLine(mPoints.get(i).x, mPoints.get(i).y);
                        }
                        //闭合
                        mCutPath.close();
                        getCrossPart(true);//获得相交的部分
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //移动结束
                    getCrossPart(true);//获得相交的部分
                    break;
            }
    }

    /**
     * Rebuilds the cutout in the offscreen bitmap. The bitmap is cleared and the path is filled in
     * a layer; drawing the source with SRC_IN then keeps source pixels only where the fill left
     * pixels. With isDrawLine the outline is stroked on top, and restoreToCount composites the
     * layer.
     */
    private void getCrossPart(boolean isDrawLine) {
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int saveCount = mCanvas.saveLayer(0, 0, mCanvasBitmap.getWidth(), mCanvasBitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //绘制目标图
        mCutPaint.setAlpha(0xff);//设置透明度
        // Alpha is forced to full because onDraw lowers the shared paint to 100 while MOVING,
        // which would make the mask partly transparent.
        mCutPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCanvas.drawPath(mCutPath, mCutPaint);
        // 设置混合模式,按照srcIn来混合
        mCutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制源图形
        mCanvas.drawBitmap(mSrcBitmap, 0, 0, mCutPaint);
        mCutPaint.setXfermode(null);
        // 恢复混合模式
        mCanvas.save();
        //绘制路径轮廓
        if (isDrawLine) {
            mCutPaint.setStyle(Paint.Style.STROKE);
            mCanvas.drawPath(mCutPath, mCutPaint);
        }
        //交相混合图进缓存
        mCanvas.restore();
        mCanvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (mCanvasBitmap == null) return;
        // The outline overlay is drawn translucent, at alpha 100 of 255, while the cutout is being
        // reshaped.
        if (status == MOVING) {
            mCutPaint.setAlpha(100);
        } else {
            mCutPaint.setAlpha(0xff);
        }

        Rect rectEnd = new Rect(20, 20, 300, 300);
        Rect rectStart = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        canvas.drawBitmap(mSrcBitmap, getPosX(), getPosY(), null);
        // The paths are kept in bitmap coordinates, so the overlays are shifted by the canvas
        // offset; the offscreen cutout is drawn last, on top.
        if (status != SAVING) {
            Path translatePath = new Path();
            //横向位移
            translatePath.addPath(mCutPath, getPosX(), getPosY());
            //画图切割专用
            canvas.drawPath(translatePath, mCutPaint);
        }

        if (status == PAINTING) {
            Path translatePath = new Path();
            //横向位移
            translatePath.addPath(mCirclePath, getPosX(), getPosY());
            //画图切割专用
            canvas.drawPath(translatePath, mCirclePaint);
        }
        //绘制临时画布上面切割绘制的东西
        canvas.drawBitmap(mCanvasBitmap, getPosX(), getPosY(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Both checks run in order, so the ACTION_UP that ends painting switches status to MOVING
        // and then also reaches move, which renders the cutout again. Every event is consumed,
        // even those that neither mode handles.
        if (status == PAINTING) paint(event);

        if (status == MOVING) move(event);

        invalidate();
        return true;
    }

    /**
     * Renders the cutout without an outline, then enters SAVING so later draws omit the path
     * overlay.
     */
    public void save() {
        getCrossPart(false);
        status = SAVING;
        saveBitmap();
    }
}
