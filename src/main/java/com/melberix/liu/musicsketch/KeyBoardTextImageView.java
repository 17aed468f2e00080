/*
 * Draws an image, optionally over a filled circle. When the background colour differs from fully
 * transparent white, onDraw first paints an anti-aliased circle centred in the view, with a radius
 * of half its width, and then draws the image. setTextBackGroundColor sets the colour, creates the
 * Paint lazily and triggers a redraw.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 描述：《音乐简谱》键盘字
 */
public class KeyBoardTextImageView extends AppCompatImageView {

    private int textBackgroundColor = Color.parseColor("#00FFFFFF");
    private Paint paint;


    private void init(Context context, AttributeSet attrs) {
        // The field still holds its initial transparent value here, so no Paint is made at
        // construction.
        if (textBackgroundColor != (Color.parseColor("#00FFFFFF"))) {
            paint = new Paint();
            paint.setColor(textBackgroundColor);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public KeyBoardTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeyBoardTextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textBackgroundColor != (Color.parseColor("#00FFFFFF")))
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        super.onDraw(canvas);
    }

    public void setTextBackGroundColor(int color) {
        textBackgroundColor = color;
        // The Paint is created on the first call because init never makes one, and later calls
        // reuse it.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(textBackgroundColor);
        invalidate();
    }
}
