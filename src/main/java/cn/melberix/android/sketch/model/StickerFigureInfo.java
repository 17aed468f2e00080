/*
 * Holds one figure sticker: its type, paint, outline path, stroke points, control points and the
 * bounding rectangle inherited from BaseStickerInfo. The constructor sets up an anti-aliased black
 * fill paint, an empty path and empty point lists. copy clones that state and asks the owning
 * paint object to move the clone by an offset from calculateCopyDiff. flip rotates and mirrors the
 * figure about the board centre and carries four corner points along; for the brush-style paints,
 * those corners alone decide the canvas rotation and the ±1 scale factors. drawForBoard draws
 * either the recorded path or an oval.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.BrushPaint;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.ArrayList;
import java.util.List;

public class StickerFigureInfo extends BaseStickerInfo {

    public static final int DEFUALT_SIZE = 100;
    public static final int TYPE_LINE = 0;
    public static final int TYPE_ROUND_RECT = 1;
    public static final int TYPE_RECT = 3;
    /**
     * TYPE_PAINT is the only type drawForBoard draws as a free path; every other type is drawn as
     * an oval.
     */
    public static final int TYPE_PAINT = 99;
    public static final int TYPE_OVAL = 4;
    public static final int TYPE_MOON = 5;
    public static final int TYPE_TRIANGLE_RECT = 6;
    public static final int TYPE_STAR = 7;
    public static final int TYPE_PENTAGON = 8;
    /**
     * These values overlap with the group above: TYPE_LINE and TYPE_HIGH_LIGHT are both 0, and
     * TYPE_RECT and TYPE_KA_TONG are both 3, so a stored type number alone does not say which
     * constant was meant.
     */
    public static final int TYPE_HIGH_LIGHT = 0;
    public static final int TYPE_FIRE_WORK = 1;
    public static final int TYPE_STROKE_SKY = 2;
    public static final int TYPE_HALF_CIRCLE = 2;
    public static final int TYPE_STROKE_HEART = 4;
    public static final int TYPE_KA_TONG = 3;
    public static final int TYPE_HEART = 9;
    public static final int TYPE_TRAPEZOID = 10;
    public static final int TYPE_BITMAP = 11;
    private Path path;
    private Bitmap bitmap;
    private Rect bitmapRect;
    private StickerFigureInfo bindObject;
    // 选择的类型
    private int type = TYPE_LINE;
    // 线宽(半径)
    private int lineSize = 10;
    // 一连续几次Move事件的集合
    private List<PointInfo> pointInfos;
    /**
     * Copied one by one in copy and mirrored together with pointInfos in flip, so it must never be
     * null.
     */
    private List<PointInfo> pointControlls;
    // 矩形四个角的点, 用于旋转和翻转后计算画布方向
    public PointInfo leftTop, leftBottom, rightTop, rightBottom;
    private int paintType;
    private int copyDxDy = 50;
    // image x轴反转
    private float scaleX = 1;
    // image y轴反转
    private float scaleY = 1;
    private float scaleW;
    private float scaleH;
    private float textScale = 1;
    private float scale = 1;
    /**
     * Holds the rotateX argument of the most recent flip call, not a running toggle; scaleX
     * carries the running mirror state.
     */
    private boolean isFlipX;
    private boolean isFlipY;

    // 添加的类型
    public StickerFigureInfo(int type) {
        this.type = type;
        mPaint.setColor(Color.BLACK);
        // Each instance gets its own bounds object, so moving one sticker never moves another;
        // copy later swaps in a copy of the source's bounds.
        rectF = new RectF();
        bitmapRect = new Rect();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();
        pointInfos = new ArrayList<>();
        pointControlls = new ArrayList<>();
    }

    /**
     * Clones the type, paint (a new Paint built from the source's), rotation, scale signs, deep
     * copies of both point lists, and bounds, and clears the drawing flag. The path, bitmap, bind
     * object and flip flags are not carried over.
     */
    public StickerFigureInfo copy() {
        StickerFigureInfo callBak = new StickerFigureInfo(this.type);
        callBak.setmRotateAngle(this.mRotateAngle);
        callBak.setmPaint(new Paint(this.mPaint));
        callBak.setiPaint(this.getiPaint());
        callBak.setDrawing(false);
        callBak.setmRotateAngle(this.mRotateAngle);
        callBak.scaleX = this.scaleX;
        callBak.scaleY = this.scaleY;
        for (PointInfo pointInfo : getPointInfos()) {
            callBak.pointInfos.add(pointInfo.copy());
        }
        for (PointInfo pointControll : getPointControlls()) {
            callBak.pointControlls.add(pointControll.copy());
        }
        callBak.rectF = new RectF(this.getRectF());
        // Both parts of the offset are negated before moveFigure, so a diff of {50, 50} moves the
        // clone by -50, -50. The call comes after points and bounds are copied, so it acts on the
        // clone's own geometry.
        int[] xy = calculateCopyDiff();

        this.getiPaint().moveFigure(callBak, false, -xy[0], -xy[1]);

        callBak.setHorizontalAdd(this.horizontalAdd);
        callBak.setVericaleAdd(this.vericaleAdd);
        return callBak;
    }

    /**
     * save and restore keep the rotation from leaking into the caller's canvas. The oval is turned
     * about helpRect's centre, not rectF's.
     */
    public void drawForBoard(Canvas canvas) {
        canvas.save();
        if (type == TYPE_PAINT) {
            if (mPaint != null && path != null) {
                canvas.drawPath(path, mPaint);
            }
        } else {
            canvas.rotate(mRotateAngle, helpRect.centerX(), helpRect.centerY());
            canvas.drawOval(rectF, mPaint);
        }
        canvas.restore();
    }

    /**
     * 绕画板中心旋转后再翻转
     *
     * @param rotate  单点转动选中的角度
     * @param rotateX 关于x翻转
     * @param rotateY 关于y翻转
     */
    public void flip(float rotate, boolean rotateX, boolean rotateY) {
        // For paints other than FigurePaint and BrushPaint, the bounds, both point lists and the
        // rotation angle are transformed directly. For those two paints only the four corner
        // markers move, and the canvas rotation and scale signs are rebuilt from them.
        if (!(getiPaint() instanceof FigurePaint) && !(getiPaint() instanceof BrushPaint)) {
            // The corners are taken from rectF only on the first flip and then carried through
            // each later flip, so they build up every earlier rotation and mirror.
            if (leftTop == null) {
                leftTop = new PointInfo(getRectF().left, getRectF().top);
                rightTop = new PointInfo(getRectF().right, getRectF().top);
                leftBottom = new PointInfo(getRectF().left, getRectF().bottom);
                rightBottom = new PointInfo(getRectF().right, getRectF().bottom);
            }
        /*
         * 转动后再进行翻转: 旋转90°x->y,y->-x,旋转180°取反,270°相反即可
         */
            int width = getiPaint().getSketchControll().getSketchWidth() / 2;
            // These are integer halves, so for a board 1081 px wide the centre x is 540.
            int height = getiPaint().getSketchControll().getSketchHeight() / 2;
            if (rotate != 0) {
                RectF rectF1 = getRectF();
                RectUtil.rotateRect(rectF1, width, height, rotate);
                RectUtil.rotatePoint(leftTop, width, height, rotate);
                RectUtil.rotatePoint(leftBottom, width, height, rotate);
                RectUtil.rotatePoint(rightTop, width, height, rotate);
                RectUtil.rotatePoint(rightBottom, width, height, rotate);
            }
            if (rotateX) {
                setScaleX();
                RectUtil.flipXPoint(leftTop, width);
                RectUtil.flipXPoint(leftBottom, width);
                RectUtil.flipXPoint(rightTop, width);
                RectUtil.flipXPoint(rightBottom, width);
                RectUtil.flipXRectf(getRectF(), width);
                for (PointInfo pointInfo : getPointInfos()) {
                    RectUtil.flipXPoint(pointInfo, width);
                }
                for (PointInfo pointInfo : getPointControlls()) {
                    RectUtil.flipXPoint(pointInfo, width);
                }
                // Mirroring about a vertical axis maps angle a to 180 - a, so 30 becomes 150.
                setmRotateAngle(180 - getmRotateAngle());
            }
            setFlipX(rotateX);
            if (rotateY) {
                setScaleY();
                RectUtil.flipYPoint(leftTop, width);
                RectUtil.flipYPoint(leftBottom, width);
                RectUtil.flipYPoint(rightTop, width);
                RectUtil.flipYPoint(rightBottom, width);
                RectUtil.flipYRectf(getRectF(), height);
                for (PointInfo pointInfo : getPointInfos()) {
                    RectUtil.flipYPoint(pointInfo, height);
                }
                for (PointInfo pointInfo : getPointControlls()) {
                    RectUtil.flipYPoint(pointInfo, height);
                }
                // Mirroring about a horizontal axis maps a to 360 - a, so 30 becomes 330 and 0
                // becomes 360.
                setmRotateAngle(360 - getmRotateAngle());
            }
            setFlipY(rotateY);
            // The board rotation builds up modulo 360: 270 plus a 180 turn gives 90.
            setCavasRotate((getCavasRotate() + rotate) % 360);

            // When the rotation is not a multiple of 180 and this call mirrored, half a turn is
            // added, so 90 becomes 270.
            if (getCavasRotate() % 180 != 0 && (isFlipX() || isFlipY())) {
                setCavasRotate(getCavasRotate() + 180);
            }
        } else {
            if (leftTop == null) {
                leftTop = new PointInfo(getRectF().left, getRectF().top);
                rightTop = new PointInfo(getRectF().right, getRectF().top);
                leftBottom = new PointInfo(getRectF().left, getRectF().bottom);
                rightBottom = new PointInfo(getRectF().right, getRectF().bottom);
            }
            int width = getiPaint().getSketchControll().getSketchWidth() / 2;
            int height = getiPaint().getSketchControll().getSketchHeight() / 2;
            if (rotate != 0) {
                RectUtil.rotatePoint(leftTop, width, height, rotate);
                RectUtil.rotatePoint(leftBottom, width, height, rotate);
                RectUtil.rotatePoint(rightTop, width, height, rotate);
                RectUtil.rotatePoint(rightBottom, width, height, rotate);
            }
            if (rotateX) {
                RectUtil.flipXPoint(leftTop, width);
                RectUtil.flipXPoint(leftBottom, width);
                RectUtil.flipXPoint(rightTop, width);
                RectUtil.flipXPoint(rightBottom, width);
            }
            if (rotateY) {
                RectUtil.flipYPoint(leftTop, width);
                RectUtil.flipYPoint(leftBottom, width);
                RectUtil.flipYPoint(rightTop, width);
                RectUtil.flipYPoint(rightBottom, width);
            }
            // The scales are reset and rebuilt only from where the corners now lie, so earlier
            // scale values have no effect here.
            scaleX = 1;
            scaleY = 1;
            // The comparison is exact on floats. A horizontal top edge means upright (0) when
            // leftTop is above leftBottom, else upside down (180); scaleX becomes -1 when left and
            // right are swapped for that orientation. For example, leftTop (10,10), rightTop
            // (0,10) and leftBottom (10,20) give 0 with scaleX -1.
            if (leftTop.y == rightTop.y) {
                if (leftTop.y < leftBottom.y) {
                    cavasRotate = 0;
                    if (leftTop.x > rightTop.x) {
                        scaleX = -1.0f;
                    }
                } else {
                    cavasRotate = 180;
                    if (leftTop.x < rightTop.x) {
                        scaleX = -1.0f;
                    }
                }
            } else {
                // Otherwise the top edge is taken as vertical: 90 when leftTop is above rightTop,
                // else 270. scaleY becomes -1 when leftTop and leftBottom lie in mirrored x order
                // for that quarter turn.
                if (leftTop.y < rightTop.y) {
                    cavasRotate = 90;
                    if (leftTop.x < leftBottom.x) {
                        scaleY = -1.0f;
                    }
                } else {
                    cavasRotate = 270;
                    if (leftTop.x > leftBottom.x) {
                        scaleY = -1.0f;
                    }
                }
            }
        }
    }

    public StickerFigureInfo getBindObject() {
        return bindObject;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getBitmapRect() {
        return bitmapRect;
    }

    public void initBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getLineSize() {
        return lineSize;
    }

    public int getPaintType() {
        return paintType;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public List<PointInfo> getPointControlls() {
        return pointControlls;
    }

    public List<PointInfo> getPointInfos() {
        return pointInfos;
    }

    public void setPointControlls(List<PointInfo> pointControlls) {
        this.pointControlls = pointControlls;
    }

    public float getScale() {
        return scale;
    }

    /**
     * This multiplies rather than replaces, so two calls with 2 leave scale at 4.
     */
    public void setScale(float scale) {
        this.scale *= scale;

    }

    public void setBindObject(StickerFigureInfo bindObject) {
        this.bindObject = bindObject;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
    }

    public boolean isFlipX() {
        return isFlipX;
    }

    public void setFlipX(boolean flipX) {
        isFlipX = flipX;
    }

    public boolean isFlipY() {
        return isFlipY;
    }

    public void setFlipY(boolean flipY) {
        isFlipY = flipY;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public float getScaleW() {
        return scaleW;
    }

    public void setScaleW(float scaleW) {
        this.scaleW = scaleW;
    }

    public float getScaleH() {
        return scaleH;
    }

    public void setScaleH(float scaleH) {
        this.scaleH = scaleH;
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getScaleX() {
        return scaleX;
    }

    /**
     * Each call flips the sign (1, then -1, then 1 again); flip calls it once for each X mirror.
     */
    public void setScaleX() {

        scaleX *= -1;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY() {

        scaleY *= -1;
    }

    public float getTextScale() {
        return textScale;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

}
