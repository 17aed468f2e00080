/*
 * Draws a color swatch as a filled circle inside a ring. The swatch is sized to the padded content
 * area in onSizeChanged and painted through drawCircle on each onDraw. The ring color and an
 * optional check-mark bitmap follow the selected state, and a transparent color draws nothing.
 * After setAutoDismiss, every setColor shows the view, and a Handler message hides it 200 ms after
 * the latest call. The check bitmap is decoded on demand and recycled on detach.
 */
package cn.melberix.android.sketch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.UiUtil;

public class CircleColorView extends View {

    private static final String TAG = "CircleColorView";

    //中心点
    private float centerX;
    private float centerY;
    //半径
    private float radius;

    //画笔
    private Paint paint;
    private static final int DEFAULT_STROKE_WIDTH = 2;
    private int strokeWidth;

    private Bitmap bitmapGou;
    /**
     * Square destination for the check mark, centered on the view; it is recomputed only when
     * checkBitmap decodes the bitmap.
     */
    private RectF rectGF;
    private float ringRadius;
    /**
     * Set only by setAutoDismiss, which also creates the handler, so setColor can use the handler
     * whenever this is true.
     */
    private boolean autoDismiss = false;

    /**
     * 相关颜色
     */
    private int color = Color.TRANSPARENT;
    private int unselColor = 0x4D8C77FF;
    private int selColor = 0xFFFFFFFF;


    private boolean SHOW_GOU = true;
    private Handler handler;

    /**
     * 初始化Bitmap
     */
    private void checkBitmap() {
        // Decodes on first use or after a recycle, and sizes the square to ringRadius * 14 / 13;
        // with ringRadius 26 the side is 28, spanning centerX - 14 to centerX + 14.
        if (bitmapGou == null || bitmapGou.isRecycled()) {
            bitmapGou = BitmapFactory.decodeResource(getResources(), R.drawable.icon_choose);
            float newLen = ringRadius * 14.0f / 13.0f;
            rectGF = new RectF();
            rectGF.top = centerY - newLen / 2;
            rectGF.right = centerX + newLen / 2;
            rectGF.bottom = centerY + newLen / 2;
            rectGF.left = centerX - newLen / 2;
        }
    }

    public CircleColorView(Context context, boolean autoDismissView) {
        this(context);
        this.SHOW_GOU = autoDismissView;
    }

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        this.strokeWidth = UiUtil.dp2px(getContext(), DEFAULT_STROKE_WIDTH);
    }

    /**
     * The single Paint is reused, so style and color are set again before each circle; the ring is
     * drawn first and the fill, at the smaller radius, sits inside it.
     */
    private void drawCircle(Canvas canvas) {
        //if not draw
        if (!isDrawColor()) return;
        boolean isSelect = isSelected();
        //draw ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(isSelect ? selColor : unselColor);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);
        //draw color
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (isSelect && SHOW_GOU) {
            checkBitmap();
            //draw check
            canvas.drawBitmap(bitmapGou, null, rectGF, paint);
        }
    }


    //getter...setter

    /**
     * @return 是否有颜色
     */
    public boolean isDrawColor() {
        // Transparent works as the empty marker: setEmpty stores it, and drawCircle then returns
        // without drawing.
        return color != Color.TRANSPARENT;
    }

    /**
     * @return 返回颜色
     */
    public int getColor() {
        return color;
    }


    /**
     * The new width is converted from dp but reaches the paint and the radii only on the next
     * onSizeChanged.
     */
    public void setStokeWidth(int stokeWidth) {
        if (this.strokeWidth > 0) {
            this.strokeWidth = UiUtil.dp2px(getContext(), stokeWidth);
        }
    }

    public void showGou(boolean showGou) {
        this.SHOW_GOU = showGou;
        invalidate();
    }

    public boolean isShowGou() {
        return SHOW_GOU;
    }

    public void setUnselColor(int unselColor) {
        this.unselColor = unselColor;
    }

    /////////////////////////////////////////////////////////////////////////
    // View
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bitmapGou != null && bitmapGou.isRecycled()) {
            bitmapGou = BitmapFactory.decodeResource(getResources(), R.drawable.icon_choose);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmapGou != null && !bitmapGou.isRecycled()) {
            bitmapGou.recycle();
        }
        // Dropping pending messages keeps a scheduled auto-hide from changing visibility after the
        // view has left the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawCircle(canvas);
    }

    /**
     * 布局发生变化的时候
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The ring radius is half the shorter content side minus half the stroke, so the stroke
        // stays inside the bounds; the fill radius loses another half stroke. Example: 40 x 40 px,
        // no padding and a 4 px stroke give ringRadius 20 - 2 = 18 and radius 16. The shift halves
        // in whole pixels, so a 5 px stroke subtracts 2.
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getWidth();
        int height = getHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        int contentWidth = width - paddingLeft - paddingRight;
        int contentHeight = height - paddingBottom - paddingTop;
        centerX = paddingLeft + contentWidth / 2f;
        centerY = paddingTop + contentHeight / 2f;

        ringRadius = Math.min(contentWidth, contentHeight) / 2f;
        ringRadius -= strokeWidth >> 1;

        paint.setStrokeWidth(strokeWidth);
        radius = ringRadius - (strokeWidth >> 1);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * normally the UI thread; each message it receives hides the view.
     */
    @SuppressLint("HandlerLeak")
    public void setAutoDismiss() {
        autoDismiss = true;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setVisibility(View.INVISIBLE);
            }
        };

    }

    /**
     * With auto-dismiss on, each call shows the view, cancels any pending hide and schedules a new
     * one 200 ms later, so rapid color changes keep it visible until 200 ms after the last one.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
        if (autoDismiss) {
            setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    public void setEmpty() {
        this.color = Color.TRANSPARENT;
        invalidate();
    }
}
