/*
 * Custom view that fills its whole bounds with one color, as a rounded rectangle or a plain
 * rectangle when the radius is 0. Color and radius come from the RoundView styleable attributes
 * when inflated from XML, and can be changed later through the setters, which trigger a redraw.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RoundView extends View {

    private Paint paint;
    private float radius = 15;
    private int bgColor = Color.parseColor("#FFFFFF");

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        // Chains through to the four-argument View constructor, which exists on Android API 21 and
        // later.
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * Without attrs the field defaults stay, white and 15. With attrs, a missing radius falls back
     * to ScreenUtils.dpToPx(context, 10f). The paint is built after the attributes are read so it
     * picks up the final bgColor.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
            bgColor = typedArray.getColor(R.styleable.RoundView_bg_color, Color.parseColor("#FFFFFF"));
            radius = typedArray.getInt(R.styleable.RoundView_radius, ScreenUtils.dpToPx(context, 10f));
            typedArray.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius == 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else {

            canvas.drawRoundRect(0, 0, getWidth(), getHeight(),
                    radius, radius, paint);
        }
    }

    /**
     * Updates only the paint, not the bgColor field, then invalidates so onDraw repaints with the
     * new color.
     */
    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
