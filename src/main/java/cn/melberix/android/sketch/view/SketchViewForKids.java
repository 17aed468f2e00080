/*
 * A zoomable, draggable sketch board view that shows one bitmap (an actor or a background) through
 * BackGroundPaintForKids, inside canvasRect, against a fixed square stageRect. onSizeChanged runs
 * init to size the stage from the view height, then initRect to set up canvasRect; bindType
 * switches mode and bitmap and rebuilds the same state. A one-finger drag pans canvasRect, and a
 * second pointer hands events to the MovePathUtils detectors. On release, adjustCanvasRect pulls
 * the zoom back into range and either recenters the rect (actor mode) or pushes its edges to the
 * stage (background mode). getKidsBackGround briefly scales and shifts the geometry to render the
 * stage area into a bitmap, then restores it.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.BackGroundPaintForKids;

import io.reactivex.annotations.Nullable;

public class SketchViewForKids extends View {
    private static final String TAG = "SketchViewForKids";
    public static final int ACTOR_MODEL = 0;//角色模式
    private int currentType = ACTOR_MODEL;//当前模式
    public static final int BACKGROUND_MODEL = 3;//背景模式

    public MovePathUtils movePathUtils;//手势工具类

    public Paint translatePaint;//透明画笔
    private Canvas mPenCanvas;//画笔Canvas
    private Bitmap srcBitmap;//用来存储当前背景、角色Bitmap数据
    private Bitmap mPenBitmap;//画笔Bitmap
    private Paint mStagePaint;//舞台画笔

    /**
     * Touch slop in pixels. onTouchEvent compares it, squared, against the squared drag distance,
     * so panning starts only once the straight-line distance from the last anchor exceeds it.
     */
    int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//移动的最小距离

    private boolean isDownConform = false;//判断是否按在画板上
    private boolean isInitRect = true;//判断是否是刚进入编辑界面
    private boolean isMove = false;//是否正在移动
    private boolean isScaling = false;//是否正在缩放
    private boolean isTextInputing = false;//是否正在编辑文字

    private Paint cavasPaint;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Base size of canvasRect, captured in initRect or updateCanvasRect; adjustCanvasRect treats
     * it as 100% zoom.
     */
    private float canvasWidth;
    public float canvasHeight;
    private float touchX;//记录ACTION_DOWN x坐标
    private float touchY;//记录ACTION_DOWN y坐标
    /**
     * Cumulative zoom factor of canvasRect, starting at 1; updateAllScale multiplies it, and
     * adjustCanvasRect reads it to bring the zoom back to 2.
     */
    private float scale = 1f;

    private float canvasLeft;
    private float canvasRight;
    private float canvasTop;
    private float canvasBottom;
    private boolean isReady = false;

    private Paint pickColorPaint;
    private Paint penPaint;
    /**
     * Only its alpha is set, so it draws the default black at 153/255, about 60% opaque, as the
     * dim overlay in background mode.
     */
    private Paint shadowPaint;
    public Bitmap icon_kids_sketch_lb;
    public Bitmap icon_kids_sketch_lt;
    public Bitmap icon_kids_sketch_rb;
    public Bitmap icon_kids_sketch_rt;
    //所有缩放和平移都是基于的canvasRect
    public RectF rectF;
    private RectF canvasRect;
    private RectF stageRect;
    private float centerX, centerY;
    private float unitSize;//尺寸单位，在onSizeChanged中初始化
    private BackGroundPaintForKids backGroundPaint;
    private RectF finalRectF;

    public SketchViewForKids(Context context) {
        this(context, null);
    }

    public SketchViewForKids(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SketchViewForKids(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);

        finalRectF = new RectF();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        backGroundPaint = new BackGroundPaintForKids();
        pickColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        pickColorPaint.setAntiAlias(true);
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);    //设置外边缘
        penPaint.setStrokeCap(Paint.Cap.ROUND);      //形状
        penPaint.setColor(0xFF884FEB);
        shadowPaint = new Paint();
        shadowPaint.setAlpha(153);
        initStagePaint();
        translatePaint = new Paint();
        translatePaint.setColor(Color.TRANSPARENT);
        translatePaint.setAlpha(0);
        // CLEAR erases whatever it covers; onDraw uses it inside a saved layer to cut the stage
        // out of the dim overlay.
        translatePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    //初始化舞台画笔
    private void initStagePaint() {
        mStagePaint = new Paint();
        mStagePaint.setStyle(Paint.Style.STROKE);
        mStagePaint.setColor(0XFF47A0EF);
    }

    private void init() {
        // Every size is relative to a 375-unit height: a height of 750 gives unitSize 2, so
        // getUnScaledSize(315) returns 630 px.
        unitSize = getHeight() / 375.0f;

        //舞台尺寸初始化为最大画板尺寸
        int stageWidth = getUnScaledSize(315);
        // Shifting right by one halves the value, which centers the square stage: with width 1080
        // and side 630, left is (1080-630)>>1 = 225 and right is (1080+630)>>1 = 855.
        float left = (getSketchWidth() - stageWidth) >> 1;
        float top = (getSketchHeight() - stageWidth) >> 1;
        float right = (getSketchWidth() + stageWidth) >> 1;
        float bottom = (getSketchHeight() + stageWidth) >> 1;

        if (stageRect == null) {
            stageRect = new RectF();
        }

        stageRect.set(left, top, right, bottom);
        mStagePaint.setStrokeWidth(getUnScaledSize(4));

        // The corner icons are decoded again on each init call, which means on every size change.
        icon_kids_sketch_lb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kids_sketch_lb);
        icon_kids_sketch_lt = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kids_sketch_lt);
        icon_kids_sketch_rb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kids_sketch_rb);
        icon_kids_sketch_rt = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_kids_sketch_rt);

        rectF = new RectF();
    }


    public int getUnScaledSize(int size) {
        return (int) (size * unitSize);
    }


    public void destroy() {
        if (mPenBitmap != null && !mPenBitmap.isRecycled()) {
            mPenBitmap.recycle();
        }

        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
    }

    /**
     * 设置画板矩形
     */
    private void initRect(Bitmap bitmap) {
        //初始化所有矩形
        if (bitmap == null) {
            // With no bitmap, canvasRect keeps its previous value (null on the first call), so
            // onDraw draws nothing and offsets are ignored.
            return;
        }

        if (canvasRect == null) {
            canvasRect = new RectF();
        }

        // canvasRect is handed to the background paint, together with the stage, mode and bitmap,
        // before its bounds are copied below, so this call must come first.
        backGroundPaint.bindCanvasRect(canvasRect, stageRect, currentType, bitmap, this);

        //保存画板中心点坐标值
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;

        //画板矩形边界
        canvasLeft = canvasRect.left;
        canvasRight = canvasRect.right;
        canvasTop = canvasRect.top;
        canvasBottom = canvasRect.bottom;
        //画板宽高
        canvasWidth = canvasRect.width();
        canvasHeight = canvasRect.height();

        if (movePathUtils == null) {
            movePathUtils = new MovePathUtils(getContext(), this);
        }

        //画笔绘图
        if (mPenBitmap != null) {
            // The old pen bitmap is recycled before it is replaced. If the view has no size yet,
            // mPenBitmap stays null.
            mPenBitmap.recycle();
            mPenBitmap = null;
        }

        if (getSketchWidth() > 0 && getSketchHeight() > 0) {
            //初始化画笔绘图bitmap，画笔Canvas
            mPenBitmap = Bitmap.createBitmap(getSketchWidth(), getSketchHeight(), Bitmap.Config.ARGB_8888);
            mPenCanvas = new Canvas(mPenBitmap);
            mPenCanvas.setDrawFilter(drawFilter);
            refresh();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // init must run before initRect, because initRect passes stageRect, which init builds.
        init();
        initRect(srcBitmap);
        refresh();
    }


    /**
     * 检测是否有缩放手势，正在编辑文字就不进行缩放
     */
    private void checkScale(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Scaling turns on when a second pointer goes down, unless text is being edited. It
            // then stays on for the rest of the gesture and clears only at the next ACTION_DOWN.
            setScaling(event.getPointerCount() > 1
                    && !isTextInputing);
        } else if (action == MotionEvent.ACTION_DOWN) {
            setScaling(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        // A copy is taken so the detectors receive their own event; it is recycled before
        // returning.
        MotionEvent tmp = MotionEvent.obtain(event);

        checkScale(tmp);

        if (isScaling) {//缩放
            handleScale(tmp, stageRect);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    isMove = false;
                    touchX = tmp.getX();
                    touchY = tmp.getY();
                }
                break;
                case MotionEvent.ACTION_MOVE: {

                    float deltaX = tmp.getX() - touchX;
                    float deltaY = tmp.getY() - touchY;
                    boolean move = false;
                    // Example: a slop of 8 gives 64; a move of (5, 6) gives 61, so nothing pans
                    // yet, and the anchor stays at the down point so the deltas keep growing.
                    if (deltaX * deltaX + deltaY * deltaY > TouchSlop * TouchSlop) {
                        move = true;
                    }

                    // Once isMove is set, every later move pans, even below the slop.
                    if (isMove || move) {
                        isMove = true;
                        // updateAllOffset negates again, so canvasRect moves by (deltaX, deltaY)
                        // and follows the finger; resetting the anchor afterwards makes each step
                        // incremental.
                        updateAllOffset(-deltaX, -deltaY);
                        refresh();
                        touchX = tmp.getX();
                        touchY = tmp.getY();
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL: {
                    // Release and cancel both snap the rect back within its limits.
                    adjustCanvasRect(stageRect, canvasRect);
                }
                break;
                case MotionEvent.ACTION_UP: {
                    adjustCanvasRect(stageRect, canvasRect);
                }
                break;
            }
        }

        tmp.recycle();
        tmp = null;
        // Every event is consumed, so this view keeps receiving the whole gesture.
        return true;
    }

    /**
     * 处理放大缩小逻辑
     */
    private void handleScale(MotionEvent event, RectF rectF) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (movePathUtils == null) {
            return;
        }

        // Both detectors get the same copy; the rect read next reflects whatever they changed.
        movePathUtils.getGestureDetector().onTouchEvent(event);
        movePathUtils.getScaleDetector().onTouchEvent(event);

        RectF targetRectF = getCanvasRect();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            adjustCanvasRect(rectF, targetRectF);
        }
    }

    private void adjustCanvasRect(RectF stageRect, RectF targetRectF) {
        if (stageRect == null || targetRectF == null) {
            return;
        }

        //最小比例为舞台比例
        if (targetRectF.width() < canvasWidth) {
            updateAllScale(canvasWidth / targetRectF.width());
        } else {//不能大于200%
            float behind = targetRectF.width() / canvasWidth;

            if (behind > 2) {
                // This uses the cumulative scale, not the measured ratio: a scale of 2.1 gives
                // 2/2.1 ≈ 0.952, bringing the scale to 2. updateAllScale's own clamp still
                // applies.
                float atScale = (2 / scale);
                updateAllScale(atScale);
            }
        }

        float deltaX = 0;
        float deltaY = 0;

        if (currentType == ACTOR_MODEL) {
            float x = targetRectF.right;
            float x1 = targetRectF.left;

            float y = targetRectF.bottom;
            float y1 = targetRectF.top;

            int stageX = this.getWidth() / 2;
            int stageY = this.getHeight() / 2;

            // In actor mode the delta is the rect's center (truncated to int) minus the view's
            // center; updateAllOffset subtracts it, which recenters the rect in the view.
            deltaX = (int) ((x - x1) / 2 + x1) - stageX;
            deltaY = (int) ((y - y1) / 2 + y1) - stageY;


        } else if (currentType == BACKGROUND_MODEL) {
            float x = targetRectF.left;
            float y = targetRectF.right;

            float x1 = stageRect.left;
            float y1 = stageRect.right;

            // Only one edge per axis is corrected. A left of 120 against a stage left of 100 gives
            // deltaX 20, which moves the rect 20 px left onto the stage edge; a right edge that
            // falls short gives a negative delta that moves the rect right.
            if (x > x1) {
                deltaX = x - x1;
            } else if (y < y1) {
                deltaX = y - y1;
            }


            x = targetRectF.top;
            y = targetRectF.bottom;

            x1 = stageRect.top;
            y1 = stageRect.bottom;

            if (x > x1) {
                deltaY = x - x1;
            } else if (y < y1) {
                deltaY = y - y1;
            }
        }

        updateAllOffset(deltaX, deltaY);
        refresh();
    }


    private void updateAllOffset(float deltaX, float deltaY) {
        if (canvasRect == null) {
            return;
        }
        canvasRect.offset(-deltaX, -deltaY);
    }

    private void updateAllScale(float newScale) {
        updateAllScale(newScale, false);
    }

    private void updateAllScale(float newScale, boolean scaleStage) {
        // A factor of exactly 1 returns at once, before the clamp is checked.
        if (newScale == 1) {
            return;
        }

        // Outside export, the cumulative scale is clamped to [0.9, 2.1]. For example, scale 2 times
        // 1.2 would be 2.4, so newScale becomes 1.05.
        float finalScale = this.scale;
        finalScale *= newScale;
        if (!scaleStage && finalScale > 2.1f) {
            newScale = 2.1f / this.scale;
        } else if (!scaleStage && finalScale < 0.9f) {
            newScale = 0.9f / this.scale;
        }

        this.scale *= newScale;

        RectUtil.scaleRect(canvasRect, newScale, this.getWidth(), this.getHeight());
        // Export passes true: the clamp is skipped and stageRect is scaled along with canvasRect,
        // so both keep their relative layout.
        if (scaleStage) {
            RectUtil.scaleRect(stageRect, newScale, this.getWidth(), this.getHeight());
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasRect == null) {
            return;
        }

        // The background is drawn straight onto the canvas, before the layer is opened.
        backGroundPaint.onDraw(canvas, canvasRect);

        int save = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The offscreen layer makes the CLEAR in drawForwardRect erase only overlay pixels in
            // the layer, not the background underneath; restoreToCount composites the layer back.
            // Versions before Lollipop need the overload that takes a flag.
            save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        } else {
            save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }

        if (currentType == BACKGROUND_MODEL) {
            drawForwardRect(canvas);
        }

        canvas.restoreToCount(save);
    }


    /**
     * 绘制前景矩形
     */
    private void drawForwardRect(Canvas canvas) {
        canvas.save();
        float halfStrokWidth = mStagePaint.getStrokeWidth() / 2;
        // The whole canvasRect is dimmed, then the stage area is cleared, so the stage shows the
        // undimmed background.
        canvas.drawRect(canvasRect, shadowPaint);

        canvas.drawRect(stageRect, translatePaint);
        // Insetting by half the stroke width keeps the border entirely inside stageRect.
        canvas.drawRect(stageRect.left + halfStrokWidth, stageRect.top + halfStrokWidth, stageRect.right - halfStrokWidth, stageRect.bottom - halfStrokWidth, mStagePaint);

        // Corner icons are 30 units square (60 px when unitSize is 2). Each is shifted outward by
        // half the stroke so it sits on the outer corner of the border.
        float size = getUnScaledSize(30);

        rectF.set(stageRect.left, stageRect.top, stageRect.left + size, stageRect.top + size);
        rectF.offset(-halfStrokWidth, -halfStrokWidth);
        canvas.drawBitmap(icon_kids_sketch_lt, null, rectF, null);


        rectF.set(stageRect.left, stageRect.bottom - size, stageRect.left + size, stageRect.bottom);
        rectF.offset(-halfStrokWidth, halfStrokWidth);
        canvas.drawBitmap(icon_kids_sketch_lb, null, rectF, null);


        rectF.set(stageRect.right - size, stageRect.top, stageRect.right, stageRect.top + size);
        rectF.offset(halfStrokWidth, -halfStrokWidth);
        canvas.drawBitmap(icon_kids_sketch_rt, null, rectF, null);


        rectF.set(stageRect.right - size, stageRect.bottom - size, stageRect.right, stageRect.bottom);
        rectF.offset(halfStrokWidth, halfStrokWidth);
        canvas.drawBitmap(icon_kids_sketch_rb, null, rectF, null);
        canvas.restore();
    }


    public int getSketchWidth() {
        return this.getWidth();
    }

    public int getSketchHeight() {
        return this.getHeight();
    }

    public void refresh() {
        // invalidate is called directly only on the main thread; other threads post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            post(() -> {
                invalidate();
            });
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * 改变当前模式
     *
     * @param type SketchViewForKids.ACTOR_MODEL
     */
    public void bindType(int type, Bitmap bitmap) {
        currentType = type;
        srcBitmap = bitmap;
        // Before layout the view has zero size, so the pen bitmap is not created; onSizeChanged
        // later reruns initRect with the stored srcBitmap.
        initRect(bitmap);
    }

    public int getScaledSize(int unScaledSize) {
        // Unlike getUnScaledSize, this includes the current zoom.
        return (int) (unScaledSize * unitSize * scale);
    }


    /**
     * 获取画板矩形
     */
    public RectF getCanvasRect() {
        return canvasRect;
    }

    public RectF getStageRect() {
        return this.stageRect;
    }


    public boolean isScaling() {
        return isScaling;
    }

    public void setScaling(boolean isScaling) {
        this.isScaling = isScaling;
    }

    public void setOffset(float deltaX, float deltaY) {
        updateAllOffset(deltaX, deltaY);
        invalidate();
    }

    public void setScale(float newScale) {
        updateAllScale(newScale);
        invalidate();
    }


    public void refreshSrcBitmap(Bitmap srcBitmap) {
        backGroundPaint.refreshSrcBitmap(srcBitmap, this);
        // The current canvasRect becomes the new base, so later clamps measure zoom against its
        // present width.
        updateCanvasRect(canvasRect);
    }

    public void updateCanvasRect(RectF canvasRect) {
        this.canvasLeft = canvasRect.left;
        this.canvasRight = canvasRect.right;
        this.canvasTop = canvasRect.top;
        this.canvasBottom = canvasRect.bottom;
        //画板宽高
        this.canvasWidth = canvasRect.width();
        this.canvasHeight = canvasRect.height();
    }


    public Bitmap getKidsBackGround() {
        float targetHight = 774;
        // This local scale shadows the field. It aims to make the stage 774 px tall; a 630 px
        // stage gives ≈1.229. Stage and canvas are scaled together, with no clamp.
        float scale = targetHight / stageRect.height();
        updateAllScale(scale, true);

        finalRectF = new RectF(0, 0, stageRect.width(), stageRect.height());

        // The output bitmap takes the scaled stage's size.
        Bitmap resultBit = Bitmap.createBitmap((int) finalRectF.width(), (int) finalRectF.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBit);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Only canvasRect moves: offsetting it by +delta carries the stage center onto the bitmap
        // center, so the canvas lands where it sits relative to the stage.
        float deltaX = finalRectF.centerX() - stageRect.centerX();
        float deltaY = finalRectF.centerY() - stageRect.centerY();
        updateAllOffset(-deltaX, -deltaY);

        drawCustomCanvas(canvas, canvasRect);
        // The offset and then the scale are undone with the reciprocal, restoring the view
        // geometry and the cumulative scale up to float rounding.
        updateAllOffset(deltaX, deltaY);
        updateAllScale(1 / scale, true);
        refresh();
        return resultBit;
    }

    private void drawCustomCanvas(Canvas canvas, RectF rectF) {
        backGroundPaint.drawBG(canvas, rectF);
    }
}
