/*
 * Draws a circular progress indicator: a filled background circle, a ring, an inner grey disc,
 * optional percentage text and a progress arc or pie, centred at (width/2, width/2). Geometry is
 * fixed from styled attributes in the constructor, while colours, text and ring width can be
 * changed through setters. setProgress clamps the value to max, requests a redraw with
 * postInvalidate and calls OnLoadFinishListener whenever a call sets progress equal to max; the
 * progress and max accessors are synchronized so progress can be set from a worker thread.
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

import im.zego.videocapture.R;

public class VideoRecordProgressBar extends View {

    private final Paint paint = new Paint();
    private final Paint bgPaint = new Paint();
    private int cricleColor;                   // 圆环的颜色
    private int cricleProgressColor;           // 圆环进度的颜色
    private int textColor;                     // 中间进度百分比的字符串的颜色
    private float textSize;                    // 中间进度百分比的字符串的字体
    private float roundWidth;                  // 圆环的宽度
    private int max;                           // 最大进度
    private double progress;                   // 当前进度
    private final boolean showText;            // 是否显示中间的进度
    private final int progressStyle;           // 进度的风格，实心或者空心
    private OnLoadFinishListener onLoadFinishListener;//回调监听
    private final int width;                   // 宽度
    private final int height;                  // 高度
    private final int bgCircleColor;           // 背景圆颜色
    private final int outerRadius;             // 背景圆半径
    private final int innerRadius;             // 正常进度圆半径
    private final int center;                  // 圆心
    private boolean drawCircle;                // 圆环是否使用圆环颜色，否则为白色
    /**
     * Built once from the constructor's innerRadius and used for both arc styles.
     */
    private final RectF arcBounds;

    public VideoRecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.melberix.android.kids.lite.R.styleable.VideoRecordProgressBar);
        cricleColor = typedArray.getColor(5, 0xFFFF0000);//默认红色
        cricleProgressColor = typedArray.getColor(6, 0xFF00FF00);//默认绿色
        textColor = typedArray.getColor(9, 0xFF00FF00);//默认绿色
        // getDimension defaults are raw pixel values, so these defaults of 15 and 5 are pixels,
        // not dp.
        textSize = typedArray.getDimension(11, 15);//默认大小15
        roundWidth = typedArray.getDimension(7, 5);//默认5
        max = typedArray.getInteger(2, 100);
        showText = typedArray.getBoolean(10, true);//默认显示
        progressStyle = typedArray.getInt(8, 0);//默认描边
        width = (int) typedArray.getDimension(4, context.getResources().getDimension(R.dimen.dp_80));
        height = (int) typedArray.getDimension(3, context.getResources().getDimension(R.dimen.dp_80));
        bgCircleColor = typedArray.getColor(0, 0xFF00FF00);//默认绿色
        outerRadius = (int) typedArray.getDimension(1, context.getResources().getDimension(R.dimen.dp_11));
        typedArray.recycle();
        // Derived from width alone and used as both x and y, so drawing relies on a square area of
        // at least width by width.
        center = width / 2;
        // Half a stroke in from the edge keeps the ring inside the view: width 80 and ring 5 give
        // center 40 and radius (int) 37.5 = 37.
        innerRadius = (int) (center - roundWidth / 2f);
        arcBounds = new RectF(center - innerRadius, center - innerRadius, center + innerRadius, center + innerRadius);
    }

    /**
     * Calls invalidate directly, so unlike setProgress it has to run on the UI thread.
     */
    public void reset() {
        drawCircle = false;
        progress = 0;
        invalidate();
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

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * Takes effect on the next redraw, since nothing is invalidated here.
     */
    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
    }


    public synchronized int getMax() {
        return max;
    }


    /**
     * 获取进度.需要同步
     */
    public synchronized double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: background circle, then ring, then the grey disc of radius center -
        // roundWidth inside the ring, then text and arc on top.
        paint.setColor(bgCircleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, outerRadius, paint); //画出背景圆
        if (!drawCircle) {
            paint.setColor(Color.parseColor("#ffffff"));
        } else {
            paint.setColor(cricleColor);
        }
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, innerRadius, paint); //画出圆环
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#E8E6E5"));
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, center - roundWidth, bgPaint);

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // The percentage is truncated: progress 33.9 of max 100 gives 33.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        // The text is centred horizontally by its measured width; a baseline of center +
        // textSize/2 places it roughly at the vertical middle.
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // Text is drawn in stroke style only, and only once the percentage is non-zero.
        if (showText && percent != 0 && progressStyle == 0) {
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); //画出进度百分比
        }

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(cricleProgressColor);  //设置进度的颜色
        // Sweep is 360*progress/max, so 25 of 100 gives 90 degrees; style 0 strokes clockwise from
        // the top at -90, style 1 fills a pie from the right at 0 and skips zero progress, and
        // other styles draw no progress.
        switch (progressStyle) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(arcBounds, -90, (float) (360 * progress / max), false, paint);  //根据进度画圆弧
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(arcBounds, 0, (float) (360 * progress / max), true, paint);  //根据进度画圆弧
                break;
        }

    }

    /**
     * Negative values throw; the stored progress is neither clamped nor redrawn here.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public OnLoadFinishListener getOnLoadFinishListener() {
        return onLoadFinishListener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(double progress) {
        // Negative progress throws, and values above max are clamped, so 120 with max 100 stores
        // 100 and fires the finish listener.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
            if (progress == max) {
                if (onLoadFinishListener != null) {
                    // The listener runs on the calling thread while the lock is held, and again on
                    // each later call that sets progress to max.
                    onLoadFinishListener.onLoadFinish();
                }
            }
        }

    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Affects stroke width and the grey disc radius on the next draw, but not innerRadius or
     * arcBounds, which the constructor fixed.
     */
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

    /**
     * Callback fired from setProgress when progress reaches max.
     */
    public interface OnLoadFinishListener {
        /**
         * 进度达到最大值
         */
        public void onLoadFinish();


    }


}
