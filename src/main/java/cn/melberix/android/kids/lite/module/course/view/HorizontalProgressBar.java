/*
 * Draws a horizontal rounded progress bar: a translucent pill-shaped background and, inset by
 * padding, a filled bar with round caps whose length follows progress over max. Initial values
 * come from XML attributes read by position in the styleable array. The setters change colours,
 * max and progress afterwards, and only setProgress requests a redraw.
 */
package cn.melberix.android.kids.lite.module.course.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.melberix.android.kids.lite.R;

public class HorizontalProgressBar extends View {
    private int bgColor;
    private int progressColor;
    private int max;
    private int progress;
    private int padding;

    private Paint progressPaint;
    private Paint bgPaint;

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Rounds width and height down to even pixels so that half the height is whole, then draws a
     * left half-disk, a right half-disk and the rectangle between them. Example: 200 by 41 becomes
     * 200 by 40, with arcs over x 0 to 40 and x 160 to 200 and the rectangle from x 20 to x 180.
     */
    private void drawRoundBackground(Canvas canvas) {
        float height = getHeight();
        if (height % 2 != 0) {
            height -= 1;
        }
        float width = getWidth();
        if (width % 2 != 0) {
            width -= 1;
        }
        canvas.drawArc(0, 0, height, height, 90, 180, true, bgPaint);
        canvas.drawArc(width - height, 0, width, height, 270, 180, true, bgPaint);
        canvas.drawRect(new RectF(height / 2, 0, width - height / 2, height), bgPaint);
    }

    /**
     * The variable radius holds the cap diameter: the height inside the padding, with odd values
     * rounded down. The travel length is the even width minus both paddings and one diameter, so
     * the right cap stays inside at full progress. Example: width 200, height 40 and padding 4
     * give a diameter of 32 and a travel of 160, and at 50 of 100 dx is 80, so the caps are
     * centred at x 20 and x 100 with radius 16 and the rectangle fills the space between them.
     */
    private void drawProgress(Canvas canvas) {
        int progressMaxLength = getWidth();
        if (progressMaxLength % 2 != 0) {
            progressMaxLength -= 1;
        }
        // A max of zero yields no fill instead of dividing by zero.
        float progressPercent = max == 0 ? 0 : progress * 1.0f / max;
        int radius = getHeight() - padding * 2;
        if (radius % 2 != 0) {
            radius -= 1;
        }
        progressMaxLength = progressMaxLength - padding * 2 - radius;
        float dx = progressMaxLength * progressPercent;
        progressPaint.setColor(progressColor);
        // At zero progress the caps are skipped and the rectangle has zero width, so no fill
        // shows.
        if (progress > 0) {
            canvas.drawCircle(padding + radius / 2, padding + radius / 2, radius / 2, progressPaint);
            canvas.drawCircle(padding + radius / 2 + dx, padding + radius / 2, radius / 2, progressPaint);
        }
        canvas.drawRect(new RectF(padding + radius / 2, padding, padding + radius / 2 + dx, padding + radius), progressPaint);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Attributes are read by index into the styleable array, so the indexes must match the
     * attribute order declared for HorizontalProgressBar; the defaults are max 100 and progress 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar);
        max = typedArray.getInteger(1, 100);
        progress = typedArray.getInteger(4, 0);
        bgColor = typedArray.getColor(0, 0xFF9D76);
        progressColor = typedArray.getColor(3, 0xFFFF9D76);
        padding = typedArray.getDimensionPixelSize(2, 0);
        typedArray.recycle();
    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        // background drawn at 20% opacity
        bgPaint.setAlpha(51);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRoundBackground(canvas);
        drawProgress(canvas);
    }

    /**
     * Paint.setColor also replaces the alpha, so the 20 percent alpha is applied again afterwards.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (bgPaint != null) {
            bgPaint.setColor(bgColor);
            bgPaint.setAlpha(51);
        }
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Clamps into the range 0 to max using the current max, so setMax should be called first. For
     * example, with max 100, a value of 150 is stored as 100 and -5 as 0.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > max) {
            this.progress = max;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        if (progressPaint != null) {
            progressPaint.setColor(progressColor);
        }
    }
}
