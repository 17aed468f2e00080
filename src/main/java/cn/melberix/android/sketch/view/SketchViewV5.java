/*
 * A custom Android View that hosts a sketch canvas. It draws a background, an optional re-edit
 * image, committed strokes, figures and texts, and it routes touches to the active IPaint or to
 * the re-edit image. Committed items are rendered into an off-screen pen bitmap the size of the
 * view, which onDraw composites over the background; needUpdatePen decides whether that bitmap is
 * rebuilt. Geometry lives in stageRect, which is centred and fixed, and in canvasRect, which
 * RectHelper moves and scales. Export methods shift and scale everything through RectHelper,
 * render off screen, then apply the inverse steps in reverse order. bindType may run before
 * layout, and the real setup happens in onSizeChanged through init and then initRect.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melberix.android.sketch.Constants;
import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.SketchActivity2;
import cn.melberix.android.sketch.action.CreateDrawAction;
import cn.melberix.android.sketch.action.CreateDrawWhenReEdit;
import cn.melberix.android.sketch.action.CreateDrawsAction;
import cn.melberix.android.sketch.action.CreateFigureAction;
import cn.melberix.android.sketch.action.CreateTextAction;
import cn.melberix.android.sketch.action.ModifyFloorAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.activity.ICutActivity;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.listener.CanvasScaleListener;
import cn.melberix.android.sketch.listener.CanvasStrawColorLintener;
import cn.melberix.android.sketch.listener.CanvasTranslateListener;
import cn.melberix.android.sketch.listener.CanvasVariableWather;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.CenterPointInfo;
import cn.melberix.android.sketch.model.CutoutBitmapInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.SelectTextInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.utils.ColorUtils;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.intercepter.TouchDownIntercepter;
import cn.melberix.android.sketch.view.paint.BackGroundPaint;
import cn.melberix.android.sketch.view.paint.EreaserPaint;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.ReEditPaint;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.paint.TextPaint;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 白描，将Bitmap,粘贴到此View上，并适配边缘
 * 直接在此view上
 */
public class SketchViewV5 extends View implements SketchControll {
    private static final String TAG = "SketchViewV5";
    /**
     * Values for currentType, which bindType stores and which is passed to
     * backGroundPaint.bindCanvasRect. In onDraw, only TYPE_BITMAP_BACKGROUND_MODEL changes the
     * output: it adds the stage frame and the shadow strips.
     */
    public static final int TYPE_CANVAS_ACTOR_MODEL = 0;//画布类型
    public static final int TYPE_BITMAP_ACTOR_MODEL = 1;
    public static final int TYPE_CANVAS_BACKGROUND_MODEL = 2;//背景类型
    public static final int TYPE_BITMAP_BACKGROUND_MODEL = 3;

    private int currentType = TYPE_CANVAS_ACTOR_MODEL;
    /**
     * Field initializers run after the View super constructor, so getContext() is already
     * available here. ACTION_MOVE compares the square of this value with the squared distance the
     * finger has travelled.
     */
    int TouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * Centre of the colour picker loupe in view coordinates. It starts at the view centre, follows
     * the finger while picking and is clamped to the visible part of canvasRect.
     */
    private float pickColorX;
    private float pickColorY;
    /**
     * Reference point for move deltas. ACTION_DOWN sets it, and only pick mode refreshes it on
     * every move, so picker motion is incremental.
     */
    private float touchX, touchY;
    /**
     * Colour under the picker. Every preview draw recomputes it, and quitStrawColor reports it,
     * with transparent replaced by white.
     */
    private int strawColor;
    /**
     * 是否进行缩放操作
     */
    private boolean isScaling;
    /**
     * 正在绘图
     */
    private boolean isDrawing = false;
    /**
     * 是否正在涂鸦
     */
    private boolean isTuyaing = false;

    /**
     * 是否需要更新mPenBitmap
     */
    private boolean needUpdatePen = false;

    /**
     * Listener and watcher registries. Each add method ignores null and entries already present,
     * and notifications walk the lists in insertion order.
     */
    private List<ChangePaintListener> changePaintListeners = new ArrayList<>();
    private List<CanvasScaleListener> canvasScaleListeners = new ArrayList<>();
    private List<CanvasTranslateListener> canvasTranslateListeners = new ArrayList<>();
    private List<CanvasStrawColorLintener> canvasStrawColorLinteners = new ArrayList<>();
    private List<CanvasPenUpdateListener> canvasPenUpdateListeners = new ArrayList<>();
    private List<CanvasVariableWather> canvasVariableWathers = new ArrayList<>();
    /**
     * Consulted in order on ACTION_DOWN inside the canvas. The first interceptor that returns true
     * swaps the current paint.
     */
    private List<TouchDownIntercepter> interceptors = new ArrayList<>();
    /**
     * Magnification of the picker loupe. drawPreview multiplies it by the current RectHelper
     * scale, so a zoom of 1.5 gives a 3× loupe.
     */
    private int pickZoomerScale = 2;
    private boolean isReady;

    /**
     * 舞台的Rect
     */
    private RectF stageRect;
    /**
     * 画布Rect
     */
    private RectF canvasRect;
    private boolean isInitRect = true;
    /**
     * The constructor sets this from the display height times a fixed ratio, and init recomputes
     * it from the real view height. For example, a height of 1800 gives a width of about 1124.
     */
    private float canvasWidth;
    private float initCanvasWidth;
    private float centerX;
    private float centerY;

    private float canvasHeight;
    private float initCanvasHeight;
    /**
     * Pixels per layout unit, equal to height / 375. For example, 1800 px gives 4.8, so
     * getUnScaledSize(41) is (int) 196.8 = 196.
     */
    private float unitSize;
    /**
     * 图形笔
     */
    private IPaint curPaint;
    /**
     * Inputs from bindType, kept so that onSizeChanged can rerun initRect with them. destroy
     * recycles bgBitmap and srcBitmap.
     */
    private Bitmap bgBitmap;
    private Bitmap srcBitmap;
    private Bitmap reEditBitmap;
    /**
     * While true, isStrawColorModel reports true and touches are swallowed. The next ACTION_UP or
     * ACTION_CANCEL clears it and informs the watchers.
     */
    private boolean isBGPreviewModel;
    /**
     * 是否为选取颜色的模式
     */
    private boolean isPickColorModel;
    /**
     * Whether the current picker gesture moved past the slop. A tap that did not move ends picking
     * when the finger lifts.
     */
    private boolean isPickMoved;
    /**
     * Time that picking began. quitStrawColor ignores calls made within 400 ms of it.
     */
    private long startPickColorTime;
    /**
     * Set on ACTION_DOWN when the touch began inside canvasRect. Moves and lifts reach the paint
     * or the re-edit image only while it is true.
     */
    private boolean isDownConform;
    /**
     * Figures still being edited. They are drawn with isEditing true, and only while the current
     * paint reports mode 1. figureUndoRedoManager undoes them, and conformFigureEditList moves
     * them into mDrawingList.
     */
    private List<StickerFigureInfo> mFigureEditList;//画图中列表
    /**
     * Committed strokes and figures. They are rebuilt into mPenBitmap and undone through
     * globalUndoRedoManager.
     */
    private List<StickerFigureInfo> mDrawingList;//作画列表
    private List<StickerTextInfo> mTextList;//文字列表

    private SelectFigureInfo selectFigureInfo;//当前选中的图形信息
    private SelectTextInfo selectTextInfo;//当前选中的文字信息
    /**
     * View-sized ARGB_8888 layer that holds the rendered drawings, the texts and, in mode 1, the
     * edit figures. initRect recreates it, and onTouchEvent hands mPenCanvas to the paints with
     * each event.
     */
    private Bitmap mPenBitmap;//画笔图，用来绘制画笔path
    private Canvas mPenCanvas;

    /**
     * Shared pen. Colour and stroke width are set on it here, and changePaint binds it into each
     * paint.
     */
    private Paint penPaint;
    private Paint shadowPaint;
    private Paint mStagePaint;
    private Paint cavasPaint;
    /**
     * Output rectangle of the last export. getCutBitmap leaves it at the cut bitmap's size, which
     * getCutoutBitmapInfo then reads.
     */
    private RectF finalRectF;
    /**
     * Passed to RectHelper for text hit testing, and set to true when a text is inserted.
     */
    private boolean isTextInputing;
    /**
     * Adds bitmap filtering and anti-aliasing on the view canvas and on the pen canvas.
     */
    private PaintFlagsDrawFilter drawFilter;
    private BackGroundPaint backGroundPaint;
    private Matrix matrix;
    private Path pickColorZoomerPath;
    private Paint pickColorPaint;
    private RectHelper rectHelper;
    private CenterPointInfo centerPoint;
    private ShapeDrawable shapeDrawable;
    private SketchActivity2 activity;
    /**
     * Two histories: the figure manager serves undo and redo while the current paint reports mode
     * 1, and the global one serves them otherwise.
     */
    private UndoRedoManager globalUndoRedoManager;
    private UndoRedoManager figureUndoRedoManager;

    public SketchViewV5(Context context) {
        this(context, null);
    }

    public SketchViewV5(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Initial sizes come from the display height because the view has no size yet. init replaces
     * them with the view's own height in onSizeChanged. For example, a 2400 px display gives
     * unitSize 6.4 here.
     */
    public SketchViewV5(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float height = getResources().getDisplayMetrics().heightPixels;
        initCanvasWidth = canvasWidth = 0.6244533f * height;
        canvasHeight = height;
        initCanvasHeight = height;
        unitSize = height / 375f;
        mFigureEditList = new ArrayList<>();
        mDrawingList = new ArrayList<>();
        mTextList = new ArrayList<>();
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        cavasPaint.setColor(Color.WHITE);
        finalRectF = new RectF();
        // Clears no flags and adds filtering and anti-aliasing to every paint drawn on a canvas
        // that uses this filter.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

        backGroundPaint = new BackGroundPaint(getContext());

        pickZoomerScale = 2;
        matrix = new Matrix();
        matrix.setScale(pickZoomerScale, pickZoomerScale);
        pickColorZoomerPath = new Path();
        pickColorPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        pickColorPaint.setAntiAlias(true);
        centerPoint = new CenterPointInfo();
        penPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setAntiAlias(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);//画笔边缘为圆形
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        // Default pen colour, kept until changeColor replaces it.
        penPaint.setColor(0xFF884FEB);
        shadowPaint = new Paint();
        // Alpha 153 of 255 (about 60 % opacity) for the strips that drawForwardRect lays over
        // canvas areas outside the stage.
        shadowPaint.setAlpha(153);
        initStagePaint();
        // Both managers are built against this view.
        globalUndoRedoManager = new UndoRedoManager(this);
        figureUndoRedoManager = new UndoRedoManager(this);
    }

    /**
     * Composites the pen layer and, while scrawling with a ScrawlPaint, that paint's own bitmap
     * stretched to originRectF. If needUpdatePen is false, the cached mPenBitmap is reused once
     * and the flag is set back to true, so the next call rebuilds the layer.
     */
    private void drawCanvas(Canvas canvas, RectF originRectF) {
        if (needUpdatePen) {
            // The layer is cleared before redrawing; without this, items that were removed or
            // moved would leave traces.
            mPenBitmap.eraseColor(Color.TRANSPARENT);
            drawDrawings(mPenCanvas, mPenBitmap);
            if (mTextList.size() > 0) {
                drawTexts(mPenCanvas);
            }
            // Edit figures appear only while the current paint reports mode 1. After switching to
            // another paint they stay in the list but are not drawn.
            if (curPaint != null && curPaint.getMode() == 1) {
                drawFigures(mPenCanvas);
            }
        } else {
            needUpdatePen = true;
        }
        // The pen layer has the view's size and is drawn at the origin, so it lines up with view
        // coordinates whatever originRectF is.
        canvas.drawBitmap(mPenBitmap, 0, 0, null);
        if (isTuyaing()) {
            IPaint curIPaint = getCurIPaint();
            if (curIPaint instanceof ScrawlPaint) {
                Bitmap tu = ((ScrawlPaint) curIPaint).getTuyaBitmap();
                canvas.drawBitmap(tu, null, originRectF, null);
            }
        }
    }

    /**
     * 绘制自定义的Canvas
     *
     * @param canvas
     * @param originRectF
     * @param bitmap
     */
    private void drawCustomCanvas(Canvas canvas, RectF originRectF, Bitmap bitmap, boolean isRemoveTransparency) {
        // Renders an export in this order: background, re-edit material, drawings, texts and
        // mode-1 edit figures, with selection helpers hidden. bitmap must be the bitmap backing
        // canvas, because it is erased first.
        canvas.setDrawFilter(drawFilter);
        bitmap.eraseColor(Color.TRANSPARENT);
        backGroundPaint.drawBG(canvas, false, originRectF, true, isRemoveTransparency);
        if (reEditPaint != null) {
            reEditPaint.drawMaterial(canvas);
        }
        for (int i = 0; i < mDrawingList.size(); i++) {
            drawFigure(canvas, mDrawingList.get(i), false, true);
        }
        // Helpers are hidden only for this render and switched back on below. Both selection
        // objects must exist, which initRect ensures.
        selectTextInfo.setShowHelper(false);
        selectFigureInfo.setShowHelper(false);
        if (mTextList.size() > 0) {
            drawTexts(canvas);
        }

        if (curPaint != null && curPaint.getMode() == 1) {
            drawFigures(canvas);
        }
        selectTextInfo.setShowHelper(true);
        selectFigureInfo.setShowHelper(true);
    }

    private void drawDrawings(Canvas canvas, Bitmap bitmap) {
        // Draws each committed item in list order, so later entries paint over earlier ones.
        for (int i = 0; i < mDrawingList.size(); i++) {
            drawFigure(canvas, mDrawingList.get(i), false, false);
        }
    }

    private void drawFigure(Canvas canvas, BaseStickerInfo info, boolean isEditing, boolean isClear) {
        // Delegates to the item's own paint and restores the save count afterwards, so one paint's
        // transforms or clips do not leak into the next item. Items with no paint are skipped.
        if (info == null || info.getiPaint() == null) {
            return;
        }
        int i = canvas.save();
        info.getiPaint().onDraw(canvas, info, isEditing, isClear);
        canvas.restoreToCount(i);
    }

    private void drawFigureHelp(Canvas canvas) {
        // Draws the selection frame for the selected edit figure, but only while that figure is
        // still in mFigureEditList. The canvas is rotated by the figure's angle around its help
        // rect, then by its canvas rotation around the view centre, and then scaled.
        if (selectFigureInfo.canDrawHelperRect()
                && mFigureEditList.contains(selectFigureInfo.curSelectFigureInfo)) {
            rectHelper.updateFigureHelpRect(
                    selectFigureInfo.curSelectFigureInfo.getHelpRect());
            canvas.save();
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(),
                    selectFigureInfo.curSelectFigureInfo.getHelpRect().centerX(),
                    selectFigureInfo.curSelectFigureInfo.getHelpRect().centerY());
            //因为画布旋转了，所以辅助图也要旋转
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(),
                    getWidth() / 2, getHeight() / 2);
            // At canvas rotations that are multiples of 180 the scale axes stay as they are. Any
            // other rotation swaps them, so a scale of (2, 1) at 90° becomes (1, 2).
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(),
                        selectFigureInfo.curSelectFigureInfo.getScaleY(), getWidth() / 2, getHeight() / 2);
            } else {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(),
                        selectFigureInfo.curSelectFigureInfo.getScaleX(), getWidth() / 2, getHeight() / 2);
            }
            rectHelper.drawRect(selectFigureInfo.curSelectFigureInfo.getHelpRect(), mPenCanvas);
            rectHelper.drawFigureHelp(canvas, selectFigureInfo.curSelectFigureInfo.getType());
            canvas.restore();
        }
    }

    private void drawFigures(Canvas canvas) {
        // Draws every edit figure with isEditing true, then the selection helper when the list is
        // not empty.
        for (int i = 0; i < mFigureEditList.size(); i++) {
            drawFigure(canvas, mFigureEditList.get(i), true, false);
        }
        if (mFigureEditList.size() <= 0) {
            return;
        }
        drawFigureHelp(canvas);
    }

    /**
     * 在画布和最外层
     *
     * @param canvas
     */
    private void drawForwardRect(Canvas canvas) {
        // Frames the stage with mStagePaint, extending the frame vertically by the stroke width.
        // It then dims each strip where canvasRect extends past stageRect, leaving a 1-unit gap on
        // the left and right and a 3-unit gap at the top and bottom.
        canvas.drawRect(stageRect.left, stageRect.top - mStagePaint.getStrokeWidth(),
                stageRect.right, stageRect.bottom + mStagePaint.getStrokeWidth(), mStagePaint);
        if (canvasRect.left < stageRect.left) {
            canvas.drawRect(canvasRect.left, canvasRect.top, stageRect.left - getUnScaledSize(1), canvasRect.bottom + 1, shadowPaint);
        }
        if (stageRect.right < canvasRect.right) {
            canvas.drawRect(stageRect.right + getUnScaledSize(1), canvasRect.top, canvasRect.right,
                    canvasRect.bottom + 1, shadowPaint);
        }
        if (canvasRect.top < stageRect.top) {
            canvas.drawRect(canvasRect.left, canvasRect.top, canvasRect.right,
                    stageRect.top - getUnScaledSize(3), shadowPaint);
        }
        if (canvasRect.bottom > stageRect.bottom) {
            canvas.drawRect(canvasRect.left, stageRect.bottom + getUnScaledSize(3), canvasRect.right,
                    canvasRect.bottom, shadowPaint);
        }
    }

    /**
     * 拾色预览
     *
     * @param canvas
     */
    private void drawPreview(Canvas canvas) {
        // The colour is sampled first, so the ring drawn below shows the value that quitStrawColor
        // will report.
        strawColor = getColorByXY(pickColorX, pickColorY);

        pickColorPaint.setStyle(Paint.Style.STROKE);
        pickColorPaint.setColor(0x1A000000);
        pickColorPaint.setStrokeWidth(getUnScaledSize(1));
        // Concentric rings at radii of 41, 40, 37, 34 and 33 units. With unitSize 4.8, the
        // coloured ring sits at 177 px with a 28 px stroke.
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(41), pickColorPaint);
        pickColorPaint.setColor(0x33FFFFFF);
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(40), pickColorPaint);
        pickColorPaint.setStrokeWidth(getUnScaledSize(6));
        pickColorPaint.setColor(strawColor);
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(37), pickColorPaint);
        pickColorPaint.setStrokeWidth(getUnScaledSize(1));
        pickColorPaint.setColor(0x33FFFFFF);
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(34), pickColorPaint);
        pickColorPaint.setColor(0x1A000000);
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(33), pickColorPaint);
        float radius = getUnScaledSize(32);
        pickColorZoomerPath.reset();
        pickColorZoomerPath.addCircle(pickColorX, pickColorY, radius, Path.Direction.CCW);
        canvas.save();
        // Everything drawn from here up to the centre marks is clipped to a circle of 32 units
        // around the picker.
        canvas.clipPath(pickColorZoomerPath);
        // The loupe zoom combines the fixed magnification with the view zoom. The background rect
        // and the pen content are both scaled by it about the picker point, so that point stays
        // fixed.
        final float scale = pickZoomerScale * rectHelper.getScale();
        canvas.drawColor(Color.TRANSPARENT);
        RectF rectC = new RectF(canvasRect);
        RectUtil.scaleRect(rectC, scale, pickColorX, pickColorY);
        backGroundPaint.onDraw(canvas, true, rectC);
        canvas.save();
        canvas.scale(scale, scale, pickColorX, pickColorY);
        if (reEditPaint != null) {
            reEditPaint.drawMaterial(canvas);
        }
        // drawCanvas may rebuild mPenBitmap here as well. It draws the cached view-sized layer
        // enlarged by the canvas scale; the layer is not re-rendered at the higher scale.
        drawCanvas(canvas, canvasRect);
        // This pops only the scale. The clip saved earlier stays in effect until onDraw's
        // restoreToCount unwinds the layer.
        canvas.restore();
        pickColorPaint.setStyle(Paint.Style.STROKE);
        pickColorPaint.setColor(0x33000000);
        pickColorPaint.setStrokeWidth(getUnScaledSize(2));
        // The centre marks are drawn inside the loupe clip.
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(7), pickColorPaint);
        pickColorPaint.setColor(Color.WHITE);
        canvas.drawCircle(pickColorX, pickColorY, getUnScaledSize(5), pickColorPaint);
    }

    private void drawTextHelp(Canvas canvas) {
        // Same pattern as the figure helper, but without scaling: rotate by the text's angle
        // around its rect centre, then by the canvas rotation around the RectHelper centre.
        if (selectTextInfo.canDrawHelperRect() && mTextList.contains(selectTextInfo.curSelectTextInfo)) {
            rectHelper.updateTextHelpRect(selectTextInfo.curSelectTextInfo.getHelpRect());
            canvas.save();
            canvas.rotate(selectTextInfo.curSelectTextInfo.getmRotateAngle(), selectTextInfo.curSelectTextInfo.getRectF().centerX(), selectTextInfo.curSelectTextInfo.getRectF().centerY());
            canvas.rotate(selectTextInfo.curSelectTextInfo.getCavasRotate(),
                    getRectHelper().getCenterX(), getRectHelper().getCenterY());
            rectHelper.drawRect(selectTextInfo.curSelectTextInfo.getHelpRect(), canvas);
            rectHelper.drawTextHelp(canvas);
            canvas.restore();
        }
    }

    private void drawTexts(Canvas canvas) {
        // Texts are drawn in list order, and then the helper is drawn for a selected text.
        for (int i = 0; i < mTextList.size(); i++) {
            drawFigure(canvas, mTextList.get(i), false, false);
        }
        if (mTextList.size() <= 0) {
            return;
        }
        drawTextHelp(canvas);
    }

    @Override
    public void addCanvasPenUpdateListener(CanvasPenUpdateListener lintener) {
        // Null and duplicate registrations are ignored. The same rule holds for every add method
        // below.
        if (lintener != null && !canvasPenUpdateListeners.contains(lintener)) {
            canvasPenUpdateListeners.add(lintener);
        }
    }

    @Override
    public void addCanvasScaleListener(CanvasScaleListener lintener) {
        if (lintener != null && !canvasScaleListeners.contains(lintener)) {
            canvasScaleListeners.add(lintener);
        }
    }

    @Override
    public void addCanvasStrawColorLintener(CanvasStrawColorLintener lintener) {
        if (lintener != null && !canvasStrawColorLinteners.contains(lintener)) {
            canvasStrawColorLinteners.add(lintener);
        }
    }

    @Override
    public void addCanvasTranslateListener(CanvasTranslateListener lintener) {
        if (lintener != null && !canvasTranslateListeners.contains(lintener)) {
            canvasTranslateListeners.add(lintener);
        }
    }

    @Override
    public void addCanvasVariableWather(CanvasVariableWather wather) {
        if (wather != null && !canvasVariableWathers.contains(wather)) {
            canvasVariableWathers.add(wather);
        }
    }

    @Override
    public void addChangePaintListener(ChangePaintListener l) {
        if (l != null && !changePaintListeners.contains(l)) {
            changePaintListeners.add(l);
        }
    }

    @Override
    public void addFigure(StickerFigureInfo info) {
        // Copies the pen colour onto the new figure, adds it to the edit list with an undo entry,
        // selects it and redraws. info must not be null.
        info.getmPaint().setColor(penPaint.getColor());
        insertFigureEditList(info, true);
        selectFigureInfo.updateSelInfo(info);
        refresh();
    }

    @Override
    public void addText(String string) {
        // The text is forwarded only when the current paint is a TextPaint; otherwise it is
        // ignored.
        if (curPaint instanceof TextPaint) {
            ((TextPaint) curPaint).addText(string);
        }
    }

    @Override
    public void addTouchDownIntercepter(TouchDownIntercepter intercepter) {
        if (intercepter != null && !interceptors.contains(intercepter)) {
            interceptors.add(intercepter);
        }
    }

    public void bindActivity(SketchActivity2 activity) {
        // Used only as the target of sendReport. With no activity bound, reports are dropped.
        this.activity = activity;
    }

    /**
     * 自定义，没有中间类型
     *
     * @param type
     * @param isBGPreviewModel
     * @param bgBitmap
     * @param srcBitmap
     * @param reEditBitmap
     */
    public void bindType(int type,
                         boolean isBGPreviewModel,
                         Bitmap bgBitmap,
                         Bitmap srcBitmap,
                         Bitmap reEditBitmap) {
        // Stores the inputs and tries initRect. Before the first layout stageRect is still null,
        // so initRect returns early, and onSizeChanged repeats it later with these bitmaps.
        this.currentType = type;
        this.bgBitmap = bgBitmap;
        this.srcBitmap = srcBitmap;
        this.reEditBitmap = reEditBitmap;
        this.isBGPreviewModel = isBGPreviewModel;
        initRect(bgBitmap, srcBitmap, reEditBitmap);
    }

    @Override
    public void changeBGBitmap(boolean isBgPreviewing) {
        if (isBgPreviewing) {
            sendReport("背景预览");
        }
        backGroundPaint.changeBGModel(isBgPreviewing, this);

    }

    @Override
    public void changeColor(int color, boolean isNeedUpdatePen, boolean isStraw) {
        // With a paint in mode 6, the colour goes to the background as well as to the pen.
        if (curPaint != null && curPaint.getMode() == 6) {
            backGroundPaint.changeBGColor(color, this, true);
        }
        // The report label is the paint's name, unless there is no paint or the paint is the text
        // paint with no text selected.
        if (isStraw) {
            sendReport("吸色",curPaint != null &&( !"文字".equals(curPaint.getName()) || selectTextInfo.hasSelected() )? curPaint.getName() : "无选中");
        } else {
            sendReport("选色",curPaint != null &&( !"文字".equals(curPaint.getName()) || selectTextInfo.hasSelected() )? curPaint.getName() : "无选中");
        }

        penPaint.setColor(color);

        // Listeners receive the pen, the current paint and the flag; this method does not use the
        // flag itself.
        notifyPenUpdate(isNeedUpdatePen);
    }

    @Override
    public void changePaineWidth(int width) {
        // Width is given in layout units and scaled by unitSize and the current zoom. For example,
        // 10 units at unitSize 4.8 and zoom 2 give 96 px.
        penPaint.setStrokeWidth(getScaledSize(width));
        if (curPaint != null) {
            sendReport(curPaint.getName() + "大小", width + "");
        }
    }


    /**
     * @param iPaint
     * @param isNeedUpdateUndoRedo 切换其它模式时，如果当前为选中编辑模式，应退出编辑模式，防止误操作
     */
    @Override
    public void changePaint(IPaint iPaint, boolean isNeedUpdateUndoRedo) {
        // The outgoing paint sees the incoming paint before the switch. Selecting the same paint
        // again skips this hook.
        if (curPaint != null && curPaint != iPaint) {
            curPaint.doSomethingBeforeChangeMode(iPaint);
        }
        curPaint = iPaint;
        // Text selection is dropped only when the caller asks for it. Interceptor-driven switches
        // pass false and keep the selection.
        if (selectTextInfo != null && selectTextInfo.hasSelected() && isNeedUpdateUndoRedo) {
            selectTextInfo.reset();
        }
        if (curPaint != null) {
            sendReport(curPaint.getName());
            // Each activation rebinds the shared pen, so a colour and width set earlier carry over
            // to the new paint.
            curPaint.bindPaint(penPaint);
            if (curPaint instanceof EreaserPaint) {
                ((EreaserPaint) curPaint).bindReEditPaint(reEditPaint);
            }
            curPaint.whenChangeMyMode(getContext(), isNeedUpdateUndoRedo);
        }
        // Undo/redo listeners are refreshed from whichever history now applies.
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.notifyStatus();
        } else {
            globalUndoRedoManager.notifyStatus();
        }
        // Passing null leaves every tool, as resetPaint does, and listeners then receive null.
        for (ChangePaintListener listener : changePaintListeners) {
            listener.changePaint(curPaint);
        }
        invalidate();
    }

    @Override
    public int checkFigureTouchType(float x, float y, int type) {
        // Hit tests are delegated to RectHelper together with the current lists and selection.
        return rectHelper.getFigureTouchType(x, y, type, mFigureEditList, selectFigureInfo);
    }

    @Override
    public int checkReEditTouchType(float x, float y, List<StickerFigureInfo> stickerFigureInfos, SelectFigureInfo selectFigureInfo) {
        return rectHelper.getReEditTouchType(x, y, stickerFigureInfos, selectFigureInfo);

    }

    @Override
    public int checkTextTouchType(float x, float y) {
        return rectHelper.getTextTouchType(x, y, mTextList, isTextInputing, selectTextInfo);
    }

    @Override
    public void conformFigureEditList() {
        // Commits the edit figures. Each is marked as drawing, and all of them join mDrawingList
        // as one global undo step. The figure history is then cleared, because those figures have
        // left the edit list, and the tool is dropped.
        sendReport("图形保存");

        List<StickerFigureInfo> figureEditList = getmFigureEditList();
        for (int i = 0; i < figureEditList.size(); i++) {
            figureEditList.get(i).setDrawing(true);
        }
        if (figureEditList.size() > 0) {
            insertDrawingLists(figureEditList, true);
        }
        // addAll has already copied the references, so clearing here does not empty mDrawingList.
        figureEditList.clear();
        resetSelectFigureInfo();
        setNeedUpdatePen(true);
        figureUndoRedoManager.reset();
        globalUndoRedoManager.notifyStatus();
        resetPaint();
        refresh();
    }

    public void destroy() {
        // Recycles the bitmaps this view holds. Once mPenBitmap is recycled, a later onDraw that
        // draws it would fail.
        for (StickerFigureInfo figureInfo : mFigureEditList) {
            BitmapUtil.recycleBitmap(figureInfo);
        }
        if (globalUndoRedoManager != null) {
            globalUndoRedoManager.recycle();
        }
        if (mPenBitmap != null && !mPenBitmap.isRecycled()) {
            mPenBitmap.recycle();
        }
        //释放bg
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        //释放souce
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
    }

    @Override
    public void dropFigureEditList() {
        // Discards the edit figures without committing them, then clears the figure history.
        sendReport("图形取消");
        getmFigureEditList().clear();
        resetSelectFigureInfo();
        setNeedUpdatePen(true);
        resetPaint();
        refresh();
        figureUndoRedoManager.reset();
        globalUndoRedoManager.notifyStatus();
    }

    @Override
    public void flip(float angle, boolean outside, boolean needUndoRedo, boolean needAction) {
        // The background flips first, and watchers see the new canvasRect before every committed
        // drawing and text is flipped with the same arguments.
        backGroundPaint.flip(angle, outside, needUndoRedo, this);
        notifyCanvasRectChanged();
        for (StickerFigureInfo info : mDrawingList) {
            info.flip(angle, outside, needUndoRedo);
        }
        for (StickerTextInfo info : mTextList) {
            info.flip(angle, outside, needUndoRedo);
        }
        refresh();
    }

    /**
     * 当前选中图层下移
     */
    @Override
    public void floorDown() {
        // The layer change is applied at once and then recorded on the figure history. Nothing
        // happens when no figure is selected.
        if (getSelectFigureInfo().hasSelected()) {
            sendReport("图层下移");
            ModifyFloorAction.downFloor(this, getSelectFigureInfo().curSelectFigureInfo);
            figureUndoRedoManager.addUndo(new ModifyFloorAction(getSelectFigureInfo().curSelectFigureInfo, false));
        }
    }

    /**
     * 当前选中图层上移
     */
    @Override
    public void floorUp() {
        if (getSelectFigureInfo().hasSelected()) {
            sendReport("图层上移");
            ModifyFloorAction.upFloor(this, getSelectFigureInfo().curSelectFigureInfo);
            figureUndoRedoManager.addUndo(new ModifyFloorAction(getSelectFigureInfo().curSelectFigureInfo, true));
        }
    }

    @Override
    public int getBGColor() {
        return backGroundPaint.getBGColor();
    }

    @Override
    public Bitmap getBitmapBackGround() {
        // Exports at a fixed height. Everything is moved so that canvasRect's centre meets the
        // RectHelper centre, the zoom is undone, and then everything is scaled so the stage is 900
        // px tall. For example, a stage 1800 px tall gives a factor of 0.5.
        float cx = canvasRect.centerX() - rectHelper.getCenterX();
        float cy = canvasRect.centerY() - rectHelper.getCenterY();
        rectHelper.updateAllOffset(cx, cy, true, false);
        float scale = getRectHelper().getScale();
        rectHelper.updateAllScale(1 / scale, true, false);
        float factor = 900 / stageRect.height();
        rectHelper.updateAllScale(factor, true, false);
        // The output takes the size of the scaled canvas and uses RGB_565, so it has no alpha
        // channel.
        finalRectF = new RectF(0, 0, canvasRect.width(), canvasRect.height());
        int bufferWidth = (int) finalRectF.width();
        int bufferHeight = (int) finalRectF.height();
        Bitmap bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        float dx = finalRectF.centerX() - canvasRect.centerX();
        float dy = finalRectF.centerY() - canvasRect.centerY();
        // Shifts the content so that canvasRect's centre lands on the bitmap centre while drawing,
        // then shifts it back.
        getRectHelper().updateAllOffset(-dx, -dy, true, false);
        drawCustomCanvas(canvas, canvasRect, bitmap, false);
        // The steps are undone in reverse order, so the on-screen layout returns to where it was
        // before the export.
        getRectHelper().updateAllOffset(dx, dy, true, false);
        getRectHelper().updateAllScale(1 / factor, true, false);
        rectHelper.updateAllScale(scale, true, false);
        rectHelper.updateAllOffset(-cx, -cy, true, false);
        refresh();
        return bitmap;
    }

    /**
     * 获取演员模型结果
     */
    @Override
    public Bitmap getCanvasActor() {
        //第一步获取位图
        Bitmap originBitmap = getCanvasBitmap(true);
        //第二步做透明裁剪
        Bitmap result;
        // Without a re-edit rect, the result is the render trimmed of transparent borders. With
        // one, a first trim runs; its bitmap is recycled unless it is the original, and the trim
        // is redone bounded by reEditPaintRect. A null first result stays null.
        if (reEditPaintRect == null || reEditPaintRect.isEmpty()) {
            result = BitmapUtil.removeTransparency(originBitmap);
        } else {
            result = BitmapUtil.removeTransparency(originBitmap);
            if (result != null) {
                if (result != originBitmap) {
                    result.recycle();
                }
                result = BitmapUtil.removeTransparency(originBitmap, null, reEditPaintRect);
            }
        }
        // The full render is recycled only when trimming produced a different bitmap.
        if (originBitmap != result && !originBitmap.isRecycled()) {
            originBitmap.recycle();
        }

        return result;

    }

    @Override
    public Bitmap getCanvasBackGround() {
        // Renders with alpha and redraws the view, because the export temporarily moved the
        // RectHelper state.
        Bitmap bitmap = getCanvasBitmap(true);

        invalidate();
        return bitmap;
    }

    public RectF getCanvasRect() {
        return canvasRect;
    }

    public List<CanvasScaleListener> getCanvasScaleListeners() {
        return canvasScaleListeners;
    }

    public CenterPointInfo getCenterPoint() {
        return centerPoint;
    }

    public IPaint getCurIPaint() {
        return curPaint;
    }

    @Override
    public Paint getCurPaint() {
        return penPaint;
    }

    public int getCurrentType() {
        return currentType;
    }

    @Override
    public CutoutBitmapInfo getCutoutBitmapInfo() {
        // Builds the cut bitmap, stores it in EditorBitmapCache under INPUT_BITMAP and returns
        // where the cut sits relative to the view centre. Returns null when no bitmap was
        // produced.
        CutoutBitmapInfo cutoutBitmapInfo = new CutoutBitmapInfo();
        Bitmap bitmap = getCutBitmap();
        if (bitmap == null) {
            return null;
        } else {
            float fianlCutScale = 1.0f;
            cutoutBitmapInfo.setScale(fianlCutScale);

            float halfWidth = finalRectF.right;
            // getCutBitmap set finalRectF with left and top at 0, so these offsets equal half the
            // view size, such as 540 and 900 on a 1080×1800 view.
            cutoutBitmapInfo.setCutOutX(-finalRectF.left + getWidth() / 2f);
            cutoutBitmapInfo.setCutOutY(-finalRectF.top + getHeight() / 2f);
            EditorBitmapCache.getInstance().put("INPUT_BITMAP", bitmap);

        }

        return cutoutBitmapInfo;
    }

    @Override
    public UndoRedoManager getFigureUndoRedoManager() {
        return figureUndoRedoManager;
    }

    @Override
    public UndoRedoManager getGlobalUndoRedoManager() {
        return globalUndoRedoManager;
    }

    @Override
    public Paint getPenPaint() {
        return penPaint;
    }

    @Override
    public ReEditPaint getReEditPaint() {
        return reEditPaint;
    }

    @Override
    public RectHelper getRectHelper() {
        return rectHelper;
    }

    @Override
    public int getScaledSize(int size) {
        // Before initRect creates rectHelper, the zoom is taken as 1. For example, 20 units at
        // unitSize 4.8 and zoom 1.5 give (int) 144 = 144.
        if (rectHelper == null) {
            return getUnScaledSize(size);
        }
        return (int) (size * unitSize * rectHelper.getScale());
    }

    @Override
    public SelectFigureInfo getSelectFigureInfo() {
        return selectFigureInfo;
    }

    @Override
    public SelectTextInfo getSelectTextInfo() {
        return selectTextInfo;
    }

    @Override
    public int getSketchHeight() {
        return getHeight();
    }

    @Override
    public int getSketchWidth() {
        return getWidth();
    }

    public RectF getStageRect() {
        return stageRect;
    }

    @Override
    public int getUnScaledSize(int size) {
        // Truncates toward zero, so on short views small sizes can become 0; for example, 1 unit
        // at unitSize 0.8 gives 0.
        return (int) (size * unitSize);
    }

    @Override
    public List<StickerFigureInfo> getmDrawingList() {
        // Returns the live list, not a copy.
        return mDrawingList;
    }

    @Override
    public List<StickerFigureInfo> getmFigureEditList() {
        return mFigureEditList;
    }

    @Override
    public List<StickerTextInfo> getmTextList() {
        return mTextList;
    }

    public boolean hasModify() {
        // Modified means the global history reports a change or any of the three item lists is
        // non-empty.
        return globalUndoRedoManager.hasModify()
                || mFigureEditList.size() > 0
                || mDrawingList.size() > 0
                || mTextList.size() > 0;
    }


    private void init() {
        // Recomputes the sizes from the real view height and centres a stage of that height at the
        // fixed width ratio. The stage can be wider than the view: on a 1080×1800 view its width
        // is about 1124 and its left edge about −22.
        canvasWidth = getHeight() * 0.6244533f;
        initCanvasWidth = canvasWidth;
        canvasHeight = getHeight();
        initCanvasHeight = canvasHeight;
        unitSize = getHeight() / 375f;
        float minX = (getSketchWidth() - canvasWidth) / 2f;
        float minY = (getSketchHeight() - canvasHeight) / 2f;
        float maxX = (getSketchWidth() + canvasWidth) / 2f;
        float maxY = (getSketchHeight() + canvasHeight) / 2f;


        if (stageRect == null) {
            stageRect = new RectF();
        }
        stageRect.set(minX, minY, maxX, maxY);
        // rectHelper is null on the first layout, so this width uses zoom 1; for example, 20 units
        // at unitSize 4.8 give 96 px.
        penPaint.setStrokeWidth(getScaledSize(20));
        mStagePaint.setStrokeWidth(getUnScaledSize(2));

    }

    private void initFigureBitmap() {
        // Runs only once; later layouts keep the existing selection object. rectHelper must
        // already exist, which is why initRect creates it first.
        if (selectFigureInfo != null) {
            return;
        }
        selectFigureInfo = new SelectFigureInfo();
        selectFigureInfo.bindSelectFigureInfo(this);
        rectHelper.initFigureRect();
        mFigureEditList.clear();

    }

    private void initRect(Bitmap mBg, Bitmap sourcebitmap, Bitmap reEditbitmap) {
        // stageRect exists only after init has run in onSizeChanged, so calls made before layout
        // do nothing.
        if (stageRect == null) {
            return;
        }
        if (canvasRect == null) {
            canvasRect = new RectF();
        }
        // Resetting canvasRect to the stage drops any earlier pan or zoom of the canvas.
        canvasRect.set(stageRect);
        backGroundPaint.bindCanvasRect(canvasRect, stageRect, currentType, mBg, sourcebitmap);
        notifyCanvasRectChanged();
        // The re-edit paint is created only for a non-null bitmap. Once it exists, it is rebound
        // on every call, even when the bitmap is null.
        if (reEditbitmap != null) {
            if (reEditPaint == null) {
                reEditPaint = new ReEditPaint(this);
            }
        }
        if (reEditPaint != null) {
            reEditPaint.bindBitmap(canvasRect, reEditbitmap);
        }

        if (rectHelper == null) {
            rectHelper = new RectHelper(getContext());
        }
        rectHelper.init(this, getSketchWidth(), getSketchHeight(), canvasRect, stageRect);
        // The old layer is recycled before it is replaced. Paints pick up the new mPenCanvas on
        // their next touch, because onTouchEvent passes it with every event.
        if (this.mPenBitmap != null) {
            this.mPenBitmap.recycle();
            this.mPenBitmap = null;
        }
        mPenBitmap = Bitmap.createBitmap(getSketchWidth(), getSketchHeight(), Bitmap.Config.ARGB_8888);
        mPenCanvas = new Canvas(mPenBitmap);
        mPenCanvas.setDrawFilter(drawFilter);
        // The picker and the position it returns to on quitting both start at the view centre.
        pickColorX = getSketchWidth() / 2f;
        pickColorY = getSketchHeight() / 2f;
        centerX = pickColorX;
        centerY = pickColorY;
        initFigureBitmap();
        initTextBitmap();
        // Watchers learn about preview mode only after the canvas is ready.
        if (isBGPreviewModel) {
            updateBGPreviewModel();
        }
        refresh();
    }

    private void initStagePaint() {
        mStagePaint = new Paint();
        mStagePaint.setStyle(Paint.Style.STROKE);
        mStagePaint.setColor(Color.WHITE);
    }

    private void initTextBitmap() {
        if (selectTextInfo != null) {
            return;
        }
        selectTextInfo = new SelectTextInfo();
        selectTextInfo.bindSelectTextInfo(this);
        rectHelper.initTextRect();
    }


    private boolean isTuyaModel(int currentType) {
        return currentType == TYPE_BITMAP_ACTOR_MODEL || currentType == TYPE_BITMAP_BACKGROUND_MODEL;
    }

    @Override
    public boolean isDrawing() {
        return isDrawing;
    }

    public boolean isScaling() {
        return isScaling;
    }

    @Override
    public boolean isStrawColorModel() {
        // True while picking a colour or while previewing the background.
        return isPickColorModel || isBGPreviewModel;
    }

    @Override
    public boolean isTuyaing() {
        return isTuyaing;
    }

    @Override
    public void listenUndoRedoStatus(UndoRedoManager.UndoRedoStatusListener listener) {
        // The listener is added to both histories, so it hears from whichever history is active.
        globalUndoRedoManager.addListenUndoRedoStatus(listener);
        figureUndoRedoManager.addListenUndoRedoStatus(listener);
    }

    @Override
    public void registerPaints(List<IPaint> paints) {

    }

    /**
     * 画布是否需要创建结果Bitmap
     *
     * @param isBitmap
     * @return
     */
    public boolean needCreateBitmap(boolean isBitmap) {
        // With a re-edit image, a result is needed once the image is scaled, rotated or partly
        // outside canvasRect, or when anything has been drawn or typed. Without one, non-bitmap
        // callers always need a result, and bitmap callers need one only after a background change
        // or when drawings or texts exist.
        if (reEditPaint != null) {
            //编辑的时候 做个适配
            return reEditPaint.getStickerFigureInfo().getScale() != 1
                    || reEditPaint.getStickerFigureInfo().getmRotateAngle() != 0
                    //1.是否有笔画
                    || mDrawingList.size() != 0
                    //2 是否有文字
                    || mTextList.size() != 0
                    //是否内部操作
                    || !canvasRect.contains(reEditPaint.getStickerFigureInfo().getRectF());
        } else {
            if (!isBitmap) {
                return true;
            }
            return backGroundPaint.hasChangeBG()//1.是否更换背景
                    || mDrawingList.size() != 0//2.笔画列表是否有笔画
                    || mTextList.size() != 0;//3.文字列表不为0


        }

    }

    public void notifyCanvasRectChanged() {
        // Watchers receive the live canvasRect, not a copy.
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.onCanvasRectChanged(canvasRect);
        }
    }

    public synchronized void notifyCanvasScale(float scale) {
        // Listeners get the scale and the live canvasRect; the method locks on this view.
        for (CanvasScaleListener l : canvasScaleListeners) {
            l.onScale(scale, canvasRect);
        }
    }

    public synchronized void notifyCanvasTranslate(float dx, float dy) {
        for (CanvasTranslateListener l : canvasTranslateListeners) {
            l.onTranslate(dx, dy, canvasRect);
        }
    }

    /**
     * 修改属性前，保存路径
     */
    public void notifySaveDrawingPath() {
        if (curPaint != null) {
            // Lets the current paint act before a scale change; does nothing without a paint.
            curPaint.doSomethingBeforeScale();
        }
    }

    public synchronized void notifyStrawColor(int color) {
        for (CanvasStrawColorLintener lintener : canvasStrawColorLinteners) {
            lintener.onStrawColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws into one off-screen layer: background, re-edit material, the pen layer, re-edit
        // handles, the picker loupe, the stage frame and the RectHelper translate frame. Nothing
        // is drawn until initRect has created canvasRect.
        canvas.setDrawFilter(drawFilter);
        if (canvasRect == null) {
            return;
        }
        // Older API levels need the overload with the explicit save flag. Both save a full-view
        // layer, and the restoreToCount below also pops any saves left by drawPreview.
        int count = Build.VERSION.SDK_INT < 21
                ? canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG)
                : canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        //1.背景
        backGroundPaint.onDraw(canvas, isPickColorModel, canvasRect);
        if (reEditPaint != null) {
            reEditPaint.drawMaterial(canvas);
        }
        //2.画笔画
        drawCanvas(canvas, canvasRect);
        if (reEditPaint != null) {
            reEditPaint.drawHelper(canvas, rectHelper);
        }
        //画笔预览
        if (isPickColorModel) {
            drawPreview(canvas);
        }

        // The stage frame and the shadows are drawn only in this type.
        if (currentType == TYPE_BITMAP_BACKGROUND_MODEL) {
            drawForwardRect(canvas);
        }
        rectHelper.drawTranslateRect(canvas, canvasRect);
        canvas.restoreToCount(count);
    }

    @Override
    public void refresh() {
        // Invalidates directly on the main thread and otherwise posts the invalidate, so worker
        // threads can call this.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            post(() -> invalidate());
        }
    }

    public void refreshSrcBitmap(Bitmap bitmap) {
        // The background takes the new source, and RectHelper is then updated with the current
        // canvasRect.
        backGroundPaint.refreshSrcBitmap(bitmap, this);
        rectHelper.updateCanvasRect(canvasRect);
    }

    @Override
    public void insertDrawingList(StickerFigureInfo info, boolean isNeedUndo) {
        // Null is ignored. Items of paint type 1002 that carry a bound object, while a re-edit
        // paint exists, get a re-edit-specific undo action; all others get a plain create action.
        if (info == null) {
            return;
        }
        if (info.getPaintType() == 1002 && null != info.getBindObject() && reEditPaint != null) {
            //重编辑笔画且有绑定对象时，使用重编辑的撤销记录
            mDrawingList.add(info);
            if (isNeedUndo) {
                globalUndoRedoManager.addUndo(new CreateDrawWhenReEdit(info, reEditPaint));
            }
        } else {
            mDrawingList.add(info);
            if (isNeedUndo) {
                globalUndoRedoManager.addUndo(new CreateDrawAction(info, true));
            }
        }
    }

    @Override
    public void insertDrawingLists(List<StickerFigureInfo> drawings, boolean isNeedUndo) {
        // When asked, records a single undo action for the whole list.
        if (drawings != null) {
            mDrawingList.addAll(drawings);
        }
        if (isNeedUndo) {
            globalUndoRedoManager.addUndo(new CreateDrawsAction(drawings, true));
        }
    }

    @Override
    public void insertFigureEditList(StickerFigureInfo info, boolean isAddUndoRedo) {
        // A null info is not added to the list.
        if (info != null) {
            mFigureEditList.add(info);
        }
        if (isAddUndoRedo) {
            figureUndoRedoManager.addUndo(new CreateFigureAction(info, true));
        }
    }

    /**
     * 将文字放入列表
     *
     * @param info
     */
    @Override
    public void insertTextList(StickerTextInfo info) {
        // The text takes the pen colour and its rect is computed before it is selected, so the
        // selection helper has bounds. Adding a text also marks text input as active.
        info.getmPaint().setColor(penPaint.getColor());
        info.updateRect();
        mTextList.add(info);
        selectTextInfo.updateSelInfo(info);
        globalUndoRedoManager.addUndo(new CreateTextAction(info, true));
        isTextInputing = true;
        invalidate();

    }

    private void notifyCutBitmapModeChanged() {
        // Watchers receive the cut-mode flag as it is currently set.
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.cutBitmapModelChanged(isCutBitmapModel);
        }
    }

    private void notifyPenUpdate(boolean isNeedUpdatePen) {
        for (CanvasPenUpdateListener lintener : canvasPenUpdateListeners) {
            lintener.onChanged(penPaint, curPaint, isNeedUpdatePen);
        }
    }

    private void notifyPickColorModeChanged() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.pickColorModelChanged(isPickColorModel);
        }
    }

    /**
     * 横竖屏回调 重置宽高
     *
     * @param w    Current width of this view.
     * @param h    Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Order matters: init builds stageRect, which initRect needs. Watchers get onReady with
        // the new canvasRect on every size change, not only the first.
        super.onSizeChanged(w, h, oldw, oldh);
        init();
        initRect(bgBitmap, srcBitmap, reEditBitmap);
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.onReady(canvasRect);
        }
        refresh();
    }

    private boolean isMove;


    /**
     * SketchView的核心触摸事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed. A copy of the event is handed to RectHelper and to the paints,
        // and it is recycled at the end.
        final int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        MotionEvent event1 = MotionEvent.obtain(event);
        // RectHelper inspects every event first. While isScaling is set, outside pick and preview
        // modes, the event goes only to the scale handler.
        rectHelper.checkScale(event1, isTextInputing);
        if (isScaling && !isPickColorModel && !isBGPreviewModel) {
            //如果正在进行外边框操作，则对画布进行适配性操作
            rectHelper.handleScale(event1, stageRect);
        } else {
            switch (actionMask) {
                case MotionEvent.ACTION_DOWN:
                    // isDrawing stays true until ACTION_UP or ACTION_CANCEL.
                    this.isDrawing = true;
                    isMove = false;
                    // In background preview, a touch does nothing except end the preview when it
                    // lifts.
                    if (isBGPreviewModel) {
                        break;
                    }
                    touchX = event1.getX();
                    touchY = event1.getY();

                    if (isPickColorModel) {
                        isPickMoved = false;
                    } else {
                        isDownConform = false;
                        if (canvasRect.contains(x, y)) {
                            isDownConform = true;
                            //00.检测是否需要画笔拦截
                            for (TouchDownIntercepter intercepter : interceptors) {
                                // Interceptors are checked before the paint sees the down event,
                                // so the new paint receives it. The switch passes false, so a text
                                // selection survives.
                                if (intercepter.intercept(curPaint, x, y)) {
                                    //拦截器要求切换画笔
                                    changePaint(intercepter.getmPaint(), false);
                                    break;
                                }
                            }
                            //01.拦截画笔
                            if (curPaint != null) {
                                // With no paint and a re-edit image present, the down event goes
                                // to the re-edit image.
                                curPaint.onTouchEvent(event1, mPenCanvas);
                            } else if (reEditPaint != null) {
                                //02.画笔为空，则处于选择状态，且画笔为重编辑状态
                                reEditPaint.onTouchEvent(event1, mPenCanvas);

                            }

                        } else {
                            //处于画布之外列表为选择状态，取消选择
                            if (selectTextInfo != null && selectTextInfo.hasSelected()) {
                                // Tapping outside the canvas first clears a text selection. Only
                                // when no text is selected does the re-edit image get
                                // onTouchOutside.
                                selectTextInfo.reset();
                                refresh();
                            }else {
                                //处于画布之外，且处于为重编辑状态
                                if (reEditPaint != null) {
                                    reEditPaint.onTouchOutside();
                                }
                            }
                        }

                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Deltas are measured from touchX and touchY: the down point while drawing,
                    // and the previous event while picking.
                    float moveX = event1.getX() - touchX;
                    float moveY = event1.getY() - touchY;

                    // Comparing squared distances avoids a square root. With a slop of 24 the
                    // limit is 576, so a move of (20, 20) gives 800 and passes. Once it passes,
                    // isMove lets every later move through.
                    if (isMove || moveX * moveX + moveY * moveY > TouchSlop * TouchSlop) {
                        isMove = true;
                        if (isBGPreviewModel) {
                            break;
                        }

                        if (isPickColorModel) {
                            isPickMoved = true;
                            pickColorX += moveX;
                            pickColorY += moveY;
                            // The picker is held inside the overlap of canvasRect and the view, so
                            // it never samples off screen.
                            float min = Math.max(canvasRect.left, 0);
                            float max = Math.min(canvasRect.right, getWidth());
                            float bot = Math.min(canvasRect.bottom, getHeight());
                            float top = Math.max(canvasRect.top, 0);
                            if (pickColorX < min) {
                                pickColorX = min;
                            }
                            if (pickColorX > max) {
                                pickColorX = max;
                            }
                            if (pickColorY > bot) {
                                pickColorY = bot;
                            }
                            if (pickColorY < top) {
                                pickColorY = top;
                            }
                            // Resetting the reference makes the next delta relative to this event.
                            touchX = event1.getX();
                            touchY = event1.getY();
                            refresh();
                        } else {
                            if (curPaint == null) {
                                //01.无画笔则为选中状态
                                selectFigureInfo.reset();
                                this.selectTextInfo.reset();
                                //02.非外面，且为重编辑状态
                                if (isDownConform && reEditPaint != null) {
                                    reEditPaint.onTouchEvent(event1, mPenCanvas);
                                }

                            } else if (isDownConform) {//01.非外滑
                                curPaint.onTouchEvent(event1, mPenCanvas);
                            }
                        }

                    }

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.isDrawing = false;
                    if (isBGPreviewModel) {
                        // The preview ends on the first lift, even after a tap.
                        isBGPreviewModel = false;
                        updateBGPreviewModel();
                        break;
                    }
                    if (isPickColorModel) {
                        // A lift without movement ends picking; after a drag the picker stays
                        // open.
                        if (!isPickMoved) {
                            quitStrawColor();
                        }
                    } else {
                        if (curPaint == null) {
                            //01.无画笔，非点外状态，且为重编辑状态
                            selectFigureInfo.reset();
                            this.selectTextInfo.reset();
                            // Lifts reach the re-edit image only when the gesture began inside the
                            // canvas.
                            if (isDownConform && reEditPaint != null) {
                                reEditPaint.onTouchEvent(event1, mPenCanvas);
                            }

                        } else if (isDownConform) {
                            curPaint.onTouchEvent(event1, mPenCanvas);
                        }
                    }

                    break;
                default:

                    break;
            }
        }
        event1.recycle();
        return true;
    }

    @Override
    public void quitStrawColor() {
        // The absolute difference guards against the tap that opened the picker also closing it; a
        // call 250 ms after startStrawColor returns early.
        long absT = Math.abs(startPickColorTime - System.currentTimeMillis());//防止点击穿透造成取色且返回
        if (absT < 400) {
            return;
        }
        isPickColorModel = false;
        // The picker returns to the centre recorded by initRect, ready for the next use.
        pickColorX = centerX;
        pickColorY = centerY;
        // A transparent sample is reported as white.
        if (strawColor == Color.TRANSPARENT) {
            strawColor = Color.WHITE;
        }
        notifyPickColorModeChanged();
        notifyStrawColor(strawColor);
        refresh();
    }

    @Override
    public void redo() {
        sendReport("重做");
        // Routes to the figure history while the paint reports mode 1 and to the global history
        // otherwise.
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.redo();
        } else {
            globalUndoRedoManager.redo();
        }
    }

    /**
     * 重置画布(主要操作在背景和缩放画布上)
     */
    public void resetCanvas() {
        // Undoes the zoom, then shifts everything by the gap between the left and top of
        // canvasRect and those of RectHelper. It then clears all items and both histories, and it
        // does not redraw.
        float scale = getRectHelper().getScale();
        getRectHelper().updateAllScale(1 / scale, true, true);

        float x = canvasRect.left - getRectHelper().getCanvasLeft();
        float y = canvasRect.top - getRectHelper().getCanvasTop();
        getRectHelper().updateAllOffset(x, y, true, true);
        mDrawingList.clear();
        mTextList.clear();
        mFigureEditList.clear();
        globalUndoRedoManager.reset();
        figureUndoRedoManager.reset();
    }


    /**
     * 重置
     */
    @Override
    public void resetPaint() {
        // Passes null, so every tool is left and listeners are told.
        changePaint(null, false);
    }

    private void resetSelectFigureInfo() {
        getSelectFigureInfo().reset();
    }

    /**
     * 获取指定坐标的颜色，依次取画笔层、重编辑图和背景的颜色
     *
     * @param x
     * @param y
     * @return
     */
    private int getColorByXY(float x, float y) {
        // Samples the pen layer first, then the re-edit image, then the background, and takes the
        // first non-transparent value. Coordinates are clamped only at the upper edge, so x = 1080
        // on a layer 1080 wide becomes 1079.
        int color = 0;
        if (x >= mPenBitmap.getWidth()) {
            x = mPenBitmap.getWidth() - 1;
        }
        if (y >= mPenBitmap.getHeight()) {
            y = mPenBitmap.getHeight() - 1;
        }
        color = mPenBitmap.getPixel((int) x, (int) y);
        if (color == Color.TRANSPARENT && reEditPaint != null) {
            //当此处没有指定主体颜色时，获取重编辑图的颜色
            color = reEditPaint.getColorByXY(x, y);
        }
        if (color == Color.TRANSPARENT) {
            //如果此处无图像无颜色，则取背景颜色
            color = backGroundPaint.getColorByXy(x, y, this);
        }
        return ColorUtils.getColorARGB(color);
    }

    @Override
    public void sendReport(String desc, String... infos) {
        // Reports are forwarded only when an activity has been bound.
        if (activity != null) {
            activity.sendReport(desc, infos);
        }
    }

    @Override
    public void setBGModel() {

        // Applies the current pen colour to the background.
        backGroundPaint.changeBGColor(penPaint.getColor(), this, true);
    }

    private boolean isCutBitmapModel;

    @Override
    public void setCutBitmapModel(boolean cutBitmapModel, final CutoutBitmapInfo info) {
        // Turning cut mode on launches ICutActivity after 300 ms with info as the cut extra, then
        // hides this view 100 ms later; the context must be a SketchActivity2. Turning it off
        // shows the view at once. In both cases watchers hear the new state immediately.
        isCutBitmapModel = cutBitmapModel;

        if (cutBitmapModel) {
            postDelayed(() -> {
                SketchActivity2 context = (SketchActivity2) getContext();
                Intent intent = new Intent(context, ICutActivity.class);
                intent.putExtra("cut", info);
                // The result returns to the activity under Constants.REQUEST_CUT_BITMAP, and the
                // values 0, 0 turn off the transition animations.
                context.startActivityForResult(intent, Constants.REQUEST_CUT_BITMAP);
                context.overridePendingTransition(0, 0);
                postDelayed(() -> {
                    setVisibility(INVISIBLE);
                }, 100);

            }, 300);
        } else {
            setVisibility(VISIBLE);
        }
        notifyCutBitmapModeChanged();
    }

    public void setDrawing(boolean drawing) {
        isDrawing = drawing;
    }

    @Override
    public void setIsTextInputing(boolean isTextInputing) {
        this.isTextInputing = isTextInputing;
    }

    @Override
    public void setIsTuyaing(boolean tuyaing) {
        this.isTuyaing = tuyaing;
    }

    @Override
    public void setNeedUpdatePen(boolean b) {
        // Setting this to false lets the next drawCanvas reuse the cached layer once.
        needUpdatePen = b;
    }

    @Override
    public void setOffset(float offsetX, float offsetY) {
        // Moves all tracked rects by the offset, then redraws.
        rectHelper.updateAllOffset(offsetX, offsetY, true, true);
        invalidate();
    }

    @Override
    public void setScale(float scale) {
        rectHelper.updateAllScale(scale, true, true);
        invalidate();
    }

    public void setScaling(boolean scaing) {
        this.isScaling = scaing;
    }

    /**
     * 开启拾色器
     */
    @Override
    public void startStrawColor() {
        // The start time feeds the 400 ms guard in quitStrawColor.
        startPickColorTime = System.currentTimeMillis();
        //此模块开关只做颜色识别
        isPickColorModel = true;
        notifyPickColorModeChanged();
        refresh();
    }

    private Bitmap getCutBitmap() {
        // Renders the canvas at the background's cut scale into an ARGB_8888 bitmap trimmed of
        // transparent edges. It centres the content, removes the zoom, scales by finalScale,
        // shifts to the bitmap centre and draws, then reverses each step in the opposite order.
        float dx = canvasRect.centerX() - rectHelper.getCenterX();
        float dy = canvasRect.centerY() - rectHelper.getCenterY();
        getRectHelper().updateAllOffset(dx, dy, true, true);
        float scale = getRectHelper().getScale();
        getRectHelper().updateAllScale(1 / scale, true, true);

        float finalScale = backGroundPaint.getCutScale(canvasRect);
        finalRectF = new RectF();
        // For example, a 1124×1800 canvas at a cut scale of 0.5 gives a 562×900 bitmap.
        finalRectF.set(0, 0, canvasRect.width() * finalScale, canvasRect.height() * finalScale);

        int bufferWidth = (int) finalRectF.width();
        int bufferHeight = (int) finalRectF.height();
        Bitmap bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        getRectHelper().updateAllScale(finalScale, true, true);
        //translate
        float translateX = finalRectF.centerX() - canvasRect.centerX();
        float translateY = finalRectF.centerY() - canvasRect.centerY();
        getRectHelper().updateAllOffset(-translateX, -translateY, true, true);

        drawCustomCanvas(canvas, finalRectF, bitmap, true);
        // The untrimmed bitmap is recycled when trimming returned a new one.
        Bitmap result = BitmapUtil.removeTransparency(bitmap, null);
        if (bitmap != result) {
            //bitmap非result，则回收bitmap
            bitmap.recycle();
        }

        getRectHelper().updateAllOffset(translateX, translateY, true, true);
        getRectHelper().updateAllScale(1 / finalScale, true, true);
        getRectHelper().updateAllScale(scale, true, true);
        getRectHelper().updateAllOffset(-dx, -dy, true, true);
        return result;
    }

    private Bitmap getCanvasBitmap(boolean hasAlpha) {
        // Uses the same transform sequence as getBitmapBackGround, but the output is the stage
        // size times factor, so its height is about 900 px; a 1124×1800 stage gives 562×900.
        float cx = canvasRect.centerX() - rectHelper.getCenterX();
        float cy = canvasRect.centerY() - rectHelper.getCenterY();
        rectHelper.updateAllOffset(cx, cy, true, false);
        float scale = getRectHelper().getScale();
        rectHelper.updateAllScale(1 / scale, true, false);
        float factor = 900 / stageRect.height();

        finalRectF = new RectF(0, 0, stageRect.width() * factor, stageRect.height() * factor);
        int bufferWidth = (int) finalRectF.width();
        int bufferHeight = (int) finalRectF.height();
        Bitmap bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, hasAlpha ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        getRectHelper().updateAllScale(factor, true, false);
        //translate
        float translateX = finalRectF.centerX() - canvasRect.centerX();
        float translateY = finalRectF.centerY() - canvasRect.centerY();
        getRectHelper().updateAllOffset(-translateX, -translateY, true, false);

        // reEditPaintRect is captured while the transforms are applied, so it is in the output
        // bitmap's coordinates for the crop in getCanvasActor.
        if (reEditPaint != null) {
            //截取整个重编辑图的矩形大小
            reEditPaintRect = new RectF(reEditPaint.getStickerFigureInfo().getRectF());
        }
        drawCustomCanvas(canvas, canvasRect, bitmap, false);
        getRectHelper().updateAllOffset(translateX, translateY, true, false);
        getRectHelper().updateAllScale(1 / factor, true, false);
        rectHelper.updateAllScale(scale, true, false);
        rectHelper.updateAllOffset(-cx, -cy, true, false);
        return bitmap;
    }

    @Override
    public void undo() {
        sendReport("撤销");
        // Routes to the figure history while the paint reports mode 1 and to the global history
        // otherwise.
        if (curPaint != null && curPaint.getMode() == 1) {
            figureUndoRedoManager.undo();
        } else {
            globalUndoRedoManager.undo();
        }
    }

    /**
     * 更新背景预览模式下的状态值
     */
    public void updateBGPreviewModel() {
        // Watchers receive the current preview flag.
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.bgPreviewModelChanged(isBGPreviewModel);
        }
    }

    @Override
    public void updateFigureSelectStatus() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.selectFigureChanged(selectFigureInfo);
        }
    }

    @Override
    public void updateTextSelectStatus() {
        for (CanvasVariableWather wather : canvasVariableWathers) {
            wather.selectTextChanged(selectTextInfo);
        }
    }

    /**
     * 存放重编辑图像
     *
     * @see #bindType(int, boolean, Bitmap, Bitmap, Bitmap)
     */
    public ReEditPaint reEditPaint;
    /**
     * Set by getCanvasBitmap and read by getCanvasActor. It stays null until the first export made
     * with a re-edit image.
     */
    public RectF reEditPaintRect;

    private void startFigureAnimition() {

    }


}
