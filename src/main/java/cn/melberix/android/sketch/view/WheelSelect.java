/*
 * Draws the fixed selector: a rounded, semi-transparent white frame 20 dp wide that spans the
 * view's full height, with the current color in a box inset by 3 dp.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.utils.UiUtil;

class WheelSelect {
    private int fontColor;
    private Paint mPaint;
    private RectF rect;//颜色块
    private RectF rectbg;//灰色边框
    private int startX;
    private float radius;

    public WheelSelect(int startX, int width, int height, int fontColor, Context context) {
        rectbg = new RectF();
        rect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        int rectBgWidth = UiUtil.dp2px(context, 20);
        // Centres the frame over the item column. With width 14 dp the margin is (20 − 14) / 2 = 3
        // dp on each side, so the inner box lines up with the swatch edges.
        int padding = (rectBgWidth - width) / 2;
        this.startX = startX;
        this.fontColor = fontColor;

        rectbg.set(startX - padding, 0, startX - padding + rectBgWidth, height);
        // Reused as the inset of the color box on all four sides.
        padding = UiUtil.dp2px(context, 3);
        rect.set(rectbg.left + padding, padding, rectbg.right - padding, height - padding);
        mPaint.setStyle(Paint.Style.FILL);
        radius = UiUtil.dp2px(context, 2);
    }

    public RectF getSelRectF() {
        return rect;
    }

    public int getStartX() {
        return startX;
    }

    public void onDraw(Canvas canvas) {
        mPaint.setColor(0xccffffff);
        canvas.drawRoundRect(rectbg, radius, radius, mPaint);
        mPaint.setColor(fontColor);
        canvas.drawRect(rect, mPaint);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }
}
