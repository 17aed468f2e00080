/*
 * A vertical slider for choosing a value from 0 to maxProgress, drawn as a rounded track with a
 * thumb bitmap whose top position means the maximum. onDraw recomputes the thumb position from
 * progress on every frame. onTouchEvent turns a vertical drag into a new progress value, which
 * onDraw then maps back to a position. Registered listeners are told about start, each change and
 * stop. The view sits at half alpha when idle and at full alpha while touched.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 画笔大小粗细选择条
 */

public class VerticalSeekBar extends View {

    private static final String TAG = "VerticalSeekBar";

    private Paint paint;

    /**
     * The slider's range runs from 0 at the bottom to maxProgress at the top.
     */
    private int maxProgress = 40;
    private float progress = 20;
    private float downX, downY;
    int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    private int height, width;
    private float locationY = 0;
    private int centerX, centerY;

    private int traceColor;
    private int selectColor;
    private int unSelectColor;

    private Paint iamgePaint;
    protected Bitmap mThumb;
    private int thumbHeight, thumbWidth;
    private RectF mDestRect;

    private RectF rectF;
    private RectF selF;
    private RectF unselF;

    private int traceWidth;
    private int progressWidth;

    private List<SlideChangeListener> listeners = new ArrayList<>();

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar,
                defStyleAttr,
                0);

        traceWidth = UiUtil.dp2px(getContext(), 2);
        progressWidth = UiUtil.dp2px(getContext(), 6);
        unSelectColor = typedArray.getColor(R.styleable.VerticalSeekBar_vs_barbg, 0x1F6547A9);
        traceColor = typedArray.getColor(R.styleable.VerticalSeekBar_vs_traceColor, 0x1A000000);
        selectColor = typedArray.getColor(R.styleable.VerticalSeekBar_vs_progressbg, 0xB3947CD9);
        typedArray.recycle();

        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);

        iamgePaint = new Paint();
        mThumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumb);
        // The thumb is scaled to a 22dp square. createScaledBitmap may return the same instance
        // when the size already matches, hence the identity check before recycling.
        Bitmap temp = Bitmap.createScaledBitmap(mThumb, UiUtil.dp2px(getContext(), 22), UiUtil.dp2px(getContext(), 22), true);
        if(mThumb != temp) {
            if(!mThumb.isRecycled()) {
                mThumb.recycle();
            }
            mThumb = temp;
        }
        thumbHeight = mThumb.getHeight();
        thumbWidth = mThumb.getWidth();
        mDestRect = new RectF(0, 0, thumbWidth, thumbHeight);
        // Idle views are half transparent; onTouchEvent raises alpha to full while a finger is
        // down.
        setAlpha(0.5f);
    }

    /**
     * The hooks are empty by default, so a subclass overrides only what it needs; each receives
     * progress truncated to int.
     */
    public abstract static class SlideChangeListener {
        protected void onProgress(VerticalSeekBar verticalSeekBar, int progress) {

        }

        protected void onStart(VerticalSeekBar verticalSeekBar, int progress) {

        }

        protected void onStop(VerticalSeekBar verticalSeekBar, int progress) {

        }
    }

    public void addOnSlideChangeListener(SlideChangeListener listener) {
        if(listener == null) {
            return;
        }
        // Duplicates, as judged by equals, are ignored so that no listener is called twice.
        if(listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mThumb == null || mThumb.isRecycled()) {
            // The thumb is recycled on detach, so it is rebuilt here at the stored thumb size.
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumb);
            mThumb = Bitmap.createScaledBitmap(source, thumbWidth, thumbHeight, true);
            if(source != mThumb && !source.isRecycled()) {
                source.recycle();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(mThumb != null) {
            mThumb.recycle();
        }
        super.onDetachedFromWindow();
    }

    public int getProgress() {
        return (int) progress;
    }

    public void setProgress(int progress) {
        // If this is called before layout, the height is taken from the measurement. The value is
        // stored as given, without clamping.
        if(height == 0) {
            height = getMeasuredHeight();
        }
        this.progress = progress;
        invalidate();
    }

    private void fixLocationY() {
        // Clamps the thumb center between half a thumb from the top and half a thumb from the
        // bottom, so the thumb stays fully inside the view.
        if (locationY <= thumbHeight >> 1) {
            locationY = thumbHeight >> 1;
        } else if (locationY >= height - (thumbHeight >> 1)) {
            locationY = height - (thumbHeight >> 1);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        // 要画的东西   1. 进度条图片  2.选中部分进度  3.未选中部分进度   4.图片
        float trunkHeight = thumbHeight;
        float selHeight = (height - trunkHeight);

        // Progress drives the position. For a height of 200 and a thumb of 44, selHeight is 156:
        // progress 20 gives 100, 40 gives 22 (top) and 0 gives 178 (bottom).
        locationY = (maxProgress - progress) * selHeight / maxProgress + trunkHeight * 0.5f;
        paint.setColor(traceColor);

        // This local half-height shadows the field. mDestRect keeps the thumb height on every
        // frame, since its top and bottom are always set to locationY minus and plus this half.
        float thumbHeight = mDestRect.height() / 2;
        canvas.drawRoundRect(rectF, progressWidth, progressWidth, paint);

        // The segment above the thumb is drawn in unSelectColor and the one below it in
        // selectColor, so the lower fill grows as progress rises.
        paint.setColor(unSelectColor);
        selF.left = centerX - progressWidth / 2;
        selF.top = mDestRect.height() / 2;
        selF.right = centerX + progressWidth / 2;
        selF.bottom = locationY;

        canvas.drawRoundRect(selF, progressWidth, progressWidth, paint);

        paint.setColor(selectColor);
        unselF.left = centerX - progressWidth / 2;
        unselF.top = locationY;
        unselF.right = centerX + progressWidth / 2;
        unselF.bottom = height - thumbHeight;

        canvas.drawRoundRect(unselF, progressWidth, progressWidth, paint);

        mDestRect.left = centerX - (thumbWidth >> 1);
        mDestRect.right = mDestRect.left + thumbWidth;
        mDestRect.top = locationY - thumbHeight ;
        mDestRect.bottom = locationY + thumbHeight ;
        canvas.drawBitmap(mThumb, null, mDestRect, iamgePaint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track rects are created here, so a size pass must come before onDraw. The trace rect
        // spans the track, padded by traceWidth on each side.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        centerX = width / 2;
        centerY = height / 2;
        locationY = height / 2;

        rectF = new RectF();
        rectF.left = centerX - (progressWidth >> 1) - traceWidth;
        rectF.top = mDestRect.height() / 2 - traceWidth;
        rectF.right = centerX + (progressWidth >> 1) + traceWidth;
        rectF.bottom = height - mDestRect.height() / 2 + traceWidth;
        selF = new RectF();
        unselF = new RectF();
    }

    private boolean isInnerClick;

    @Override public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared without masking, so secondary-pointer events fall through
        // unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(1.00f);
                downX = event.getX();
                downY = event.getY();
                for (SlideChangeListener listener : listeners) {
                    listener.onStart(this, (int) progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - downY;
                // Moves within the slop of the last applied point are ignored, and downY is not
                // updated then, so small steps accumulate until they pass the slop.
                if (Math.abs(deltaY) <= TouchSlop) {
                    return true;
                }
                locationY += deltaY;
                fixLocationY();
                // This inverts the onDraw mapping: with a height of 200 and a thumb of 44, a
                // locationY of 61 gives (61-22)/156 = 0.25, so progress is 30. Results are floored
                // at 0.
                progress = Math.max(maxProgress - (locationY - (thumbHeight >> 1)) / (height - thumbHeight) * maxProgress, 0);

                downY = event.getY();
                downX = event.getX();

                for (SlideChangeListener listener : listeners) {
                    listener.onProgress(this, (int) progress);
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(0.5f);
                for (SlideChangeListener listener : listeners) {
                    listener.onStop(this, (int) progress);
                }
                break;
        }
        return true;
    }

    private boolean isClickthum(MotionEvent event) {
        // Hit-tests against the thumb rect from the last draw.
        return mDestRect.contains(event.getX(), event.getY());
    }
}
