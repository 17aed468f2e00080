/*
 * Holds the drawing state shared by stickers: bounds, paint, dashed helper rectangle, rotation,
 * canvas rotation and the owning IPaint. calculateCopyDiff returns an x and y step of one sense
 * offset, signed by two direction flags. The flags persist between calls, so the sign stays the
 * same until the sticker nears a canvas edge and then flips.
 */
package cn.melberix.android.sketch.model;

import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.view.paint.IPaint;

public class BaseStickerInfo {
    /**
     * Used by calculateCopyDiff to reach the canvas rect and size scaling, so it must be set
     * before that call.
     */
    private IPaint iPaint;
    //绘制区域信息
    RectF rectF = new RectF();
    //需要绘制的paint
    Paint mPaint = new Paint();
    //辅助绘制虚线矩形所需的区域
    RectF helpRect = new RectF();
    //旋转角度
    float mRotateAngle = 0;

    //控制幅度
    int layoutX = 100;
    int layoutY = 100;

    //画布旋转角度
    protected float cavasRotate = 0;

    protected boolean horizontalAdd = true;//水平方向是否添加
    protected boolean vericaleAdd = true;//垂直方向是否添加

    //画布是否正在绘制（橡皮剪切区是否透明）
    protected boolean isDrawing = true;

    /**
     * The step is getUnScaledSize(18). While horizontalAdd is true it stays true only if right
     * plus twice the step fits inside the canvas right; once false it stays false until left minus
     * twice the step reaches the canvas left. For example, with canvas right 1000, step 18 and
     * right 970, 1006 exceeds 1000, so dx becomes -18. The vertical flag works the same way with
     * bottom and top.
     */
    protected int[] calculateCopyDiff() {
        int[] ints = new int[2];

        RectF dirtyRect = getiPaint().getSketchControll().getRectHelper().getCanvasRect();

        int senseOffset = getiPaint().getSketchControll().getUnScaledSize(18);


        float right = rectF.right;

        float left = rectF.left;

        float top = rectF.top;

        float bottom = rectF.bottom;

        // Text stickers are measured by their helper rectangle instead of rectF.
        if (this instanceof StickerTextInfo) {
            right = helpRect.right;
            left = helpRect.left;
            top = helpRect.top;
            bottom = helpRect.bottom;
        }
        //计算边界判断水平方向是否添加
        if (horizontalAdd) {
            horizontalAdd = right + senseOffset + senseOffset <= dirtyRect.right;
        } else {
            horizontalAdd = left - senseOffset - senseOffset <= dirtyRect.left;

        }
        //计算边界判断垂直方向是否添加
        if (vericaleAdd) {
            vericaleAdd = (bottom + senseOffset + senseOffset <= dirtyRect.bottom);
        } else {
            vericaleAdd = top - senseOffset - senseOffset <= dirtyRect.top;
        }

        // Returns {dx, dy}, each either plus or minus the step.
        ints[0] = horizontalAdd ? senseOffset : -senseOffset;
        ints[1] = vericaleAdd ? senseOffset : -senseOffset;
        return ints;
    }

    public float getCavasRotate() {
        // Java's remainder keeps the sign, so -450 gives -90, not 270.
        return cavasRotate % 360;
    }

    public RectF getHelpRect() {
        return helpRect;
    }

    public RectF getRectF() {
        return rectF;
    }

    public IPaint getiPaint() {
        return iPaint;
    }

    public Paint getmPaint() {
        return mPaint;
    }

    public float getmRotateAngle() {
        return mRotateAngle;
    }


    public boolean isDrawing() {
        return isDrawing;
    }

    public void setCavasRotate(float cavasRotate) {
        this.cavasRotate = cavasRotate;
    }

    public void setDrawing(boolean drawing) {
        isDrawing = drawing;
    }

    public void setHelpRect(RectF helpRect) {
        this.helpRect = helpRect;
    }

    protected void setHorizontalAdd(boolean horizontalAdd) {
        this.horizontalAdd = horizontalAdd;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    protected void setVericaleAdd(boolean vericaleAdd) {
        this.vericaleAdd = vericaleAdd;
    }

    public void setiPaint(IPaint iPaint) {
        this.iPaint = iPaint;
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    public void setmRotateAngle(float mRotateAngle) {
        this.mRotateAngle = mRotateAngle;
    }
}
