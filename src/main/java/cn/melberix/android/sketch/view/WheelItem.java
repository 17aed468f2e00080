/*
 * Holds one swatch of the wheel: its color and a rectangle whose left edge is startX and whose
 * height runs from padding to padding + height. adjust shifts the edge by a delta and setStartX
 * sets it outright; both rebuild the rectangle that onDraw fills and containsPoint tests.
 */
package cn.melberix.android.sketch.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class WheelItem {
    private float startX;
    private RectF rect;
    private int width;
    private int height;
    private int fontColor;
    private int padding;
    private Paint mPaint;

    public WheelItem(float startX, int width, int height, int fontColor, int padding) {
        rect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.startX = startX;
        this.width = width;
        this.height = height;
        this.fontColor = fontColor;
        this.padding = padding;
        // Fills rect from the constructor values without moving the item.
        adjust(0);
    }

    public void adjust(float dx) {
        startX += dx;
        rect.left = startX;
        rect.top = this.padding;
        rect.right = startX + width;
        rect.bottom = height + this.padding;
    }

    public boolean containsPoint(float x, float y) {
        return rect.contains(x, y);
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Returns the live rectangle, which later moves change in place.
     */
    public RectF getRect() {
        return rect;
    }

    public float getStartX() {
        return startX;
    }

    public void onDraw(Canvas canvas) {
        mPaint.setColor(fontColor);
        canvas.drawRect(rect, mPaint);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setStartX(float startX) {
        this.startX = startX;
        rect.left = startX;
        rect.top = padding;
        rect.right = startX + width;
        rect.bottom = height + padding;
    }
}
