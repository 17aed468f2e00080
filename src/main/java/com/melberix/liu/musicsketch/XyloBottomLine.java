/*
 * View that fills a four-sided slanted band in a fixed color across its bounds. The path is
 * rebuilt from the current width and height on each draw, so it follows size changes without any
 * layout hook.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class XyloBottomLine extends View {
    private Paint paint;
    private Path path;


    public XyloBottomLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public XyloBottomLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#F55082"));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    /**
     * Reuses one Path object, reset on each call. Points go bottom-left, up the left edge, to
     * top-right, down the right edge. Integer division applies, e.g. height 100 gives 2400/54 =
     * 44, so the left edge runs 100 to 56 and the right edge 0 to 44.
     */
    private void updatePath() {
        if (path == null) {
            path = new Path();
        }
        path.reset();
        path.moveTo(0, getHeight());
        path.lineTo(0, getHeight() - getHeight() * 24 / 54);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight() * 24 / 54);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePath();
        canvas.drawPath(path, paint);
    }
}
