/*
 * Lays a chain of small bitmaps along the finger's path and keeps the stroke as one sticker. The
 * first move after onTouchDown copies penPath into a new StickerFigureInfo and registers it with
 * the controller. Each later move extends that path and draws every icon whose gap is now covered
 * straight onto the given canvas. Touch up, or a coming scale, stores the finished bitmap in the
 * figure.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.Log;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.List;

public abstract class BaseKaTongStroke extends IStroke {

    private static final String TAG = "BaseKaTongStroke";
    private PathMeasure pathMeasure;
    protected boolean isClick = true;
    StickerFigureInfo highLightFigure;
    private int times = 0;
    private int totalSize = 1;
    private List<StokeBean> icons;
    private RectF rectF;
    private float[] pos;
    private float[] tan;
    private Path tempPath;
    /**
     * Path length at which the last icon was drawn; nextDiffHor is the gap the next icon needs
     * beyond it.
     */
    private float lastLenght = 0;
    private float nextDiffHor = 0;

    BaseKaTongStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
        pathMeasure = new PathMeasure();
        rectF = new RectF();
        // Runs inside the superclass constructor, before subclass fields are initialised, so an
        // override may use only what IStroke already set, such as sketchController.
        icons = createIcons();
        pos = new float[2];
        tan = new float[2];
        tempPath = new Path();
        if (icons != null) {
            totalSize = icons.size();
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    private void drawBitmap(Canvas canvas, StokeBean stokeBean, float len) {
        // Centres the icon on the point at distance len and rotates it about that point; a 32x32
        // icon at unSize 2 and pos (100, 50) fills 68..132 by 18..82.
        pathMeasure.getPosTan(len, pos, tan);
        // save and restore keep the rotation from reaching later draws on the same canvas.
        canvas.save();
        float degree = createDegrees(pos, tan, len);
        canvas.rotate(degree, pos[0], pos[1]);
        rectF.top = pos[1] - stokeBean.getHeight() / 2;
        rectF.left = pos[0] - stokeBean.getWidth() / 2;
        rectF.bottom = rectF.top + stokeBean.getHeight();
        rectF.right = rectF.left + stokeBean.getWidth();
        canvas.drawBitmap(stokeBean.getBitmap(), null, rectF, penPaint);
        canvas.restore();
    }

    protected float createDegrees(float[] pos, float[] tan, float len) {

        // Tangent angle in degrees, so the icon turns with the path; a tangent of (0, 1) gives 90.
        return (float) (180 * Math.atan2(tan[1], tan[0]) / Math.PI);
    }

    // Places icons along the path, one every diffHor, until the current length is reached
    private void drawNextBitmap(float currentLen, Canvas canvas) {
        // Repeats until the next icon's gap no longer fits, so one fast move can add several
        // icons. With gaps of 30 and a length of 70, icons land at 0, 30 and 60, leaving 10 for
        // the next move. Each getDiffHor must be above zero, or this test stays true.
        if (currentLen - lastLenght >= nextDiffHor) {
            StokeBean stokeBean = icons.get(times % totalSize);
            float len;
            if (times == 0) {
                // The stroke's first icon sits at the very start and ignores its own gap.
                len = 0;
            } else {
                len = lastLenght + stokeBean.getDiffHor();
            }
            drawBitmap(canvas, stokeBean, len);
            lastLenght = len;
            nextDiffHor = icons.get((++times) % totalSize).getDiffHor();
            drawNextBitmap(currentLen, canvas);
        }
    }

    protected List<StokeBean> createIcons() {
        return null;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo pathStickerInfo, boolean needDrawRecycleLine, boolean recycleOverLock) {
        super.onDraw(canvas, pathStickerInfo, needDrawRecycleLine, recycleOverLock);
        StickerFigureInfo sticker = (StickerFigureInfo) pathStickerInfo;
        // The stored bitmap exists only after saveKatongPath, so a stroke still being drawn adds
        // nothing here.
        if (sticker.getBitmap() != null && !sticker.getBitmap().isRecycled()) {
            RectF rectF = sticker.getRectF();
            canvas.drawBitmap(sticker.getBitmap(), null, rectF, penPaint);
            Log.d(TAG, "onDraw: type = " + sticker.getiPaint().getMode() + "top = " + sticker.getRectF().top
                    + " left = " + sticker.getRectF().left);
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
        super.onTouchDown(x, y);
        times = 0;
        highLightFigure = null;
        nextDiffHor = 0;
        lastLenght = 0;
    }

    @Override
    public void onTouchMove(float x, float y, Canvas canvas) {
        super.onTouchMove(x, y, canvas);
        // The figure is created on the first move, so a tap with no move registers no sticker.
        if (highLightFigure == null) {
            highLightFigure = new StickerFigureInfo(getType());
            highLightFigure.setiPaint(scrawlPaint);
            highLightFigure.setPath(new Path(penPath));
            sketchController.insertDrawingList(highLightFigure, true);
            sketchController.setIsTuyaing(true);
            pathMeasure.setPath(highLightFigure.getPath(), false);
        }
        if (mLastX == x && mLastY == y) {
            return;
        }
        // With the control point at the previous point, this quad is a straight segment from the
        // last point to the new one.
        highLightFigure.getPath().quadTo(mLastX, mLastY, x, y);
        pathMeasure.setPath(highLightFigure.getPath(), false);
        float currentLen = pathMeasure.getLength();
        // Taken before drawNextBitmap advances lastLenght, so the traced segment starts from the
        // last icon of the previous move.
        float lastLenCopy = lastLenght;
        drawNextBitmap(currentLen, canvas);
        if (needDrawOverPath()) {
            tempPath.reset();
            // The segment starts getForwordLenght behind that icon and stops half of it short of
            // the path end. PathMeasure clamps both ends and returns false for an empty span,
            // which skips the trace.
            if (pathMeasure.getSegment(lastLenCopy - getForwordLenght(), currentLen - getForwordLenght() / 2, tempPath, true)) {
                afterDrawBitmap(canvas, tempPath);
            }
        }
        sketchController.setNeedUpdatePen(false);
        sketchController.refresh();

        mLastX = x;
        mLastY = y;

    }

    protected void afterDrawBitmap(Canvas canvas, Path tempPath) {

    }

    protected float getForwordLenght() {
        return 0;
    }

    protected boolean needChangeWidthBySpeed() {
        return false;
    }

    protected boolean needDrawOverPath() {
        return false;
    }

    @Override
    public void onTouchUp(float x, float y, Canvas canvas) {
        super.onTouchUp(x, y, canvas);
        saveKatongPath();
    }

    private void saveKatongPath() {
        // Only a stroke that moved has a figure; either way the controller's pen and drawing flags
        // are reset.
        if (highLightFigure != null) {
            Bitmap scrawlBitmap = BitmapUtil.removeTransparency(scrawlPaint.getTuyaBitmap(), highLightFigure.getRectF());
            scrawlPaint.toTouchRect(highLightFigure.getRectF());
            highLightFigure.setBitmap(scrawlBitmap);
        }
        sketchController.setNeedUpdatePen(true);
        sketchController.setIsTuyaing(false);
        highLightFigure = null;
        sketchController.refresh();
    }

    @Override
    public void doSomethingBeforeScale() {
        super.doSomethingBeforeScale();
        saveKatongPath();
    }

    @Override
    public void updateUnsize() {
        super.updateUnsize();
        for (StokeBean stokeBean : icons) {
            stokeBean.setUnSize(unitSize);
        }
    }
}
