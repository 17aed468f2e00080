/*
 * Custom view that draws a translucent outer ring, a filled inner disc, optional percentage text
 * and a progress arc. Colors, sizes, max, text and style are read once from the RoundProgressBar
 * styleable. The center, radius and arc bounds are fixed at construction from the width attribute.
 * setProgress is synchronized and redraws with postInvalidate, so worker threads can call it. It
 * clamps progress to max and notifies an OnLoadFinishListener when max is reached. drawCircle
 * selects the outer ring color, and reset clears it along with progress.
 */
package cn.melberix.android.kids.lite.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.melberix.android.kids.lite.R;

public class RoundProgressBar extends View {

    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int max;
    private double progress;
    private final boolean showText;
    private final int style;
    private final int width;
    private final int height;

    private final Paint paint = new Paint();
    private final Paint fillPaint = new Paint();

    private boolean drawCircle;

    private OnLoadFinishListener onLoadFinishListener;


    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The numeric indexes are positions in the R.styleable.RoundProgressBar array and must
        // match that array's order.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        cricleColor = mTypedArray.getColor(3, Color.RED);
        cricleProgressColor = mTypedArray.getColor(4, Color.GREEN);
        textColor = mTypedArray.getColor(7, Color.GREEN);
        // getDimension returns these default values unconverted, so 15 and 5 are raw pixels.
        textSize = mTypedArray.getDimension(9, 15);
        roundWidth = mTypedArray.getDimension(5, 5);
        max = mTypedArray.getInteger(0, 100);
        showText = mTypedArray.getBoolean(8, true);
        style = mTypedArray.getInt(6, 0);
        width = (int) mTypedArray.getDimension(2, context.getResources().getDimension(R.dimen.dp_100));
        height = (int) mTypedArray.getDimension(1, context.getResources().getDimension(R.dimen.dp_100));
        mTypedArray.recycle();
        // Only the width sets the geometry. Example: width 200 and roundWidth 10 give center 100,
        // radius 95 and rect from 5 to 195. The stroke's outer edge then touches 0 and 200.
        center = width / 2;//获取圆心的x坐标  圆心的y坐标
        radius = (int) (center - roundWidth / 2);//圆环的半径
        rect = new RectF(center - radius, center - radius, center + radius, center + radius); //用于定义的圆弧的形状和大小的界限
    }

    private final int center;
    private final int radius;
    private final RectF rect;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void reset() {
        // drawCircle returns to false, so the next draw uses the fixed outer ring color instead of
        // cricleColor.
        drawCircle = false;
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        if (!drawCircle) {
            // setColor replaces the paint's alpha too, so alpha is set afterwards in both
            // branches.
            paint.setColor(Color.parseColor("#5A638E"));//设置圆环的颜色
            paint.setAlpha(128);
        } else {
            paint.setColor(cricleColor);
            paint.setAlpha(128);
        }

        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeWidth(roundWidth);//设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint);  //画出圆环


        /**
         * 画最里层的小圆环 该圆环与大圆环的距离是一样的  所以得出该圆环的半径
         */
        fillPaint.setAntiAlias(true);    //消除锯齿
        fillPaint.setColor(Color.parseColor("#5A638E"));//设置圆环的颜色
        fillPaint.setStyle(Paint.Style.FILL);    //设置实心
        fillPaint.setAlpha(128);
        // With the example above, the disc radius is 100 - 10 = 90. It fills the area inside the
        // ring.
        canvas.drawCircle(center, center, center - roundWidth, fillPaint);  //画出圆环

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Example: progress 33.3 with max 100 gives 33.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0

        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The text is drawn only in style 0, and is hidden at 0 %.
        if (showText && percent != 0 && style == 0) {
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); //画出进度百分比
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(cricleProgressColor);  //设置进度的颜色

        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The arc starts at the top (-90°) and sweeps clockwise. Example: progress 25 of
                // 100 sweeps 90°.
                canvas.drawArc(rect, -90, (float) (360 * progress / max), false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Style 1 draws a filled sector from the 3 o'clock position. It is skipped at zero
                // progress.
                if (progress != 0)
                    canvas.drawArc(rect, 0, (float) (360 * progress / max), true, paint);  //根据进度画圆弧
                break;

            default:
                break;
        }


    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    /**
     * No invalidate happens here. The change shows on the next draw, such as one posted by
     * setProgress.
     */
    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    public OnLoadFinishListener getOnLoadFinishListener() {
        return onLoadFinishListener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener loadFinishListener) {
        this.onLoadFinishListener = loadFinishListener;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // A max of 0 is accepted. Only negative values throw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized double getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(double progress) {
        // A negative value throws on the caller's thread. A worker calling this must pass
        // non-negative progress.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
            // The listener runs on the thread that called setProgress, once for every call that
            // lands exactly on max, including clamped overshoots.
            if (progress == max && onLoadFinishListener != null) {
                onLoadFinishListener.onLoadFinish();
            }
        }

    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * radius and rect were fixed in the constructor, so a new width changes only the stroke
     * thickness and the inner disc radius.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Like the other setters here, this does not invalidate. The value is used on the next draw.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

}
