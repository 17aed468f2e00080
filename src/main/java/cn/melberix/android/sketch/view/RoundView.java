/*
 * Draws a filled, anti-aliased oval that fills the view's measured bounds, semi-transparent white
 * by default. onMeasure keeps the oval's rectangle matched to the measured size.
 * setBackgroundColor is overridden to recolor that paint and redraw, rather than set a view
 * background.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆点
 */
public class RoundView extends View {

    private RectF rectF;
    private Paint mPaint;
    private int mBgColor = 0;
    private int mCornerSize = 18;

    public RoundView(Context context) {
        super(context);
        init();
    }

    /**
     * 0x4DFFFFFF is white with alpha 0x4D out of 0xFF, about 30% opaque. All three constructors
     * run this setup.
     */
    private void init() {
        rectF = new RectF();
        mPaint = new Paint();
        mPaint.setColor(0x4DFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawOval(rectF, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The oval takes the measured size after super.onMeasure: 40 by 20 px gives an ellipse,
        // and equal sides give a circle.
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void setBackgroundColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
