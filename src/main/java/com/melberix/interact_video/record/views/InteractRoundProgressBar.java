/*
 * Custom view that draws a ring progress indicator. The constructor reads colours, sizes, max,
 * text visibility, style and a preferred width from styled attributes, then derives the radius,
 * inner radius and arc rectangle once. onDraw paints a translucent ring, a translucent black disc,
 * an optional percentage label, and the progress as either a stroked arc starting at the top or a
 * filled sector. setProgress is synchronized and uses postInvalidate, so a worker thread can drive
 * it, and it notifies the LoadFinishListener whenever progress reaches max.
 */
package com.melberix.interact_video.record.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melberix.interact_video.R;

public class InteractRoundProgressBar extends View {

    private final Paint ringPaint = new Paint(); //圆环
    private final Paint maskPaint = new Paint(); //内圆

    /**
     * Kept within 0..max by setProgress; reset sets it back to 0.
     */
    private double progress;
    private int max;

    /**
     * 百分比显示的字体大小
     */
    private float textSize;
    /**
     * 圆环的颜色
     */
    private int circleColor;
    /**
     * 进度圆的颜色
     */
    private int circleProgressColor;
    /**
     * 百分比显示的字体颜色
     */
    private int textColor;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 0 draws a stroked arc and the label, 1 draws a filled sector, and any other value draws only
     * the ring and the disc.
     */
    private final int style;
    private final boolean textVisible;
    /**
     * All the geometry is derived from this width, so the drawing assumes a square view with this
     * side.
     */
    private final int width;
    private final int height;
    private final int radius;  //宽度的一半
    /**
     * Half the stroke width is subtracted because a stroke is centred on its path, which keeps the
     * ring inside the view. Example: width 100 and roundWidth 5 give radius 50 and innerRadius 47.
     */
    private final int innerRadius;



    private LoadFinishListener mListener;
    /**
     * A square of side 2 * innerRadius centred on (radius, radius); with the example numbers it
     * spans 3 to 97.
     */
    private final RectF arcRect;
    /**
     * Uses invalidate(), so it must be called on the UI thread. It does not notify the listener.
     */
    public void reset() {
        drawCircle = false;
        progress = 0;
        invalidate();
    }


    private boolean drawCircle = false;

    public int getCricleColor() {
        return circleColor;
    }

    public void setCricleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    /**
     * No redraw is requested here; the new ring colour appears on the next draw.
     */
    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }
    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // A max of 0 is accepted. setProgress then clamps every value to 0 and reports completion
        // on each call. The current progress is not re-clamped here.
        this.max = max;
    }

    public LoadFinishListener getOnLoadFinishListener() {
        return mListener;
    }

    /**
     * 设置加载完成的回调
     */
    public void setOnLoadFinishListener(LoadFinishListener l) {
        mListener = l;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized double getProgress() {
        return progress;
    }

    /**
     * 设置进度，需要同步
     */
    public synchronized void setProgress(double progress) {
        // Negative values throw, and values above max are clamped, so the check below is always
        // true once clamping has happened.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
            //增加加载完成的监听事件
            if (progress == max) {
                // This fires on every call that reaches max, not just the first. Example: with max
                // 100, setProgress(100) followed by setProgress(150) fires twice. It runs on the
                // caller's thread while the bar's lock is held.
                if (mListener != null) {
                    mListener.onLoadFinish();
                }
            }
        }
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public InteractRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        // The fallback sizes 15 and 5 are returned as raw pixels, while the fallback width is a dp
        // resource.
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textVisible = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        //换算成像素，可计算
        width = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_perf_width, context.getResources().getDimension(R.dimen.dp_100));
        height = (int) mTypedArray.getDimension(R.styleable.RoundProgressBar_perf_height, context.getResources().getDimension(R.dimen.dp_100));
        // The TypedArray is recycled only after the last attribute has been read.
        mTypedArray.recycle();
        radius = width / 2; //圆半径
        // The result is truncated to int: 50 - 2.5 becomes 47.
        innerRadius = (int) (radius - roundWidth/2);
        arcRect =  new RectF(
            radius-innerRadius,
            radius-innerRadius,
            radius+innerRadius,
            radius+innerRadius
        );

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = radius;

        /**
         * 画外圆
         */
        if (!drawCircle) {
            // setColor replaces the alpha too, so setAlpha has to follow it. The colour is parsed
            // again on every draw.
            ringPaint.setColor(Color.parseColor("#5A638E"));
            ringPaint.setAlpha(128);
        } else {
            ringPaint.setColor(circleColor);
            ringPaint.setAlpha(128);
        }
        ringPaint.setStyle(Paint.Style.STROKE); //空心圆
        ringPaint.setStrokeWidth(roundWidth);
        ringPaint.setAntiAlias(true);  //消除锯齿
        // With a stroke width of roundWidth centred on innerRadius, the ring covers 44.5 to 49.5
        // in the example.
        canvas.drawCircle(this.radius, this.radius, innerRadius, ringPaint);

        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAlpha(77);


        // The disc has radius radius - roundWidth, 45 in the example, so it stops at about the
        // ring's inner edge.
        canvas.drawCircle(this.radius, this.radius, this.radius - roundWidth, maskPaint);

        /**
         * 画进度百分比
         */
        ringPaint.setStrokeWidth(0);
        ringPaint.setColor(textColor);
        ringPaint.setTextSize(textSize);
        ringPaint.setTypeface(Typeface.DEFAULT_BOLD); //加粗加黑体
        // Example: progress 37.5 of 100 gives 37; the fraction is truncated, not rounded.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0

        float textWidth = ringPaint.measureText(percent + "%"); //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is hidden at 0%, so nothing shows until progress reaches at least 1% of max.
        if (textVisible && percent != 0 && style == 0) {
            // Using center + textSize / 2 as the baseline roughly centres the text vertically.
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, ringPaint); //画出进度百分比
        }


        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        ringPaint.setStrokeWidth(roundWidth); //设置圆环的宽度
        ringPaint.setColor(circleProgressColor);  //设置进度的颜色

        switch (style) {
            case 0: //圆弧
                ringPaint.setStyle(Paint.Style.STROKE);
                // -90 starts the arc at the top and it sweeps clockwise. Example: progress 25 of
                // 100 sweeps 90 degrees, from the top to the right.
                canvas.drawArc(arcRect, -90, (float) (360 * progress / max), false, ringPaint);  //根据进度画圆弧
                break;

            case 1: //实心扇形
                ringPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                // The sector starts at 0 degrees, the right-hand side, and is skipped entirely
                // while progress is 0.
                if (progress != 0) {
                    canvas.drawArc(arcRect, 0, (float) (360 * progress / max), true, ringPaint);  //根据进度画圆弧
                }
                break;
        }
    }

    /**
     * Called from setProgress on the thread that set the progress, each time the value reaches
     * max.
     */
    public interface LoadFinishListener {
        public void onLoadFinish();
    }

}
