/*
 * Implements a drawing view that layers freehand strokes, shape stickers, text stickers, an
 * optional background or edited image and a draggable center-point marker onto one view-sized
 * off-screen bitmap, which onDraw copies to the screen. Single-finger touches are routed by the
 * mode field to the down, move and up handlers, which switch again on figureMode or textMode
 * values that RectHelper returns from hit tests. A second pointer hands events to the gesture and
 * scale detectors from MovePathUtils until the finger lifts, and then zoom and pan are clamped.
 * Committed strokes and saved figures sit in mDrawingList and are rebuilt from stored points on
 * each full repaint; editable figures sit in mFigureEditList and texts in mTextList.
 * updateAllScale and updateAllOffset keep every list, canvasRect and the center point in step. The
 * export methods rescale everything to the 562-pixel stage width, render, read the result, then
 * apply the inverse scale and offset.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BackgroundVO;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.FinalBgEditInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.CaculatorUtil;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.MovePathUtils;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.utils.TimerHelper;

import java.util.ArrayList;
import java.util.List;

public class SketchViewV4 extends View {
    /**
     * When 4000, setTextColor(int) writes the text colour; any other value makes it write the text
     * background colour.
     */
    private int textColorType = 4000;
    /**
     * When true, canvasRect is sized from mSrcBitmap, the stage outline and dimming are drawn, and
     * pinch panning is clamped against stageRect instead of the home canvas position.
     */
    public boolean isBackground;
    private Context context;
    private Paint penPaint;
    private Path penPath;
    /**
     * Committed strokes (type 99) and figures moved here by saveFigure; every full repaint redraws
     * all of them in order, and revokePen drops the last one.
     */
    private List<StickerFigureInfo> mDrawingList;
    /**
     * Figures that can still be selected, moved, rotated and scaled; they are drawn only while
     * mode is FIGURE_EDIT.
     */
    private List<StickerFigureInfo> mFigureEditList;
    private List<StickerTextInfo> mTextList;
    /**
     * Position of the latest ACTION_DOWN; used for the 2-pixel click threshold and as the fixed
     * start of a line being dragged out.
     */
    private float startX;
    private float startY;
    /**
     * Position of the previous single-finger event, written after each handler runs, so move
     * handlers compute deltas against it.
     */
    private float lastX;
    private float lastY;
    /**
     * View-sized layer that receives all content; created lazily in onDraw because getWidth and
     * getHeight are only known after layout.
     */
    private Bitmap mPenBitmap;
    private Canvas mPenCanvas;
    //状态切换变量*****************START***********************
    //当前的模式 NONE,画笔模式,图形编辑模式,文字模式,中心点编辑模式
    private int mode = -1;
    /**
     * Values of mode; setMode also accepts 5, which only hides the text helper box.
     */
    private final static int NONE = -1, PAINT = 0, FIGURE_EDIT = 1, TEXT_EDIT = 2,
            CUT_BITMAP = 3;
    //画笔的类型 画笔 橡皮擦 等类型
    private int paintType = 1001;
    //图形的模式
    private int figureMode = 2001;
    //文字的模式
    private int textMode = 30000;
    //先过滤画笔吧
    private PaintFlagsDrawFilter drawFilter;
    //当前画笔的大小和橡皮擦的大小
    private int mPenSize, mEraserSize;
    //橡皮擦与画笔的模式切换 橡皮擦
    private Xfermode clearMode;
    //当前选择的图形信息,点击时创建的文本信息
    private SelectFigureInfo selectFigureInfo;
    private SelectTextInfo selectTextInfo;
    //当前是否正在画线，默认为否
    private boolean isDrawingLine = false;
    /**
     * Line figure being dragged out in figureMode 20018; created on the first move of the drag and
     * set back to null on ACTION_UP.
     */
    private StickerFigureInfo lineInfo;
    //当前是否是正在输入文本中，默认为否
    private boolean isTextInputing = false;
    /**
     * When true, isEmpty returns false and getFinalBitmapRect keeps the whole canvas as the bounds
     * instead of searching the layer for content.
     */
    private boolean isBackgroundDraw = false;
    //****************end***********************
    private int figureColor = 0xff7f52cd, backGroundColor = 0xffffffff,
            textColor = 0xff000000, textBackGroundColor = 0x0;
    //矩形辅助框
    private RectHelper rectHelper;
    /**
     * Points of the stroke in progress; cleared on each new stroke and copied into a
     * StickerFigureInfo by saveDrawingPath.
     */
    private List<PointInfo> penPointInfos = new ArrayList<>();
    private Paint translatePaint, centerPaint, helpPaint, backGroundPaint;
    private boolean isShowFigureHelp = false, isShowTextHelp = false;

    /**
     * Accumulated zoom relative to the fitted canvas; after a pinch it is clamped to 1 or 2, and
     * the export paths divide by it to return to zoom 1.
     */
    private float scale = 1;
    private MovePathUtils movePathUtils;
    /**
     * On-screen rectangle of the drawing area; pan and zoom move it with the content, and
     * drawTranslateRect clears everything outside it.
     */
    private RectF canvasRect;
    /**
     * Unzoomed canvas size, set by initCavasSize or derived from the background bitmap; the pinch
     * clamp compares canvasRect width against it.
     */
    private float canvasWidth, canvasHeight;
    /**
     * Content bounds filled by getFinalBitmapRect; a zero width or height means there is nothing
     * to export.
     */
    private RectF finalRectF;
    //将画笔的画面单独保存,画图部分单独保存,过程中undo,commit什么的通知改变
    private boolean needUpdatePen = false;
    private boolean isDrawingPen = false;//是否处于画笔绘制状态
    /**
     * Stage-sized export target, created once and reused, so each call to
     * getFinalBackGroundDrawBitmap overwrites the bitmap returned earlier.
     */
    private Bitmap backDrawBitmap;
    private Bitmap mSrcBitmap;
    private BackgroundVO mBackgroundVO;
    /**
     * Accumulated pan; only updateAllOffset adds to it and the export paths reset it to zero.
     */
    private float canvasDx = 0, canvasDy = 0;

    /**
     * Set once a stroke or figure has been committed; lets paint type 1002 draw and save strokes,
     * and revokePen clears it when the list becomes empty.
     */
    private boolean mCanEraser = false;
    private Canvas backDrawCavas;
    private int screenWitdh;
    private int screenHeight;
    private Paint cavasPaint;
    /**
     * Fixed output size; stageRect is this size fitted inside the view, and exports scale the
     * canvas to this width.
     */
    private int stageWidth = 562;
    private int stageHeight = 900;
    private boolean isEditBitmapInit = false;
    /**
     * Corners of the background image, starting at canvasRect's corners and rotated or mirrored by
     * flip; drawBackground derives rotation and mirroring from where they end up.
     */
    private PointInfo backLeftTop = new PointInfo();
    private PointInfo backRightTop = new PointInfo();
    private PointInfo backLeftBottom = new PointInfo();
    private PointInfo backRightBottom = new PointInfo();

    public CenterPointInfo getCenterPoint() {
        return centerPoint;
    }

    /**
     * Marker image for the center point, decoded lazily by the methods that show or export it.
     */
    private Bitmap centerPointBitmap;
    private CenterPointInfo centerPoint;
    /**
     * Once the marker has been placed by the user or by setCenterXY, getFinalBitmapRect no longer
     * moves it to the centre of the content bounds.
     */
    private boolean isCenterEdited = false;
    /**
     * Home position of canvasRect, centred in the view at zoom 1; pan clamping and the export
     * paths return the canvas here.
     */
    private float canvasLeft;
    private float canvasTop;
    private float canvasRight;
    private float canvasBottom;
    /**
     * True only until the first onDraw finishes, so the background is drawn once up front.
     */
    private boolean isInit = true;
    /**
     * Last toolbar state reported to the listener: true after onUP, false after onMove.
     */
    private boolean isShowToolbar = true;
    /**
     * Stays true from ACTION_DOWN until the finger moves 2 pixels or more from the down point, so
     * ACTION_UP can tell taps from drags.
     */
    private boolean isClick = true;
    private boolean moveStartIsShow = false;
    private boolean isTextMoving = false;
    /**
     * Set on ACTION_DOWN when the touched figure is already the selected one, so that tap toggles
     * the toolbar.
     */
    private boolean isFigureSlectClick = false;
    private Paint mStagePaint;

    private RectF stageRect;
    /**
     * Figure of type 11 holding the image being edited; drawPens paints it under the strokes and
     * onDraw then skips the plain canvas fill.
     */
    private StickerFigureInfo editImageInfo;
    /**
     * When false, onTouchEvent consumes every event and only reports ACTION_UP to onHideKeyBoard.
     */
    private boolean canTouch = true;
    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }
    /**
     * 500 ms timer that reports onUP; saving a stroke or ending a line drag starts it, and each
     * ACTION_DOWN stops it so a quick new touch cancels the report.
     */
    private TimerHelper mTimerHelper;
    /**
     * Drives the grow animation of a newly added figure; created on first use and reused
     * afterwards.
     */
    private TimerHelper figureStartTimeHelper;
    /**
     * Blocks addFigure until the current grow animation has run its eight ticks.
     */
    private boolean isAddingView = false;
    /**
     * All three constructors delegate to init, so every instance gets the same paints, lists and
     * timer.
     */
    public SketchViewV4(Context context) {
        super(context);
        init(context);
    }

    public SketchViewV4(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SketchViewV4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnTouchClickListener onTouchClickListener;

    /**
     * Dashed white outline drawn around stageRect in background mode.
     */
    private void initStagePaint() {
        mStagePaint = new Paint();
        mStagePaint.setStyle(Paint.Style.STROKE);
        mStagePaint.setStrokeWidth(2);
        mStagePaint.setColor(Color.WHITE);
        mStagePaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
    }

    /**
     * Widths derived from the screen width use integer division, e.g. for a 1080-pixel screen the
     * center guide width is 1080/300 = 3 and the helper box width is 1080/200 = 5.
     */
    private void init(Context context) {
        this.context = context;
        this.screenWitdh = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        rectHelper = new RectHelper(context);
        finalRectF = new RectF();
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenSize = 10;
        penPaint.setStrokeWidth(mPenSize);
        penPaint.setColor(Color.BLACK);
        penPath = new Path();
        backGroundPaint = new Paint();
        mEraserSize = 40;
        // Shared by translatePaint and by the pen paint for paint type 1002, so drawing with it
        // removes pixels from the layer.
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mFigureEditList = new ArrayList<>();
        mDrawingList = new ArrayList<>();
        mTextList = new ArrayList<>();
        // Transparent colour plus CLEAR mode: drawTranslateRect uses it to erase the layer outside
        // canvasRect.
        translatePaint = new Paint();
        translatePaint.setColor(Color.TRANSPARENT);
        translatePaint.setXfermode(clearMode);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0x99e0e2e4);
        centerPaint.setPathEffect(new DashPathEffect(new float[]{20, 12}, 0));
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.STROKE);
        centerPaint.setStrokeWidth(screenWitdh / 300);//线宽
        centerPoint = new CenterPointInfo();
        helpPaint = new Paint();
        helpPaint.setColor(0xffe0e2e4);
        helpPaint.setStyle(Paint.Style.STROKE);
        helpPaint.setAntiAlias(true);
        helpPaint.setStrokeWidth(screenWitdh / 200);
        movePathUtils = new MovePathUtils(context, this);
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);
        mBackgroundVO = new BackgroundVO();
        initStagePaint();
        // Clears no flags and sets anti-aliasing and bitmap filtering on every canvas it is
        // attached to.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //up计时器
        mTimerHelper = new TimerHelper(500, () -> {
            if (onTouchClickListener != null) isShowToolbar = true;
            // Posting through the root view runs the listener call on the UI thread.
            getRootView().post(() -> onTouchClickListener.onUP());
            isShowToolbar = true;
            mTimerHelper.stopTime();
        });
    }

    /**
     * canvasRect is computed from these values only once, in the first onDraw, so calls after that
     * do not move the canvas.
     */
    public void initCavasSize(float width, float height) {
        this.canvasWidth = width;
        this.canvasHeight = height;
    }

    /**
     * Fits the edited image into the canvas, centres it in the view, and turns the stored center
     * offset into a screen position; runs once, from the first onDraw that sees editImageInfo.
     */
    public void initEditBitmapSize() {
        if (editImageInfo != null) {
            // 562 equals the default stageWidth, so the image is first scaled by the view-to-stage
            // ratio.
            float scale = canvasWidth / 562;
            int tempScaleWidth = (int) (editImageInfo.getBitmap().getWidth() * scale);
            int tempScaleHeight = (int) (editImageInfo.getBitmap().getHeight() * scale);
            if (tempScaleWidth > canvasWidth || tempScaleHeight > canvasHeight) {
                // Compares the image's aspect ratio with the 562:900 stage; e.g. a 500x1000 image
                // gives 500*900/562 = 800 < 1000, so it is limited by height: with canvasHeight
                // 1729 it becomes 864 wide and 1729 high.
                int compareHeight = editImageInfo.getBitmap().getWidth() * 900 / 562;
                if (compareHeight < editImageInfo.getBitmap().getHeight()) {
                    tempScaleHeight = (int) canvasHeight;
                    tempScaleWidth =
                            (editImageInfo.getBitmap().getWidth() * tempScaleHeight / editImageInfo.getBitmap().getHeight());
                } else {
                    tempScaleWidth = (int) canvasWidth;
                    tempScaleHeight =
                            (editImageInfo.getBitmap().getHeight() * tempScaleWidth / editImageInfo.getBitmap().getWidth());
                }
            }
            // Half sizes use integer division before conversion to float.
            float left = getWidth() / 2 - tempScaleWidth / 2;
            float right = left + tempScaleWidth;
            float top = getHeight() / 2 - tempScaleHeight / 2;
            float bottom = top + tempScaleHeight;
            // Ratio of displayed width to bitmap width; the stored offsets are in bitmap pixels
            // and are scaled to screen pixels here.
            float tempScale = tempScaleWidth / (float) editImageInfo.getBitmap().getWidth();//放大或缩小的值
            centerPoint.finalX *= tempScale;
            centerPoint.finalY *= tempScale;
            // finalY counts upward from the image centre, so it is subtracted from the canvas
            // centre y; getEditCenterPoint does the reverse conversion.
            rectHelper.updateCenterPotin(centerPoint, canvasRect,
                    canvasRect.centerX() + centerPoint.finalX,
                    canvasRect.centerY() - centerPoint.finalY, getWidth(), getHeight());
            editImageInfo.getBitmapRect().set(0, 0, editImageInfo.getBitmap().getWidth(),
                    editImageInfo.getBitmap().getHeight());
            editImageInfo.getRectF().set(left, top, right, bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: create the layer, redraw it fully or keep the incremental stroke, add
        // texts and editable figures, erase outside canvasRect, copy it to the screen, then draw
        // the screen-only overlays.
        canvas.setDrawFilter(drawFilter);
        // In background mode canvasRect stays empty here and initBackGroundBitmap sizes it when
        // the layer is created.
        if (canvasRect == null) {
            canvasRect = new RectF();
            if (!isBackground) {
                canvasLeft = (getWidth() - canvasWidth) / 2;
                canvasTop = (getHeight() - canvasHeight) / 2;
                canvasRight = (getWidth() + canvasWidth) / 2;
                canvasBottom = (getHeight() + canvasHeight) / 2;
                canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
            }
        }
        //绘制画布背景色
        if (!isBackground && editImageInfo == null) {
            // Filled on the screen canvas, not on the layer, so it shows through the parts of the
            // layer that are transparent or were erased with CLEAR.
            canvas.drawRect(canvasRect, cavasPaint);
        }
        // Sizing the edited image needs getWidth and getHeight, so it waits until the first draw;
        // a full repaint is forced to show it.
        if (editImageInfo != null && !isEditBitmapInit) {
            isEditBitmapInit = true;
            this.needUpdatePen = true;
            initEditBitmapSize();
        }
        // Lazy creation: the view has a real size by the time onDraw runs.
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        //初始化背景
        if (isBackground && isInit) drawBackground(mPenCanvas);
        // Skipping the full redraw keeps the segment onTouchEventMove just drew; the else branch
        // re-arms the flag so the following frame repaints everything.
        if (needUpdatePen) {
            drawPens(mPenCanvas);
        } else needUpdatePen = true;
        if (mTextList.size() > 0) {
            drawTexts();
        }
        // Only editable figures are drawn here; saved ones are painted by drawPens from
        // mDrawingList.
        if (mode == FIGURE_EDIT) {
            drawFigures();
        }
        // Anything drawn outside canvasRect is erased from the layer before the layer is shown.
        drawTranslateRect(mPenCanvas);
        canvas.drawBitmap(mPenBitmap, 0, 0, null);
        // Guide paths and marker are drawn on the screen canvas only, so they never end up in the
        // layer that is exported.
        if (mode == CUT_BITMAP) {
            canvas.drawPath(centerPoint.leftPath, centerPaint);
            canvas.drawPath(centerPoint.topPath, centerPaint);
            canvas.drawPath(centerPoint.rightPath, centerPaint);
            canvas.drawPath(centerPoint.bottomPath, centerPaint);
            canvas.drawBitmap(centerPointBitmap, centerPoint.rect, centerPoint.rectF, null);
        }
        // Dims everything outside stageRect with four bands at alpha 153 of 255 in the paint's
        // default black, above the stage, at both sides of it, and below it, after drawing the
        // dashed stage outline.
        if (isBackground && mSrcBitmap != null) {
            canvas.drawRect(stageRect, mStagePaint);
            backGroundPaint.setAlpha(153);
            canvas.drawRect(0, 0, getWidth(), stageRect.top, backGroundPaint);
            canvas.drawRect(0, stageRect.top, stageRect.left, stageRect.bottom + 1, backGroundPaint);
            canvas.drawRect(stageRect.right, stageRect.top, getWidth(), stageRect.bottom + 1,
                    backGroundPaint);
            canvas.drawRect(0, stageRect.bottom + 1, getWidth(), getHeight(), backGroundPaint);
        }
        isInit = false;
    }

    /**
     * 创建画笔层bitmap,并初始化图形、文本和背景信息
     */
    private void initPenBitmap() {
        // Creation depends on the view size being non-zero, which is why only onDraw and later
        // calls reach this method.
        mPenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mPenCanvas = new Canvas(mPenBitmap);
        mPenCanvas.setDrawFilter(drawFilter);
        // Also replaces the figure and text selection objects and clears the editable figures, so
        // calling this again drops the current selection.
        initFigureBitmap();
        initTextBitmap();
        // In background mode mSrcBitmap must already be set, since its size is read
        // unconditionally.
        if (isBackground) {
            initBackGroundBitmap();
        }
    }

    /**
     * Fits the stage into the view once, using a 0.9 factor passed to CaculatorUtil, then fits the
     * source bitmap into the stage and centres canvasRect in the view.
     */
    private void initBackGroundBitmap() {
        if (stageRect == null) {
            stageRect = new RectF();
            float overSacle =
                    CaculatorUtil.getZoomSpace(stageWidth, stageHeight, getWidth(), getHeight(),
                            0.9f);
            float stageW = stageWidth * overSacle;
            float stageH = stageHeight * overSacle;
            stageRect.set(0, 0, stageW, stageH);
            stageRect.offset((getWidth() - stageW) / 2, (getHeight() - stageH) / 2);
        }
        float overSacle =
                CaculatorUtil.getZoom(mSrcBitmap.getWidth(), mSrcBitmap.getHeight(),
                        stageRect.width(),
                        stageRect.height());
        int resizeW = (int) (mSrcBitmap.getWidth() * overSacle);
        int resizeH = (int) (mSrcBitmap.getHeight() * overSacle);
        // The fitted bitmap size becomes the unzoomed canvas size, so the pinch clamps apply to
        // the image.
        canvasWidth = resizeW;
        canvasHeight = resizeH;
        canvasLeft = (getWidth() - canvasWidth) / 2;
        canvasTop = (getHeight() - canvasHeight) / 2;
        canvasRight = (getWidth() + canvasWidth) / 2;
        canvasBottom = (getHeight() + canvasHeight) / 2;
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
        // Corners start unrotated; flip later rotates and mirrors these points, and drawBackground
        // reads them back.
        backLeftTop.x = canvasRect.left;
        backLeftTop.y = canvasRect.top;
        backRightTop.x = canvasRect.right;
        backRightTop.y = canvasRect.top;
        backLeftBottom.x = canvasRect.left;
        backLeftBottom.y = canvasRect.bottom;
        backRightBottom.x = canvasRect.right;
        backRightBottom.y = canvasRect.bottom;
    }

    private void initFigureBitmap() {
        selectFigureInfo = new SelectFigureInfo();
        rectHelper.initFigureRect();
        selectFigureInfo = new SelectFigureInfo();
        mFigureEditList.clear();
    }

    private void initTextBitmap() {
        selectTextInfo = new SelectTextInfo();
        rectHelper.initTextRect();
    }

    public void setOnTouchClickListener(OnTouchClickListener onTouchClickListener) {
        this.onTouchClickListener = onTouchClickListener;
    }

    private boolean isScaling = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so a second finger arrives as ACTION_POINTER_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        // Touch disabled: every event is consumed, and each lift reports
        // KEY_BORD_AND_SHOW_OTHER_CLICK_DOWN instead of a text index.
        if (!canTouch) {
            if (action == MotionEvent.ACTION_UP) {
                if (onTouchClickListener != null) onTouchClickListener.onHideKeyBoard(KEY_BORD_AND_SHOW_OTHER_CLICK_DOWN);
            }
            return true;
        }
        // A second finger (not while typing) switches to pinch handling until ACTION_UP; in PAINT
        // the stroke so far is committed when allowed and the path reset, so the pinch does not
        // keep drawing.
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 1 && !isTextInputing) {
            isScaling = true;
            if (mode == PAINT) {
                if (paintType == 1001 || mCanEraser) {
                    if (penPointInfos.size() > 1) {
                        saveDrawingPath();
                    }
                }
                penPath.reset();
            }
        }
        // While scaling, every event goes to the detectors; CUT_BITMAP is excluded so the marker
        // drag keeps using the single-finger handlers.
        if (isScaling && mode != CUT_BITMAP) {
            movePathUtils.getGestureDetector().onTouchEvent(event);
            movePathUtils.getScaleDetector().onTouchEvent(event);
            if (action == MotionEvent.ACTION_MOVE) {
                if (onTouchClickListener != null) {
                    onTouchClickListener.onMove();
                    isShowToolbar = false;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Zoom is clamped to 1x..2x of canvasWidth: with canvasWidth 1000 and canvasRect
                // 2400 wide, updateAllScale(2000/2400) shrinks it to 2000.
                isScaling = false;
                if (!isBackground) {
                    if (canvasRect.width() > canvasWidth * 2) {
                        scale = 2;
                        updateAllScale(canvasWidth * 2 / canvasRect.width(), true);
                    } else if (canvasRect.width() < canvasWidth) {
                        scale = 1;
                        updateAllScale(canvasWidth / canvasRect.width(), true);
                    }
                    // Edges that moved inward of the home position are pulled back: with
                    // canvasLeft 40 and canvasRect.left 100, x1 = 60 and updateAllOffset subtracts
                    // it, returning left to 40.
                    float x1 = 0, y1 = 0;
                    if (canvasRect.left > canvasLeft) {
                        x1 = canvasRect.left - canvasLeft;
                    } else if (canvasRect.right < canvasRight) {
                        x1 = canvasRect.right - canvasRight;
                    }
                    if (canvasRect.top > canvasTop) {
                        y1 = canvasRect.top - canvasTop;
                    } else if (canvasRect.bottom < canvasBottom) {
                        y1 = canvasRect.bottom - canvasBottom;
                    }
                    updateAllOffset(x1, y1, true);
                    invalidate();
                } else {
                    if (canvasRect.width() > canvasWidth * 2) {
                        scale = 2;
                        updateAllScale(canvasWidth * 2 / canvasRect.width(), true);
                    } else if (canvasRect.width() < canvasWidth) {
                        scale = 1;
                        updateAllScale(canvasWidth / canvasRect.width(), true);
                    }
                    float x1 = 0, y1 = 0;
                    if (canvasRect.left > stageRect.left) {
                        x1 = canvasRect.left - stageRect.left;
                    } else if (canvasRect.right < stageRect.right) {
                        x1 = canvasRect.right - stageRect.right;
                    }
                    if (canvasRect.top > stageRect.top) {
                        y1 = canvasRect.top - stageRect.top;
                    } else if (canvasRect.bottom < stageRect.bottom) {
                        y1 = canvasRect.bottom - stageRect.bottom;
                    }
                    updateAllOffset(x1, y1, true);
                    invalidate();
                }
                if (onTouchClickListener != null) {
                    onTouchClickListener.onUP();
                    isShowToolbar = true;
                }
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Remembers the toolbar state at touch-down so a drag in NONE can restore it
                    // on lift.
                    moveStartIsShow = isShowToolbar;
                    startX = x;
                    startY = y;
                    onTouchEventDown(x, y);
                    mTimerHelper.stopTime();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves under 2 pixels from the down point are ignored while the gesture is
                    // still a tap, so jitter does not turn a tap into a drag.
                    if (Math.abs(x - startX) < 2 && Math.abs(y - startY) < 2 && isClick) {
                        break;
                    }
                    isClick = false;
                    // Drawing or dragging the marker reports onMove; when a listener is set it is
                    // assumed non-null from here on in this handler.
                    if (mode == PAINT || mode == CUT_BITMAP) {
                        if (onTouchClickListener != null) {
                            onTouchClickListener.onMove();
                            isShowToolbar = false;
                        }
                    }
                    onTouchEventMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap toggles the toolbar in NONE and PAINT; in FIGURE_EDIT only a tap on
                    // empty space, a repeat tap on the selected figure, or a tap in line mode
                    // (which first falls back to 2008) toggles it.
                    if (isClick) {
                        if (mode == NONE || mode == PAINT) {
                            toggerShow();
                        }
                        if (mode == FIGURE_EDIT) {
                            if (figureMode == 2008 || isFigureSlectClick) {
                                toggerShow();
                            } else if (figureMode == 20018) {
                                figureMode = 2008;
                                toggerShow();
                            }
                        }
                    } else {
                        // A finished drag restores the toolbar state seen at touch-down in NONE,
                        // always shows it after a text drag, and after a line drag shows it only
                        // when the 500 ms timer fires.
                        if (mode == NONE) {
                            if (moveStartIsShow) {
                                onTouchClickListener.onUP();
                                isShowToolbar = true;
                            } else {
                                onTouchClickListener.onMove();
                                isShowToolbar = false;
                            }
                        }
                        if (mode == TEXT_EDIT) {
                            onTouchClickListener.onUP();
                            isShowToolbar = true;
                        }
                        if (mode == FIGURE_EDIT && figureMode == 20018) {
                            mTimerHelper.startDelayTime(500);
                        }
                    }
                    if (mode == CUT_BITMAP) {
                        onTouchClickListener.onUP();
                        isShowToolbar = true;
                    }
                    // Runs after the toolbar logic so the mode-specific handler sees the
                    // figureMode chosen above; the flags are reset afterwards for the next
                    // gesture.
                    onTouchEventUp(x, y);
                    isFigureSlectClick = false;
                    isClick = true;
                    break;
            }
            // Updated after the handlers so the next move computes its delta against this
            // position.
            lastX = x;
            lastY = y;
        }
        return true;
    }

    /**
     * 切换是否显示bottombar 2种状态
     */
    private void toggerShow() {
        if (isShowToolbar) {
            onTouchClickListener.onMove();
            isShowToolbar = false;
        } else {
            onTouchClickListener.onUP();
            isShowToolbar = true;
        }
    }

    /**
     * Passed to onHideKeyBoard in place of a text index when touches are disabled.
     */
    private static final int KEY_BORD_AND_SHOW_OTHER_CLICK_DOWN = -99;

    /**
     * 手指点击屏幕时操作,矩形区域的选取操作为操作模式
     */
    private void onTouchEventDown(float x, float y) {
        // Chooses the action for the gesture from the current mode; hit testing is done by
        // RectHelper, which also updates the selection objects.
        switch (mode) {
            case PAINT:
                // Text is hit-tested first, so a press on a text box (30001) switches to TEXT_EDIT
                // and the press does not start a stroke.
                textMode = rectHelper.getTextTouchType(x, y, mTextList,
                        isTextInputing, selectTextInfo);
                if (textMode == 30001) {
                    mode = TEXT_EDIT;
                } else {
                    // A new stroke starts from this point; earlier points are dropped because the
                    // previous stroke was already committed on its ACTION_UP.
                    penPointInfos.clear();
                    penPointInfos.add(new PointInfo(x, y));
                    penPath.moveTo(x, y);
                }
                break;
            case FIGURE_EDIT:
                // figureMode is replaced by the returned touch type; 2008 in line mode becomes
                // 20018 so dragging on empty space creates a new line.
                figureMode = rectHelper.getFigureTouchType(x, y, figureMode, mFigureEditList, selectFigureInfo);//返回选定图形的触摸类型
                if (figureMode == 2008) {
                    if (isDrawingLine) figureMode = 20018;
                } else if (figureMode == 2007) {
                    // Pressing the figure that is already selected marks the gesture so that, if
                    // it stays a tap, the toolbar toggles.
                    if (selectFigureInfo.lastSelectFigureIndex == selectFigureInfo.curSelectFigureIndex) {
                        isFigureSlectClick = true;// 用于点击 按钮按下
                    }
                }
                break;
            case TEXT_EDIT:
                textMode =
                        rectHelper.getTextTouchType(x, y, mTextList, isTextInputing,
                                selectTextInfo);
                // A press that RectHelper classifies as 30007 while the pen is active leaves text
                // editing and starts a stroke at this point.
                if (textMode == 30007 && isDrawingPen) {
                    penPath.reset();
                    penPointInfos.clear();
                    penPointInfos.add(new PointInfo(x, y));
                    penPath.moveTo(x, y);
                    //逻辑：想要在编辑文本之后，移动画笔，同时取消相关矩形框的显示
                    isShowTextHelp = false;
                    invalidate();
                    mode = PAINT;
                }
                break;
            case NONE:
                textMode =
                        rectHelper.getTextTouchType(x, y, mTextList, isTextInputing,
                                selectTextInfo);
                // In NONE only a press on a text box does anything: it enters TEXT_EDIT.
                if (textMode == 30001) {
                    mode = TEXT_EDIT;
                }
                break;
        }
    }

    /**
     * 手指拖动屏幕时操作,判断手势分别为自由手绘,已选区域的移动等
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    private void onTouchEventMove(float x, float y) {
        switch (mode) {
            case NONE:
                //编辑模式下的点击,相当于什么都没发生,点击空白处,应该完全无操作为宜
                isShowFigureHelp = false;
                isShowTextHelp = false;
                break;
            case PAINT:
                //画笔模式下的移动
                isShowTextHelp = false;
                // Guards against a move arriving before the first onDraw created the layer.
                if (mPenBitmap == null) {
                    initPenBitmap();
                }
                // Any paint type other than 1002 always draws; 1002 draws only after something has
                // been committed, since it erases.
                if (paintType != 1002 || mCanEraser) {
                    if (penPointInfos.size() > 0) {
                        penPath.reset();
                        // A repeat of the last point adds nothing, so it is skipped; penPath is
                        // reset anyway because it holds only the newest segment.
                        if (penPointInfos.get(penPointInfos.size() - 1).x == x &&
                                penPointInfos.get(penPointInfos.size() - 1).y == y) {
                            return;
                        }
                        // Each segment is a quadratic from the midpoint of the last two points,
                        // controlled by the last point, to the midpoint of the last and new point;
                        // e.g. (0,0),(10,0), new (20,10) gives moveTo(5,0) and quadTo(10,0,15,5),
                        // so segments join at midpoints.
                        if (penPointInfos.size() > 1) {
                            penPath.moveTo((penPointInfos.get(penPointInfos.size() - 1).x
                                            + penPointInfos.get(penPointInfos.size() - 2).x) / (float) 2,
                                    (penPointInfos.get(penPointInfos.size() - 1).y +
                                            penPointInfos.get(penPointInfos.size() - 2).y) / (float) 2);
                            penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                                    penPointInfos.get(penPointInfos.size() - 1).y,
                                    (x + penPointInfos.get(penPointInfos.size() - 1).x) / (float) 2,
                                    (y + penPointInfos.get(penPointInfos.size() - 1).y) / (float) 2);
                        } else {
                            // With only the down point stored, the segment starts at that point
                            // itself.
                            penPath.moveTo(penPointInfos.get(penPointInfos.size() - 1).x,
                                    penPointInfos.get(penPointInfos.size() - 1).y);
                            penPath.quadTo(penPointInfos.get(penPointInfos.size() - 1).x,
                                    penPointInfos.get(penPointInfos.size() - 1).y,
                                    (x + penPointInfos.get(penPointInfos.size() - 1).x) / (float) 2,
                                    (y + penPointInfos.get(penPointInfos.size() - 1).y) / (float) 2);
                        }
                        // Only the new segment is painted straight onto the layer; clearing
                        // needUpdatePen stops the next onDraw from wiping it before ACTION_UP
                        // commits the stroke.
                        mPenCanvas.drawPath(penPath, penPaint);
                        penPointInfos.add(new PointInfo(x, y));
                        needUpdatePen = false;
                        invalidate();
                    }
                }
                break;
            case FIGURE_EDIT:
                // A drag that began on a figure turns into a drag of that figure (2003) and
                // selects it; starting on a different figure while in line mode draws a new line
                // instead.
                if (figureMode == 2007) {
                    if (selectFigureInfo.curSelectFigureIndex == selectFigureInfo.lastSelectFigureIndex) {
                        figureMode = 2003;
                        selectFigureInfo.lastSelectFigureIndex =
                                selectFigureInfo.curSelectFigureIndex;
                        selectFigureInfo.curSelectFigureInfo =
                                mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
                    } else {
                        if (isDrawingLine) {
                            figureMode = 20018;
                        } else {
                            figureMode = 2003;
                            selectFigureInfo.lastSelectFigureIndex =
                                    selectFigureInfo.curSelectFigureIndex;
                            selectFigureInfo.curSelectFigureInfo =
                                    mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
                        }
                    }
                }
                // Line mode: the first move creates a type 0 figure with width screen width / 100
                // and the current figure colour and selects it; each move recomputes it from the
                // down point to the finger, with false marking a preview.
                if (figureMode == 20018) {
                    isShowFigureHelp = false;
                    if (onTouchClickListener != null) {
                        onTouchClickListener.onMove();
                        isShowToolbar = false;
                    }
                    if (lineInfo == null) {
                        lineInfo = new StickerFigureInfo(0);
                        lineInfo.setLineSize(screenWitdh / 100);
                        lineInfo.getmPaint().setColor(figureColor);
                        mFigureEditList.add(lineInfo);
                        selectFigureInfo.curSelectFigureIndex = mFigureEditList.size() - 1;
                        selectFigureInfo.lastSelectFigureIndex = selectFigureInfo.curSelectFigureIndex;
                        selectFigureInfo.curSelectFigureInfo =
                                mFigureEditList.get(selectFigureInfo.lastSelectFigureIndex);
                    }
                    rectHelper.caculatorLineRect(selectFigureInfo.curSelectFigureInfo,
                            startX, startY, x, y,
                            false);
                    invalidate();
                } else if (figureMode == 2003) {
                    isShowFigureHelp = true;
                    figureMode = 2003;
                    float disX = x - lastX;
                    float disY = y - lastY;
                    if (selectFigureInfo.curSelectFigureInfo != null) {
                        selectFigureInfo.curSelectFigureInfo.getRectF().offset(disX, disY);
                    }
                    invalidate();
                } else if (figureMode == 2004) {
                    isShowFigureHelp = true;
                    figureMode = 2004;
                    float disX = x - lastX;
                    float disY = y - lastY;
                    rectHelper.updateRotateAndScale(selectFigureInfo.curSelectFigureInfo, disX, disY);
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (figureMode >= 20010
                        && figureMode <=
                        20017) {
                    isShowFigureHelp = true;
                    rectHelper.updateFigureScale(selectFigureInfo.curSelectFigureInfo, figureMode, x,
                            y,
                            0);
                    invalidate();
                    lastX = x;
                    lastY = y;
                }//通过画笔移动改变图形的大小
                break;
            case TEXT_EDIT:
                //文本模式下的移动操作
                isShowTextHelp = true;
                // Dragging a text: 30001 becomes 30002 on its first move, and each move offsets
                // the selected text by the delta.
                if (textMode == 30002 || textMode == 30001) {
                    isTextMoving = true;
                    float disX = x - lastX;
                    float disY = y - lastY;
                    textMode = 30002;
                    selectTextInfo.curSelectTextInfo.getRectF().offset(disX, disY);
                    invalidate();
                } else if (textMode == 300010) {
                    isTextMoving = true;
                    textMode = 30002;
                } else if (textMode == 30003) {
                    float dx = (x - lastX);
                    float dy = (y - lastY);
                    rectHelper.updateRotateAndScale(selectTextInfo.curSelectTextInfo, dx, dy);
                    invalidate();
                }
                break;
            case CUT_BITMAP:
                // The marker follows the finger; RectHelper places it relative to canvasRect.
                rectHelper.updateCenterPotin(centerPoint, canvasRect, x, y, getWidth(), getHeight());
                invalidate();
            default:
                break;
        }
    }

    /**
     * 添加图形时的放大动画
     */
    private void startFigureAnimition() {
        if (figureStartTimeHelper == null) {
            figureStartTimeHelper = new TimerHelper(20L, new TimerHelper.TimeProcessor() {
                int i = 0;

                @Override
                public void process() {
                    if (selectFigureInfo == null || selectFigureInfo.curSelectFigureInfo == null)
                        return;
                    RectF figureRecttemp = selectFigureInfo.curSelectFigureInfo.getRectF();
                    RectUtil.scaleRect(figureRecttemp, 1.31f, getWidth(), getHeight());
                    // Posting through the root view requests the redraw on the UI thread.
                    getRootView().post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                    i++;
                    if (i == 8) {
                        figureStartTimeHelper.stopTime();
                        isAddingView = false;
                        i = 0;
                    }
                }
            });
        }
        figureStartTimeHelper.startTime();
    }

    /**
     * 处理屏幕点击弹起事件
     *
     * @param x 横坐标
     * @param y 纵坐标
     */
    private void onTouchEventUp(float x, float y) {
        // Finishes the gesture for the current mode and leaves figureMode or textMode in a resting
        // value.
        switch (mode) {
            case NONE:
                //编辑模式下的点击,相当于什么都没发生,点击空白处,应该完全无操作为宜
                isShowFigureHelp = false;
                isShowTextHelp = false;
                break;
            case PAINT:
                //画笔模式下的操作==理解为画笔已经绘制完成
                if (paintType == 1001 || mCanEraser) {
                    //画笔结束时保存路径
                    saveDrawingPath();
                    needUpdatePen = true;
                    invalidate();
                }
                penPath.reset();
                break;
            case FIGURE_EDIT:
                //图形编辑模式下的操作
                if (figureMode == 20018) {
                    //图形只是显示,不允许编辑
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    if (lineInfo != null) {
                        rectHelper.caculatorLineRect(selectFigureInfo.curSelectFigureInfo,
                                startX, startY, x, y, true);
                    } else {
                        isShowFigureHelp = false;
                    }
                    lineInfo = null;
                    invalidate();
                } else if (figureMode == 2003) {
                    //将图形进入静止矩形框
                    isShowFigureHelp = true;
                    figureMode = 2002;
                } else if (figureMode ==
                        2007) {
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    selectFigureInfo.lastSelectFigureIndex =
                            selectFigureInfo.curSelectFigureIndex;
                    selectFigureInfo.curSelectFigureInfo =
                            mFigureEditList.get(selectFigureInfo.lastSelectFigureIndex);
                    invalidate();
                } else if (figureMode == 2008) {
                    isShowFigureHelp = false;
                    figureMode = 2001;
                    selectFigureInfo.lastSelectFigureIndex = -1;
                    selectFigureInfo.curSelectFigureIndex = -1;
                    selectFigureInfo.curSelectFigureInfo = null;
                    invalidate();
                } else {
                    isShowFigureHelp = true;
                    figureMode = 2002;
                    invalidate();
                }
                break;
            case TEXT_EDIT:
                //文本模式下的点击操作
                isTextInputing = false;
                isTextMoving = false;
                if (textMode == 30002) {
                    isShowTextHelp = true;
                    invalidate();
                } else if (textMode == 30008) {
                    isShowTextHelp = true;
                    copyTextView();
                } else if (textMode == 30004) {
                    clearTextContent();
                    invalidate();
                } else if (textMode == 300010) {
                    isTextInputing = true;
                    invalidate();
                    if (onTouchClickListener != null && selectTextInfo.curSelectTextInfo != null)
                        onTouchClickListener.onShowKeyBoard(selectTextInfo.curSelectTextIndex,
                                selectTextInfo.curSelectTextInfo.getRectF().bottom);
                } else if (textMode == 30001) {
                    isShowTextHelp = true;
                    invalidate();
                } else if (textMode == 30007) {
                    isShowTextHelp = false;
                    if (isDrawingPen) {
                        mode = PAINT;
                    } else {
                        mode = NONE;
                    }
                    invalidate();
                    if (onTouchClickListener != null)
                        onTouchClickListener.onHideKeyBoard(selectTextInfo.curSelectTextIndex);
                }
                break;
            case CUT_BITMAP:
                // The final position counts as user-placed, so exports stop centring the marker on
                // the content bounds.
                isCenterEdited = true;
                rectHelper.updateCenterPotin(centerPoint, canvasRect, x, y, getWidth(), getHeight());
                invalidate();
            default:
                break;
        }
    }

    /**
     * 增加图形
     *
     * @param type 图形类型
     */
    public void addFigure(int type) {
        if (!isAddingView) {
            isAddingView = true;
            isShowFigureHelp = true;
            figureMode = 2002;
            isDrawingLine = false;
            if (onTouchClickListener != null) onTouchClickListener.onStopDrawingLine();
            StickerFigureInfo info = new StickerFigureInfo(type);
            info.getmPaint().setColor(figureColor);
            // Type 6 gets a triangle whose height is 0.866 of its width: for a 1080 screen width
            // 324/8 = 40.5 wide and about 35.1 high.
            if (info.getType() == 6) {
                float width = (float) (screenWitdh * 0.3);
                float radius = width / 8;
                float tempH = (float) (radius * 0.866);
                info.getRectF().set(getWidth() / 2 - radius / 2, getHeight() / 2 - (tempH / 2),
                        getWidth() / 2 + radius / 2, getHeight() / 2 + tempH / 2);
            } else {
                // Other types start as a square with half side screen width / 64 in integer
                // division, e.g. 1080/64 = 16, so 32 pixels.
                info.getRectF().set(getWidth() / 2 - screenWitdh / 64,
                        getHeight() / 2 - screenWitdh / 64,
                        getWidth() / 2 + screenWitdh / 64, getHeight() / 2 + screenWitdh / 64);
            }
            mFigureEditList.add(info);
            selectFigureInfo.curSelectFigureIndex = mFigureEditList.size() - 1;
            selectFigureInfo.lastSelectFigureIndex = mFigureEditList.size() - 1;
            selectFigureInfo.curSelectFigureInfo =
                    mFigureEditList.get(selectFigureInfo.curSelectFigureIndex);
            startFigureAnimition();
        }

    }

    /**
     * 增加文本,传入文本内容,默认加入即将编辑的状态
     */
    public void addText(String strings) {
        StickerTextInfo info =
                new StickerTextInfo(strings, getWidth(), getHeight(), screenWitdh / 20);
        info.getmPaint().setColor(textColor);
        info.getBackGroundPaint().setColor(textBackGroundColor);
        info.updateRect();
        mTextList.add(info);
        selectTextInfo.curSelectTextIndex = mTextList.size() - 1;
        selectTextInfo.curSelectTextInfo =
                mTextList.get(selectTextInfo.curSelectTextIndex);
        // *************setMode(TEXT_EDIT)时会更改其他状态*************
        mode = TEXT_EDIT;
        isShowTextHelp = true;
        isTextInputing = true;
        isDrawingPen = false;
        invalidate();
    }

    /**
     * 背景颜色
     *
     * @param backGroundColor 背景色
     */
    public void setBacGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
        cavasPaint.setColor(backGroundColor);
        invalidate();
    }

    public boolean isDrawingLine() {
        return isDrawingLine;
    }

    /**
     * 图形第一次进入 链接或者画线 图形编辑状态时
     *
     * @param drawingLine whether is drawing line
     */
    public void setIsDrawingLine(boolean drawingLine) {
        isDrawingLine = drawingLine;
        isShowFigureHelp = false;
        if (isDrawingLine) {
            figureMode = 20018;
            selectFigureInfo.curSelectFigureInfo = null;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureIndex = -1;
        } else {
            figureMode = 2001;
        }
        invalidate();
    }

    /**
     * 图形起动时设置图形色彩
     *
     * @param figureColor 图形色彩
     */
    public void setFigureColor(int figureColor) {
        this.figureColor = figureColor;
        if (figureMode == 2002) {
            if (selectFigureInfo != null && selectFigureInfo.curSelectFigureInfo != null)
                selectFigureInfo.curSelectFigureInfo.getmPaint().setColor(figureColor);
        }
        invalidate();
    }

    /**
     * Replaces the selected text's content and recomputes its rectangle; does nothing but repaint
     * when no text is selected.
     */
    public void setChangeText(String text) {
        if (selectTextInfo != null && selectTextInfo.curSelectTextInfo != null) {
            selectTextInfo.curSelectTextInfo.setmText(text);
            LogUtils.d("sel:" + selectTextInfo + ":" + selectTextInfo.curSelectTextIndex);
            selectTextInfo.curSelectTextInfo.updateRect();
        }
        invalidate();
    }

    /**
     * 文字输入状态设置
     *
     * @param textInput whether is inputing text
     */
    public void setTextInputing(boolean textInput) {
        isTextInputing = textInput;
        invalidate();
    }

    /**
     * 设置文本的color type
     *
     * @param colorType whether is set textColor or textBackColor
     */
    public void setTextColorType(int colorType) {
        textColorType = colorType;
    }

    /**
     * Applies the colours held in the value object to the selected text only.
     */
    public void setTextColor(TextVO vo) {
        if (selectTextInfo.curSelectTextInfo != null) {
            selectTextInfo.curSelectTextInfo.setColor(vo);
            invalidate();
        }
    }

    /**
     * 文本颜色设置
     *
     * @param textColor color
     */
    public void setTextColor(int textColor) {
        if (textColorType == 4000) {
            this.textColor = textColor;
        } else {
            textBackGroundColor = textColor;
        }
        if (selectTextInfo.curSelectTextInfo != null) {
            selectTextInfo.curSelectTextInfo.getmPaint().setColor(this.textColor);
            selectTextInfo.curSelectTextInfo.getBackGroundPaint().setColor(textBackGroundColor);
            invalidate();
        }
    }

    /**
     * The size is stored for later; it reaches the paint now only for paint type 1001, otherwise
     * setPaintType applies it on the next switch to 1001.
     */
    public void setPaintWitdh(int witdh) {
        mPenSize = witdh;
        if (paintType == 1001) {
            penPaint.setStrokeWidth(witdh);
        }
    }

    /**
     * 传入画笔颜色,设置画笔
     */
    public void setPaintColor(int color) {
        // Affects strokes not yet committed; saveDrawingPath copies the paint, so committed
        // strokes keep their colour.
        penPaint.setColor(color);
    }

    /**
     * 清屏时删除所有图形
     */
    public void clearAllPath() {
        mFigureEditList.clear();
        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureIndex = -1;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureInfo = null;
        }
        if (selectTextInfo != null) {
            selectTextInfo.curSelectTextIndex = -1;
            selectTextInfo.curSelectTextInfo = null;
        }
        isShowFigureHelp = false;
        invalidate();
    }

    /**
     * 删除此文本内容
     */
    public void clearTextContent() {
        isShowTextHelp = false;
        mTextList.remove(selectTextInfo.curSelectTextIndex);
        selectTextInfo.curSelectTextIndex = -1;
        selectTextInfo.curSelectTextInfo = null;
    }

    /**
     * 删除选中的图形
     */
    public void deleteFigure() {
        if (selectFigureInfo.curSelectFigureInfo != null) {
            mFigureEditList.remove(selectFigureInfo.curSelectFigureInfo);
            selectFigureInfo.curSelectFigureInfo = null;
        }
        isShowFigureHelp = false;
        invalidate();
    }

    /**
     * 复制此类文本内容
     */
    public void copyTextView() {
        if (selectTextInfo != null && selectTextInfo.curSelectTextInfo != null) {
            StickerTextInfo info = selectTextInfo.curSelectTextInfo.copy();
            mTextList.add(info);
            selectTextInfo.curSelectTextIndex = mTextList.size() - 1;
            selectTextInfo.curSelectTextInfo =
                    mTextList.get(selectTextInfo.curSelectTextIndex);
            invalidate();
        }
    }

    public StickerTextInfo getSelectText() {
        return selectTextInfo.curSelectTextInfo;
    }

    /**
     * 将画笔的path记录在数组中,让图片随着手指动起来
     */
    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>();
        }
        if (penPointInfos.size() < 2) {
            return;
        }
        // Starts the delayed onUP report; a new ACTION_DOWN within 500 ms stops it.
        mTimerHelper.startDelayTime(500);
        Paint defaultPaint = new Paint(penPaint);
        defaultPaint.setAntiAlias(true);
        StickerFigureInfo info = new StickerFigureInfo(99);
        info.getPointInfos().addAll(penPointInfos);
        info.setPaintType(paintType);
        info.setmPaint(defaultPaint);
        // RectUtil computes the stroke's rectangle from its points, which flip mirrors along with
        // the points.
        RectUtil.getPathRect(info);
        mDrawingList.add(info);
        mCanEraser = true;
    }

    /**
     * 撤销操作
     */
    public void revokePen() {
        if (mDrawingList != null && mDrawingList.size() > 0) {
            if (mPenBitmap != null) {
                int size = mDrawingList.size();
                mPenBitmap.eraseColor(Color.TRANSPARENT);
                mDrawingList.remove(size - 1);
                if (mDrawingList.size() == 0) {
                    mCanEraser = false;
                }
                needUpdatePen = true;
                invalidate();
            }
        }
    }

    /**
     * Draws the source bitmap into canvasRect with the rotation and mirroring read from the
     * tracked corner points.
     */
    private void drawBackground(Canvas canvas) {
        canvas.save();
        Matrix mMatrix = new Matrix();
        Rect rect = new Rect(0, 0, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        RectF canvasRectTemp = new RectF(canvasRect);
        // For quarter turns the destination has width and height swapped around the same centre,
        // e.g. a 600x800 rect centred at (540,960) becomes 800x600 with left 140 and top 660, and
        // the matrix turns it back.
        if (mBackgroundVO.getRotate() == 90 || mBackgroundVO.getRotate() == 270) {
            canvasRectTemp.left = canvasRect.centerX() - canvasRect.height() / 2;
            canvasRectTemp.top = canvasRect.centerY() - canvasRect.width() / 2;
            canvasRectTemp.right = canvasRectTemp.left + canvasRect.height();
            canvasRectTemp.bottom = canvasRectTemp.top + canvasRect.width();
        }
        // 由左上、右上、左下三个顶点的位置确定旋转角度和翻转方向
        float rotateFloat = 0;
        float flipX = 1, flipY = 1;
        // Corners on one row mean 0 or 180 degrees: top-left above bottom-left is 0, else 180;
        // mirroring in x shows as top-left lying on the wrong side of top-right.
        if (backLeftTop.y == backRightTop.y) {
            if (backLeftTop.y < backLeftBottom.y) {
                if (backLeftTop.x > backRightTop.x) {
                    flipX = -1;
                }
            } else {
                rotateFloat = 180;
                if (backLeftTop.x < backRightTop.x) {
                    flipX = -1;
                }
            }
        } else if (backLeftTop.y < backRightTop.y) {
            rotateFloat = 90;
            if (backLeftTop.x < backLeftBottom.x) {
                flipY = -1;
            }
        } else {
            rotateFloat = 270;
            if (backLeftTop.x > backLeftBottom.x) {
                flipY = -1;
            }
        }

        // Mirroring is applied before rotation, both about the destination centre; setMatrix
        // replaces the canvas matrix inside the save/restore pair.
        mMatrix.postScale(flipX, flipY, canvasRectTemp.centerX(), canvasRectTemp.centerY());
        mMatrix.postRotate(rotateFloat, canvasRectTemp.centerX(), canvasRectTemp.centerY());
        canvas.setMatrix(mMatrix);
        canvas.drawBitmap(mSrcBitmap, rect, canvasRectTemp, null);
        canvas.restore();
    }

    /**
     * Full repaint: clears the layer, paints the background or edited image, then every committed
     * item in list order.
     */
    private void drawPens(Canvas canvas) {
        mPenBitmap.eraseColor(Color.TRANSPARENT);
        if (isBackground) {
            // 这边将处理背景
            drawBackground(canvas);
        } else if (editImageInfo != null) {
            canvas.save();
            canvas.drawBitmap(editImageInfo.getBitmap(), editImageInfo.getBitmapRect(),
                    editImageInfo.getRectF(), null);
            canvas.restore();
        }
        for (int i = 0; i < mDrawingList.size(); i++) {
            if (mDrawingList.get(i).getType() == 99) {
                canvas.save();
                Matrix mMatrix = new Matrix();
                // For quarter-turn rotations a mirrored item is turned a further 180 degrees and
                // its flip flags are cleared; the change is stored on the item, so it happens
                // once.
                if (mDrawingList.get(i).getCavasRotate() % 180 != 0) {
                    if (mDrawingList.get(i).isFlipX() || mDrawingList.get(i).isFlipY()) {
                        mDrawingList.get(i).setCavasRotate(mDrawingList.get(i).getCavasRotate() + 180);
                        mDrawingList.get(i).setFlipX(false);
                        mDrawingList.get(i).setFlipY(false);
                    }
                }
                mDrawingList.get(i).getPath().reset();
                // The path is rebuilt from the points: start at the first, then for each inner
                // point a quadratic controlled by it ending at the midpoint to the next, e.g.
                // three points give moveTo(p0) and quadTo(p1, mid(p1,p2)).
                for (int j = 0; j < mDrawingList.get(i).getPointInfos().size() - 1; j++) {
                    if (j == 0) {
                        mDrawingList.get(i).getPath().moveTo(mDrawingList.get(i).getPointInfos().get(j).x,
                                mDrawingList.get(i).getPointInfos().get(j).y);
                    } else {
                        mDrawingList.get(i).getPath().quadTo(mDrawingList.get(i).getPointInfos().get(j).x,
                                mDrawingList.get(i).getPointInfos().get(j).y,
                                (mDrawingList.get(i).getPointInfos().get(j).x
                                        + mDrawingList.get(i).getPointInfos().get(j + 1).x) / 2,
                                (mDrawingList.get(i).getPointInfos().get(j).y
                                        + mDrawingList.get(i).getPointInfos().get(j + 1).y) / 2);
                    }
                }
                // Items are rotated about the view centre by the rotation flip has accumulated on
                // them.
                mMatrix.postRotate(mDrawingList.get(i).getCavasRotate(), getWidth() / 2, getHeight() / 2);
                canvas.setMatrix(mMatrix);
                // Stroke width is multiplied by the accumulated zoom for this draw and restored
                // afterwards, e.g. width 10 at zoom 2 draws 20 and the stored paint stays 10.
                float strokewidth = mDrawingList.get(i).getmPaint().getStrokeWidth();
                mDrawingList.get(i).getmPaint().setStrokeWidth(mDrawingList.get(i).getmPaint().getStrokeWidth()
                        * mDrawingList.get(i).getTextScale());
                canvas.drawPath(mDrawingList.get(i).getPath(), mDrawingList.get(i).getmPaint());
                mDrawingList.get(i).getmPaint().setStrokeWidth(strokewidth);
                canvas.restore();
            } else {
                // Saved figures take the same path as editable ones but with isEdit false.
                drawFigure(canvas, mDrawingList.get(i), false);
            }
        }
    }

    /**
     * Editable figures and the selection helper are drawn onto the layer every frame while in
     * FIGURE_EDIT.
     */
    private void drawFigures() {
        for (int i = 0; i < mFigureEditList.size(); i++) {
            drawFigure(mPenCanvas, mFigureEditList.get(i), true);
        }
        if (isShowFigureHelp) {
            if (mFigureEditList != null && mFigureEditList.size() > 0) {
                drawFigureHelp(mPenCanvas);
            }
        }
    }

    /**
     * Reused for every triangle and reset before each use.
     */
    private Path linePath;

    /**
     * 画图形
     *
     * @param canvas 画布
     * @param info   图形
     * @param isEdit 是否编辑模式
     */
    private void drawFigure(Canvas canvas, StickerFigureInfo info, boolean isEdit) {
        if (info == null) {
            return;
        }
        canvas.save();
        // Type 0 gets a helper box taller than its rect by screen height / 50 on each side, e.g.
        // 38 pixels on a 1920-pixel screen.
        if (info.getType() == 0) {
            int height = screenHeight / 50;
            info.getHelpRect().set(info.getRectF().left, info.getRectF().top - height,
                    info.getRectF().right, info.getRectF().bottom + height);
        } else {
            info.getHelpRect().set(info.getRectF().left, info.getRectF().top,
                    info.getRectF().right, info.getRectF().bottom);
        }
        // Saved figures get the canvas rotation from flip, with the same quarter-turn mirroring
        // rule as strokes.
        if (!isEdit) {
            Matrix mMatrix = new Matrix();
            if (info.getCavasRotate() % 180 != 0) {
                if (info.isFlipX() || info.isFlipY()) {
                    info.setCavasRotate(info.getCavasRotate() + 180);
                    info.setFlipX(false);
                    info.setFlipY(false);
                }
            }
            mMatrix.postRotate(info.getCavasRotate(), getWidth() / 2, getHeight() / 2);
            canvas.setMatrix(mMatrix);
        }
        // Saved triangles skip their own rotation because saveFigure already rotated their stored
        // corner points.
        if (info.getType() != 6 || isEdit) {
            canvas.rotate(info.getmRotateAngle(), info.getHelpRect().centerX(),
                    info.getHelpRect().centerY());
        }
        switch (info.getType()) {
            case 3:
                canvas.drawRect(info.getRectF(), info.getmPaint());
                break;
            case 1:
                // Corner radius is a quarter of the shorter side, e.g. 25 for a 200x100 rect.
                float radius = (float) (Math.min(info.getRectF().width(),
                        info.getRectF().height()) * 0.25);
                canvas.drawRoundRect(info.getRectF(), radius, radius, info.getmPaint());
                break;
            case 4:
                canvas.drawOval(info.getRectF(), info.getmPaint());
                break;
            case 0:
                canvas.drawRect(info.getRectF(), info.getmPaint());
                break;
            case 6:
                if (linePath == null) {
                    linePath = new Path();
                }
                // An editable triangle is built from its rect (bottom-left, top-middle,
                // bottom-right); a saved one from the three points saveFigure stored.
                if (isEdit) {
                    linePath.reset();
                    linePath.moveTo(info.getRectF().left, info.getRectF().bottom);
                    linePath.lineTo((info.getRectF().left + info.getRectF().right) / 2,
                            info.getRectF().top);
                    linePath.lineTo(info.getRectF().right, info.getRectF().bottom);
                    linePath.lineTo(info.getRectF().left, info.getRectF().bottom);
                    canvas.drawPath(linePath, info.getmPaint());
                } else {
                    linePath.reset();
                    linePath.moveTo(info.getPointInfos().get(0).x,
                            info.getPointInfos().get(0).y);
                    linePath.lineTo(info.getPointInfos().get(1).x,
                            info.getPointInfos().get(1).y);
                    linePath.lineTo(info.getPointInfos().get(2).x,
                            info.getPointInfos().get(2).y);
                    linePath.lineTo(info.getPointInfos().get(0).x,
                            info.getPointInfos().get(0).y);
                    canvas.drawPath(linePath, info.getmPaint());
                }
                break;
            default:
                break;
        }
        canvas.restore();
    }

    /**
     * 绘制图形的辅助框
     */
    private void drawFigureHelp(Canvas canvas) {
        if (selectFigureInfo != null &&
                selectFigureInfo.curSelectFigureInfo != null) {
            rectHelper.updateFigureHelpRect(selectFigureInfo.curSelectFigureInfo.getHelpRect());
            canvas.save();
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(),
                    selectFigureInfo.curSelectFigureInfo.getHelpRect().centerX(),
                    selectFigureInfo.curSelectFigureInfo.getHelpRect().centerY());
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(), getWidth() / 2, getHeight() / 2);
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(), selectFigureInfo.curSelectFigureInfo.getScaleY(),
                        getWidth() / 2, getHeight() / 2);
            } else {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(), selectFigureInfo.curSelectFigureInfo.getScaleX(),
                        getWidth() / 2, getHeight() / 2);
            }
            canvas.drawRect(selectFigureInfo.curSelectFigureInfo.getHelpRect(), helpPaint);
            rectHelper.drawFigureHelp(canvas, selectFigureInfo.curSelectFigureInfo.getType(),
                    helpPaint);
            canvas.restore();
        }
    }

    /**
     * Texts are drawn onto the layer each frame; the helper box is drawn when enabled and a text
     * is selected.
     */
    private void drawTexts() {
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        if (isShowTextHelp) {
            if (mTextList != null && mTextList.size() > 0) {
                drawTextHelp();
            }
        }
    }

    /**
     * 绘制文本
     *
     * @param canvas 画布
     * @param info   文本内容
     */
    private void drawText(Canvas canvas, StickerTextInfo info) {
        if (info.getStrings() == null || info.getStrings().size() == 0) {
            return;
        }
        info.getmPaint().setTextSize(info.textSize * info.getScale());
        info.updateRect();
        Paint.FontMetricsInt fontMetrics = info.getmPaint().getFontMetricsInt();
        // Line height in pixels from the font's top and bottom extents; each following line moves
        // down by this amount.
        int rectHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
        int updatePadding = screenWitdh / 50;
        float padding;
        // Padding grows with scale toward twice the base: base 1080/50 = 21, scale 1 gives 1.5*21
        // = 31.5, scale 3 gives 1.75*21 = 36.75.
        if (info.getScale() < 1) {
            padding = updatePadding;
        } else {
            float p = 1 / (info.getScale() + 1);
            padding = (2 - p) * updatePadding;
        }

        // 重绘辅助框
        info.getHelpRect().set(info.getRectF().left - padding, info.getRectF().top - padding,
                info.getRectF().right + padding, info.getRectF().bottom + padding);
        canvas.save();
        canvas.rotate(info.getmRotateAngle(), info.getHelpRect().centerX(),
                info.getHelpRect().centerY());
        // 第一行文字的baseline
        float baseY =
                info.getRectF().top + rectHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        //处理文字背景
        rectHelper.drawTextBackGround(canvas, info);
        for (int i = 0; i < info.getStrings().size(); i++) {
            canvas.drawText(info.getStrings().get(i), info.getRectF().left, baseY,
                    info.getmPaint());
            baseY = baseY + rectHeight;
        }
        canvas.restore();
    }

    /**
     * 绘制文本辅助框
     */
    private void drawTextHelp() {
        // Draws the selected text's helper box; the extra handles are hidden while the text is
        // being dragged.
        if (selectTextInfo != null && selectTextInfo.curSelectTextInfo != null) {
            rectHelper.updateTextHelpRect(selectTextInfo.curSelectTextInfo.getHelpRect());
            mPenCanvas.save();
            mPenCanvas.rotate(selectTextInfo.curSelectTextInfo.getmRotateAngle(),
                    selectTextInfo.curSelectTextInfo.getHelpRect().centerX(),
                    selectTextInfo.curSelectTextInfo.getHelpRect().centerY());
            mPenCanvas.drawRect(selectTextInfo.curSelectTextInfo.getHelpRect(), helpPaint);
            if (!isTextMoving) {
                rectHelper.drawTextHelp(mPenCanvas, helpPaint);
            }
            mPenCanvas.restore();
        }
    }

    public int getPaintType() {
        return paintType;
    }


    /**
     * Repeated values are ignored; 1001 clears the xfermode and uses the pen size, 1002 uses CLEAR
     * and the eraser size so strokes remove pixels, other values change only the stored type.
     */
    public void setPaintType(int penType) {
        if (paintType == penType) return;
        paintType = penType;
        if (paintType == 1001) {
            penPaint.setXfermode(null);
            penPaint.setStrokeWidth(mPenSize);
        } else if (paintType == 1002) {
            penPaint.setXfermode(clearMode);
            penPaint.setStrokeWidth(mEraserSize);
        }
    }

    /**
     * In background mode this must be called before the first draw, because the layer setup reads
     * the bitmap's size.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        mSrcBitmap = bitmap;
    }

    /**
     * 设置图片的缩放比例
     *
     * @param offsetScale scale
     */
    public void setScale(float offsetScale) {
        scale = scale * offsetScale;
        updateAllScale(offsetScale, true);
        invalidate();
    }

    /**
     * 设置图片的偏移量，包括图片、文字、图形、画笔
     *
     * @param offsetDx px水平偏移量
     * @param offsetDy px垂直偏移量
     */
    public void setOffset(float offsetDx, float offsetDy) {
        updateAllOffset(offsetDx, offsetDy, true);
        invalidate();
    }

    /**
     * 更新所有图形
     *
     * @param disX x offset
     * @param disY y offset
     */
    private void updateAllOffset(float disX, float disY, boolean isText) {
        float currentX = disX;
        float currentY = disY;
        canvasDx = canvasDx + currentX;
        canvasDy = canvasDy + currentY;
        needUpdatePen = true;
        for (StickerFigureInfo p : mDrawingList) {
            float supdateX = 0, updateY = 0;
            // Committed items are drawn rotated, so the displacement is turned into their frame:
            // at 90 degrees, disX 10 and disY 0 give supdateX 0 and updateY -10, raising each
            // point's y by 10.
            if (p.getCavasRotate() == 90) {
                supdateX = currentY;
                updateY = -currentX;
            } else if (p.getCavasRotate() == 180) {
                supdateX = -currentX;
                updateY = -currentY;
            } else if (p.getCavasRotate() == 270) {
                supdateX = -currentY;
                updateY = currentX;
            } else {
                supdateX = currentX;
                updateY = currentY;
            }
            // Strokes and saved triangles store points, so the points are shifted and the path is
            // cleared to be rebuilt at the next draw; other figures shift their rect.
            if (p.getType() == 99 || p.getType() == 6) {
                p.getPath().reset();
                for (int i = 0; i < p.getPointInfos().size(); i++) {
                    p.getPointInfos().get(i).set(p.getPointInfos().get(i).x - supdateX, p.getPointInfos().get(i).y - updateY);
                }
            } else {
                p.getRectF().offset(-supdateX, -updateY);
            }
        }
        // Editable figures, texts, the edited image and canvasRect are not rotated, so they take
        // the displacement unchanged.
        for (StickerFigureInfo p : mFigureEditList) {
            p.getRectF().offset(-currentX, -currentY);
        }
        if (isText)
            for (StickerTextInfo p : mTextList) {
                p.getRectF().offset(-currentX, -currentY);
            }
        if (editImageInfo != null) {
            editImageInfo.getRectF().offset(-currentX, -currentY);
        }
        canvasRect.offset(-currentX, -currentY);
        //重置依赖canvasRect大小的center点的值
        rectHelper.updateCenterPotin(centerPoint, canvasRect, centerPoint.x - currentX,
                centerPoint.y - currentY, getWidth(), getHeight());
    }

    //通过双指操作改变图形的大小
    private void updateAllScale(float scale, boolean isText) {
        float currentScale = scale;
        needUpdatePen = true;
        for (StickerFigureInfo p : mDrawingList) {
            if (p.getType() == 99 || p.getType() == 6) {
                p.setTextScale(p.getTextScale() * currentScale);
                p.getPath().reset();
                for (int i = 0; i < p.getPointInfos().size(); i++) {
                    // x*s - w*(s-1)/2 equals cx + (x - cx)*s, scaling about the view centre; e.g.
                    // w 1000, s 2, x 600 gives 700.
                    p.getPointInfos().get(i).set((p.getPointInfos().get(i).x * currentScale) - ((getWidth() * (currentScale - 1)) / 2),
                            (p.getPointInfos().get(i).y * currentScale) - ((getHeight() * (currentScale - 1)) / 2));
                }
            } else {
                RectUtil.scaleRect(p.getRectF(), currentScale, getWidth(), getHeight());
            }
        }
        for (StickerFigureInfo p : mFigureEditList) {
            RectUtil.scaleRect(p.getRectF(), currentScale, getWidth(), getHeight());
        }
        if (isText)
            for (StickerTextInfo p : mTextList) {
                RectUtil.scaleRect(p.getRectF(), currentScale, getWidth(), getHeight());
                p.setScale(currentScale);
            }
        if (editImageInfo != null) {
            RectUtil.scaleRect(editImageInfo.getRectF(), currentScale, getWidth(), getHeight());
        }
        RectUtil.scaleRect(canvasRect, currentScale, getWidth(), getHeight());
        //重置依赖canvasRect大小的center点的值
        float currentX = (centerPoint.x * currentScale) - ((getWidth() * (currentScale - 1)) / 2);
        float currentY = (centerPoint.y * currentScale) - ((getHeight() * (currentScale - 1)) / 2);
        rectHelper.updateCenterPotin(centerPoint, canvasRect, currentX, currentY, getWidth(), getHeight());
    }

    /**
     * 获取CutoutBitmapInfo的数据结构=缩放比例,中心偏移量,抠出的图片存入EditorBitmapCache
     */
    public CutoutBitmapInfo getCutoutBitmapInfo() {
        CutoutBitmapInfo cutoutBitmapInfo = new CutoutBitmapInfo();
        Bitmap tempPen = getCutBitmap();
        if (tempPen == null) {
            return null;
        }
        cutoutBitmapInfo.setScale(finalRectF.width() / getWidth());
        cutoutBitmapInfo
                .setCutOutX(-finalRectF.left + getWidth() / 2);
        cutoutBitmapInfo
                .setCutOutY(-finalRectF.top + getHeight() / 2);
        // The trimmed layer is stored in the shared cache rather than returned.
        EditorBitmapCache.getInstance().put("INPUT_BITMAP", BitmapUtil.removeTransparency(tempPen));
        return cutoutBitmapInfo;
    }

    /**
     * The first call only records the bitmap and leaves sizing to the first onDraw; later calls
     * replace it at its pixel size centred in the view and clear all strokes, figures, texts and
     * modes.
     */
    public void addEditBitmap(Bitmap editBitmap) {
        if (editImageInfo == null) {
            editImageInfo = new StickerFigureInfo(11);
            editImageInfo.getBitmapRect().set(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            editImageInfo.initBitmap(editBitmap);
        } else {
            editImageInfo.setBitmap(editBitmap);
            editImageInfo.getBitmapRect().set(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            float left = getWidth() / 2 - editBitmap.getWidth() / 2;
            float right = left + editBitmap.getWidth();
            float top = getHeight() / 2 - editBitmap.getHeight() / 2;
            float bottom = top + editBitmap.getHeight();
            editImageInfo.getRectF().set(left, top, right, bottom);
            needUpdatePen = true;
            reset();
            invalidate();
        }
    }

    /**
     * Empties every content list and selection and returns to NONE with figureMode 2001; the
     * edited image is kept.
     */
    private void reset() {
        if (mFigureEditList != null) mFigureEditList.clear();
        if (mTextList != null) mTextList.clear();
        if (mDrawingList != null) mDrawingList.clear();
        isShowTextHelp = false;
        isDrawingPen = false;
        figureMode = 2001;
        mode = NONE;
        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureInfo = null;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureIndex = -1;
        }
        if (selectTextInfo != null) {
            selectTextInfo.curSelectTextInfo = null;
            selectTextInfo.curSelectTextIndex = -1;
        }
    }

    /**
     * Renders the content at stage width from the home position, finds its bounds, then scales and
     * moves everything back; returns null when the bounds are empty.
     */
    public Bitmap getFinalSkectchBitmap() {
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        // stageWidth is int and canvasWidth float, so the ratio is fractional; e.g. canvasWidth
        // 1000 at zoom 2 gives .562/2 = .281, bringing a 2000-wide canvas to 562.
        float scaleSize = stageWidth / canvasWidth;//放大或缩小的值
        updateAllScale(scaleSize * 1 / scale, true);
        updateAllOffset(canvasRect.centerX() - (canvasLeft + canvasRight) / (float) 2, canvasRect.centerY() - (canvasTop + canvasBottom) / (float) 2, true);
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        drawTranslateRect(mPenCanvas);
        getFinalBitmapRect();
        if (finalRectF.width() == 0 || finalRectF.height() == 0) {
            scale = 1;
            canvasDx = 0;
            canvasDy = 0;
            updateAllScale(1 / scaleSize, true);
            updateAllOffset(canvasRect.centerX() - getWidth() / 2, canvasRect.centerY() - getHeight() / 2, true);
            invalidate();
            return null;
        }
        // Zoom and pan are reset before the inverse transform; invalidate only schedules a redraw,
        // so the layer still holds the export render when it is trimmed below.
        scale = 1;
        canvasDx = 0;
        canvasDy = 0;
        updateAllScale(1 / scaleSize, true);
        updateAllOffset(canvasRect.centerX() - getWidth() / 2, canvasRect.centerY() - getHeight() / 2, true);
        invalidate();
        return BitmapUtil.removeTransparency(mPenBitmap);
    }

    /**
     * Renders the background, strokes and texts into a new bitmap at stage scale, with the canvas
     * offset from the stage centre expressed at that scale and y measured upward.
     */
    public FinalBgEditInfo getFinalBackGroud() {
        FinalBgEditInfo finalBackgroundInfo = new FinalBgEditInfo();
        finalBackgroundInfo.setStageRect(stageRect);
        float dx = stageRect.centerX() - canvasRect.centerX();
        float dy = canvasRect.centerY() - stageRect.centerY();
        // Local scale shadows the zoom field; it maps stage screen pixels to the 562-pixel stage
        // width.
        float scale = 562f / stageRect.width();
        float dWitdh = canvasRect.width() * scale;
        float dH = canvasRect.height() * scale;
        finalBackgroundInfo.setDx(dx * scale);
        finalBackgroundInfo.setDy(dy * scale);
        Bitmap b = Bitmap.createBitmap((int) dWitdh, (int) dH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.setDrawFilter(drawFilter);
        updateAllScale(scale, true);
        // Shifts everything so canvasRect's top-left sits at the new bitmap's origin, and uses the
        // same values to shift back afterwards.
        float tempcx = -canvasRect.left;
        float tempcy = -canvasRect.top;
        updateAllOffset(-tempcx, -tempcy, true);
        drawBackground(c);
        drawPens(c);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(c, mTextList.get(i));
        }
        // The offset is undone before the scale, the reverse of the order applied above.
        updateAllOffset(tempcx, tempcy, true);
        updateAllScale(1 / scale, true);
        invalidate();
        finalBackgroundInfo.setBitmap(b);
        return finalBackgroundInfo;
    }

    /**
     * Resets zoom to 1 and pan to the home position without repainting, then reports whether the
     * content bounds are non-empty.
     */
    public boolean checkCenterBitmap() {
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        updateAllScale(1 / scale, true);
        updateAllOffset(canvasRect.left - canvasLeft, canvasRect.top - canvasTop, true);
        scale = 1;
        canvasDx = 0;
        canvasDy = 0;
        getFinalBitmapRect();
        if (finalRectF.width() == 0 || finalRectF.height() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Enters CUT_BITMAP and stores an offset from the image centre in bitmap pixels with y upward;
     * initEditBitmapSize converts it to a screen position on the first draw with an edited image.
     */
    public void setCenterXY(float x, float y) {
        mode = CUT_BITMAP;
        isCenterEdited = true;
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        scale = 1;
        canvasDx = 0;
        canvasDy = 0;
        centerPoint.setFinalX(x);
        centerPoint.setFinalY(y);
    }

    /**
     * Renders at stage width from the home position, then copies the layer onto a stage-sized
     * bitmap filled with the canvas colour, offset so canvasRect's top-left lands at its origin.
     */
    public Bitmap getFinalBackGroundDrawBitmap() {
        isDrawingPen = false;
        isShowTextHelp = false;
        float scaleSize = stageWidth / canvasWidth;//放大或缩小的值
        updateAllScale(scaleSize * 1 / scale, true);
        updateAllOffset(canvasRect.centerX() - (canvasLeft + canvasRight) / (float) 2, canvasRect.centerY() - (canvasTop + canvasBottom) / (float) 2, true);
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        drawTranslateRect(mPenCanvas);
        scale = 1;
        canvasDx = 0;
        canvasDy = 0;
        if (backDrawBitmap == null) {
            backDrawBitmap = Bitmap.createBitmap(stageWidth, stageHeight, Bitmap.Config.ARGB_8888);
            backDrawCavas = new Canvas(backDrawBitmap);
            backDrawCavas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        backDrawCavas.drawRect(0, 0, stageWidth, stageHeight, cavasPaint);
        backDrawCavas.drawBitmap(mPenBitmap, -canvasRect.left, -canvasRect.top, null);
        updateAllScale(1 / scaleSize, true);
        updateAllOffset(canvasRect.centerX() - getWidth() / 2, canvasRect.centerY() - getHeight() / 2, true);
        invalidate();
        return backDrawBitmap;
    }

    /**
     * Converts the marker's screen position to an offset from the edited image's centre in bitmap
     * pixels with y upward; e.g. image rect from x 100, 500 wide, showing a 1000-pixel bitmap, and
     * marker x 400 gives 50 * 2 = 100. Needs an edited image.
     */
    public CenterPointInfo getEditCenterPoint() {
        centerPoint.setFinalX(centerPoint.x - editImageInfo.getRectF().left - editImageInfo.getRectF().width() / 2);
        centerPoint.setFinalY(-(centerPoint.y - editImageInfo.getRectF().top - editImageInfo.getRectF().height() / 2));
        // 计算缩放比例问题
        float editScale = editImageInfo.getBitmapRect().width() / editImageInfo.getRectF().width();
        centerPoint.finalX *= editScale;
        centerPoint.finalY *= editScale;
        return centerPoint;
    }

    /**
     * Switching to NONE also clears editable figures and selections through clearAllPath; PAINT
     * forces paint type 1001 and marks the pen active.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (this.mode == NONE) {
            isShowTextHelp = false;
            isDrawingPen = false;
            figureMode = 2001;
            clearAllPath();
        } else if (this.mode == PAINT) {
            //画笔模式下,不允许显示辅助框
            isShowTextHelp = false;
            setPaintType(1001);
            isDrawingPen = true;
        } else if (this.mode == CUT_BITMAP) {
            isDrawingPen = false;
            isShowTextHelp = false;
        } else if (this.mode == FIGURE_EDIT) {
            isShowTextHelp = false;
        } else if (this.mode == TEXT_EDIT) {
            isShowTextHelp = true;
        } else if (this.mode == 5) {
            isShowTextHelp = false;
        }
        invalidate();
    }

    /**
     * Recycles the bitmaps this view owns and stops both timers, so the view cannot draw again
     * afterwards.
     */
    public void onDestroy() {
        if (mPenBitmap != null) mPenBitmap.recycle();
        if (backDrawBitmap != null) backDrawBitmap.recycle();
        if (centerPointBitmap != null) centerPointBitmap.recycle();
        rectHelper.onDestroy();
        if (mTimerHelper != null) mTimerHelper.stopTime();
        if (figureStartTimeHelper != null) figureStartTimeHelper.stopTime();
    }

    /**
     * Empty means no background drawing, no background mode, no edited image, no committed items
     * and no texts; editable figures are not counted.
     */
    public boolean isEmpty() {
        if (!isBackgroundDraw && !isBackground && editImageInfo == null && mDrawingList.size() < 1 && mTextList.size() < 1) {
            return true;
        }
        return false;
    }

    public void setBackgroundDraw(boolean backgroundDraw) {
        isBackgroundDraw = backgroundDraw;
    }

    /**
     * Commits editable figures by moving the same objects into mDrawingList; this must happen
     * before setMode(NONE), whose clearAllPath empties mFigureEditList.
     */
    public void saveFigure() {
        if (mPenBitmap == null) {
            initPenBitmap();
        }
        mDrawingList.addAll(mFigureEditList);
        for (int i = 0; i < mFigureEditList.size(); i++) {
            // Triangles get their three corners rotated by their own angle and stored as points,
            // which is why drawFigure skips rotating saved triangles.
            if (mFigureEditList.get(i).getType() == 6) {
                PointInfo left = new PointInfo(mFigureEditList.get(i).getRectF().left, mFigureEditList.get(i).getRectF().bottom);
                PointInfo center = new PointInfo((mFigureEditList.get(i).getRectF().left + mFigureEditList.get(i).getRectF().right) / 2, mFigureEditList.get(i).getRectF().top);
                PointInfo right = new PointInfo(mFigureEditList.get(i).getRectF().right, mFigureEditList.get(i).getRectF().bottom);
                RectUtil.rotatePoint(left, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                RectUtil.rotatePoint(center, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                RectUtil.rotatePoint(right, mFigureEditList.get(i).getRectF().centerX(), mFigureEditList.get(i).getRectF().centerY(), mFigureEditList.get(i).getmRotateAngle());
                mFigureEditList.get(i).getPointInfos().add(left);
                mFigureEditList.get(i).getPointInfos().add(center);
                mFigureEditList.get(i).getPointInfos().add(right);
            }
        }
        mCanEraser = true;
        setMode(NONE);
        //清空数据
        mFigureEditList.clear();
        figureMode = 2001;
        if (selectFigureInfo != null) {
            selectFigureInfo.curSelectFigureIndex = -1;
            selectFigureInfo.lastSelectFigureIndex = -1;
            selectFigureInfo.curSelectFigureInfo = null;
        }
        needUpdatePen = true;
        invalidate();
    }

    /**
     * Starts with the whole canvas as bounds; otherwise BitmapUtil shrinks them to the layer's
     * content, and the marker is centred on them unless it was placed.
     */
    private void getFinalBitmapRect() {
        finalRectF.set(0, 0, canvasRect.width(), canvasRect.height());
        if (isBackgroundDraw) return;
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        needUpdatePen = true;
        BitmapUtil.getFinalBitmapRect(mPenBitmap, finalRectF);
        if (finalRectF.width() == 0 || finalRectF.height() == 0) {
            return;
        }
        if (!isCenterEdited) {
            rectHelper.updateCenterPotin(centerPoint, canvasRect, (finalRectF.left + finalRectF.right) / 2, (finalRectF.top + finalRectF.bottom) / 2, getWidth(), getHeight());
        }
        // Offsets from the content centre, y upward: bounds x 200..600, y 300..700 and marker at
        // (450,450) give finalX 50 and finalY 50.
        centerPoint.setFinalX(centerPoint.x - finalRectF.left - finalRectF.width() / 2);
        centerPoint.setFinalY(-(centerPoint.y - finalRectF.top - finalRectF.height() / 2));

    }

    /**
     * Each strip is cleared only when canvasRect leaves a gap on that side; overlapping corners
     * are cleared twice.
     */
    private void drawTranslateRect(Canvas canvas) {
        if (canvasRect.top > 0) {
            canvas.drawRect(0, 0, getWidth(), canvasRect.top, translatePaint);
        }
        if (canvasRect.left > 0) {
            canvas.drawRect(0, 0, canvasRect.left, getHeight(), translatePaint);
        }
        if (canvasRect.right < getWidth()) {
            canvas.drawRect(canvasRect.right, 0, getWidth(), getHeight(), translatePaint);
        }
        if (canvasRect.bottom < getHeight()) {
            canvas.drawRect(0, canvasRect.bottom, getWidth(), getHeight(), translatePaint);
        }
    }

    /**
     * Resets zoom and pan, returns null when the bounds are empty, otherwise renders strokes and
     * texts at the home position into the layer and returns the layer itself.
     */
    private Bitmap getCutBitmap() {
        if (centerPointBitmap == null) {
            centerPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icn_center_point);
            centerPoint.rect.set(0, 0, centerPointBitmap.getWidth(), centerPointBitmap.getHeight());
        }
        isDrawingPen = false;
        isShowTextHelp = false;
        updateAllScale(1 / scale, true);
        updateAllOffset(canvasRect.left - canvasLeft, canvasRect.top - canvasTop, true);
        getFinalBitmapRect();
        scale = 1;
        canvasDx = 0;
        canvasDy = 0;
        if (finalRectF.width() == 0 || finalRectF.height() == 0) {
            return null;
        }
        if (mPenBitmap == null) {//初始化成功后mpen不会为空
            initPenBitmap();
        }
        drawPens(mPenCanvas);
        for (int i = 0; i < mTextList.size(); i++) {
            drawText(mPenCanvas, mTextList.get(i));
        }
        drawTranslateRect(mPenCanvas);
        return mPenBitmap;
    }

    /**
     * Refits the canvas into the stage for the bitmap's new orientation, with width and height
     * swapped for quarter turns, then scales and recentres strokes and figures to match; texts are
     * left alone.
     */
    private void fitFlip(float rotate) {
        int canvasOldWidth;
        int canvasOldHeight;
        if (rotate % 180 == 0) {
            canvasOldWidth = mSrcBitmap.getWidth();
            canvasOldHeight = mSrcBitmap.getHeight();
        } else {
            canvasOldWidth = mSrcBitmap.getHeight();
            canvasOldHeight = mSrcBitmap.getWidth();
        }
        float overSacle =
                CaculatorUtil.getZoom(canvasOldWidth, canvasOldHeight, stageRect.width(),
                        stageRect.height());
        canvasWidth = (int) (canvasOldWidth * overSacle);
        canvasHeight = (int) (canvasOldHeight * overSacle);
        canvasLeft = (getWidth() - canvasWidth) / 2;
        canvasTop = (getHeight() - canvasHeight) / 2;
        canvasRight = (getWidth() + canvasWidth) / 2;
        canvasBottom = (getHeight() + canvasHeight) / 2;
        // After a quarter turn the old height becomes the new width, so the factor is new width /
        // old height, e.g. 800 high becoming 600 wide gives 0.75.
        updateAllScale((canvasRight - canvasLeft) / canvasRect.height(), false);
        updateAllOffset(-(getWidth() / 2 - canvasRect.centerX()), -(getHeight() / 2 - canvasRect.centerY()), false);
        scale = 1;
        canvasRect.set(canvasLeft, canvasTop, canvasRight, canvasBottom);
    }

    /**
     * Rotates the tracked corners about the view centre and mirrors canvasRect and the corners
     * about the centre lines; every committed item is mirrored and gains the rotation.
     */
    public void flip(float rotate, boolean flipX, boolean flipY) {
        mBackgroundVO.setRotate(rotate);
        if (rotate != 0) {
            fitFlip(mBackgroundVO.getRotate());
            RectUtil.rotatePoint(backLeftTop, getWidth() / 2, getHeight() / 2, rotate);
            RectUtil.rotatePoint(backLeftBottom, getWidth() / 2, getHeight() / 2, rotate);
            RectUtil.rotatePoint(backRightTop, getWidth() / 2, getHeight() / 2, rotate);
            RectUtil.rotatePoint(backRightBottom, getWidth() / 2, getHeight() / 2, rotate);
        }
        if (flipX) {
            mBackgroundVO.setScaleX();
            RectUtil.flipXRectf(canvasRect, getWidth() / 2);
            RectUtil.flipXPoint(backLeftTop, getWidth() / 2);
            RectUtil.flipXPoint(backRightTop, getWidth() / 2);
            RectUtil.flipXPoint(backLeftBottom, getWidth() / 2);
            RectUtil.flipXPoint(backRightBottom, getWidth() / 2);
        }
        if (flipY) {
            mBackgroundVO.setScaleY();
            RectUtil.flipYRectf(canvasRect, getHeight() / 2);
            RectUtil.flipYPoint(backLeftTop, getHeight() / 2);
            RectUtil.flipYPoint(backRightTop, getHeight() / 2);
            RectUtil.flipYPoint(backLeftBottom, getHeight() / 2);
            RectUtil.flipYPoint(backRightBottom, getHeight() / 2);
        }
        for (StickerFigureInfo p : mDrawingList) {
            if (flipX) {
                p.setScaleX();
                RectUtil.flipXRectf(p.getRectF(), getWidth() / 2);
                if (p.getType() == 99 || p.getType() == 6) {
                    for (PointInfo t : p.getPointInfos()) {
                        RectUtil.flipXPoint(t, getWidth() / 2);
                    }
                } else {
                    // Mirroring a rect-based figure in x turns its angle into 180 - a, e.g. 30
                    // becomes 150; mirroring in y turns it into 360 - a.
                    p.setmRotateAngle(180 - p.getmRotateAngle());
                }
            }
            // Flip flags are overwritten on each call, while the rotation accumulates modulo 360.
            p.setFlipX(flipX);
            if (flipY) {
                p.setScaleY();
                RectUtil.flipYRectf(p.getRectF(), getHeight() / 2);
                if (p.getType() == 99 || p.getType() == 6) {
                    for (PointInfo t : p.getPointInfos()) {
                        RectUtil.flipYPoint(t, getHeight() / 2);
                    }
                } else {
                    p.setmRotateAngle((360 - p.getmRotateAngle()));
                }
            }
            p.setFlipY(flipY);
            p.setCavasRotate((p.getCavasRotate() + rotate) % 360);
        }
        needUpdatePen = true;
    }


    /**
     * Callbacks used by the view to drive the toolbar and keyboard; onHideKeyBoard receives a text
     * index or -99, and onShowKeyBoard gets the selected index and the text's bottom y.
     */
    public interface OnTouchClickListener {
        void onHideKeyBoard(int index);

        void onMove();

        void onUP();

        void onShowKeyBoard(int index, float y);

        void onDrawing();

        void onStopDrawingLine();

        void onClick();
    }
}
