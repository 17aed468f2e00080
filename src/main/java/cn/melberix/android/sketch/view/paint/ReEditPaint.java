/*
 * Lets the user move, rotate, scale and erase one bitmap placed on the sketch as a single sticker.
 * bindBitmap sizes the sticker rectangle against the sketch rectangle, creates an offscreen
 * working bitmap and canvas, and refreshEditBitmap rebuilds that bitmap from the source plus every
 * saved eraser stroke; drawMaterial then paints the working bitmap into the sticker rectangle,
 * rotated by its angle. A touch down asks the sketch controller for an operation mode, a move
 * applies translation or rotate-and-scale, and a touch up records an undo action built from the
 * start and end values. Color picking and erasing map a screen point into working-bitmap
 * coordinates by calling isInRect and then toOragin, which share curTouchPoint, so that order
 * matters. bindBitmap must run before drawing or touch handling, because it creates
 * stickerFigureInfo, selectFigureInfo and both bitmaps.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.action.ReEditMoveAction;
import cn.melberix.android.sketch.action.ReEditRotateAndScaleAction;
import cn.melberix.android.sketch.action.ReEditSingleScaleAction;
import cn.melberix.android.sketch.action.UndoRedoManager;
import cn.melberix.android.sketch.listener.ChangePaintListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReEditPaint extends IPaint implements ChangePaintListener {
    private static final String TAG = ReEditPaint.class.getSimpleName();
    /**
     * Last pointer position seen by down and move; move deltas are taken from it, and touch up
     * records undo with it rather than with the up coordinates.
     */
    protected float MlastX;
    protected float MlastY;
    /**
     * Working bitmap, sized to the sticker rectangle at bind time, holding the source image with
     * all eraser strokes applied; it is drawn on screen and sampled for colors.
     */
    public Bitmap mReEditBitmap;
    public Canvas mReEditCanvas;
    /**
     * Same size as the initial sticker rectangle but moved to (0,0), so it covers the whole
     * working bitmap in that bitmap's own coordinates.
     */
    public RectF originRect;
    //当前图元操作模式
    public int figureMode = 2001;
    public final Paint cavasPaint;
    public SelectFigureInfo selectFigureInfo;
    public StickerFigureInfo stickerFigureInfo;//绑定素材的info
    public ArrayList<StickerFigureInfo> stickerFigureInfos;
    public float startRotateAngle;
    /**
     * Scratch point reused by isInRect and toOragin; its value is only meaningful right after
     * those two calls.
     */
    private PointInfo curTouchPoint = new PointInfo();
    private float startRectWidth;
    private float startRectHeight;
    private float diffX;
    private float diffY;
    /**
     * Untouched source bitmap, redrawn as the base layer on every refresh so that removing an
     * eraser restores the pixels it had covered.
     */
    private Bitmap reEditBitmap;
    private float endRotateAngle;
    /**
     * Saved eraser strokes, replayed in insertion order over the source bitmap on each refresh.
     */
    private List<StickerFigureInfo> mEreasers = Collections.synchronizedList(new ArrayList<StickerFigureInfo>());
    public EreaserPaint ereaserPaint;
    public UndoRedoManager globalUndoRedoManager;

    /**
     * Registers as a change-paint listener so that switching paints clears the selection; the
     * eraser helper is bound to the same controller and uses the pen paint.
     */
    public ReEditPaint(SketchControll sketchControll) {

        this.bindSketchControll(sketchControll, 0);
        sketchControll.addChangePaintListener(this);
        globalUndoRedoManager = sketchControll.getGlobalUndoRedoManager();
        cavasPaint = new Paint();
        cavasPaint.setStyle(Paint.Style.FILL);
        cavasPaint.setAntiAlias(true);
        ereaserPaint = new EreaserPaint();
        ereaserPaint.bindSketchControll(sketchControll, 0);
        ereaserPaint.bindPaint(getSketchControll().getPenPaint());
    }

    /**
     * 每次画之前都计算一下helpRect
     * 主要是因为缩放等情况下，点线面的大小可能会变，helpRect会滞后；
     * 另外，面宽高的最小阈值也通过这里更新
     */
    private void configHelpRectBeforeDraw() {
        // The help rectangle is the sticker rectangle grown by 4 unscaled units on each side, and
        // is widened or heightened to a 20-unit minimum centered on the sticker.
        int offset = getSketchControll().getUnScaledSize(4);
        //画布偏移量，或者滚动条，
        int canvansOffset = getSketchControll().getScaledSize(0);

        RectF helpRectF = stickerFigureInfo.getHelpRect();
        helpRectF.set(
                stickerFigureInfo.getRectF().left - offset,
                stickerFigureInfo.getRectF().top - offset - canvansOffset,
                stickerFigureInfo.getRectF().right + offset,
                stickerFigureInfo.getRectF().bottom + offset + canvansOffset
        );

        RectF rectF = stickerFigureInfo.getHelpRect();
        // 更新面的最小宽高阈值
        int selectMinWidth = getSketchControll().getUnScaledSize(20);
        int selectMinHeight = getSketchControll().getUnScaledSize(20);
        // Example: a sticker 8 units wide gives a help width of 8 + 2*4 = 16, below 20, so left
        // and right become centerX - 10 and centerX + 10.
        if (rectF.width() < selectMinWidth) {
            rectF.left = stickerFigureInfo.getRectF().centerX() - (selectMinWidth >> 1);
            rectF.right = stickerFigureInfo.getRectF().centerX() + (selectMinWidth >> 1);
        }
        if (rectF.height() < selectMinHeight) {
            rectF.top = stickerFigureInfo.getRectF().centerY() - (selectMinHeight >> 1);
            rectF.bottom = stickerFigureInfo.getRectF().centerY() + (selectMinHeight >> 1);
        }
    }


    /**
     * 将触摸点按素材的旋转角度反向旋转到素材未旋转的坐标系中，
     * 目前总是认为触摸点在再编辑区域内
     */
    private boolean isInRect(float touchX, float touchY) {
        // Rotates the touch point about the sticker center by the negative sticker angle, leaving
        // it in curTouchPoint in unrotated sticker space; it returns true unconditionally, so
        // callers always go on to map and use the point.
        this.curTouchPoint.setX(touchX);
        this.curTouchPoint.setY(touchY);
        RectUtil.rotatePoint(this.curTouchPoint,
                stickerFigureInfo.getRectF().centerX(),
                stickerFigureInfo.getRectF().centerY(),
                -stickerFigureInfo.getmRotateAngle());

        return true;
    }

    /**
     * Stores the angle at press time, and for the four side-handle modes stores half of the help
     * rectangle's extra size beyond the sticker minus the 4-unit margin, negated for 20014 and
     * 20017.
     */
    private void onTouchDown(StickerFigureInfo stickerFigureInfo, float touchX, float touchY, int figureMode) {

        if (stickerFigureInfo == null) {
            return;
        }
        // 记录按下时的旋转角度和宽高
        startRotateAngle = stickerFigureInfo.getmRotateAngle();

        startRectWidth = stickerFigureInfo.getRectF().width();
        startRectHeight = stickerFigureInfo.getRectF().height();

        // 计算按下对应边时控制柄的矩形和图元矩形变量之差
        switch (figureMode) {
            case 20011:
                // Example: a 100-wide sticker has a 108-wide help rectangle, so diffX = (108 - 100
                // - 4) / 2 = 2.
                diffX = (stickerFigureInfo.getHelpRect().width() - stickerFigureInfo.getRectF().width() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20014:
                diffX = -(stickerFigureInfo.getHelpRect().width() - stickerFigureInfo.getRectF().width() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20016:
                diffY = (stickerFigureInfo.getHelpRect().height() - stickerFigureInfo.getRectF().height() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            case 20017:
                diffY = -(stickerFigureInfo.getHelpRect().height() - stickerFigureInfo.getRectF().height() - getSketchControll().getUnScaledSize(4)) / 2;
                break;
            default:
                break;
        }
    }

    /**
     * Pushes one undo action per gesture onto the global manager; the end angle is read from the
     * selected figure, but every action targets the bound sticker. Modes not listed record
     * nothing.
     */
    private void onTouchUp(StickerFigureInfo selectedInfo, float touchX, float touchY, int figureMode) {
        if (selectedInfo == null) {
            return;
        }
        endRotateAngle = selectedInfo.getmRotateAngle();
        // 根据操作模式记录撤销动作，动作作用于绑定的素材

        switch (figureMode) {
            case 2003:
                // The move distance is the last pointer position minus the press position
                // (startX/startY from the parent class).
                getSketchControll().getGlobalUndoRedoManager().addUndo(
                        new ReEditMoveAction(stickerFigureInfo,
                                touchX - startX, touchY - startY));
                break;
            case 2004:
                getSketchControll().getGlobalUndoRedoManager().addUndo(
                        new ReEditRotateAndScaleAction(stickerFigureInfo, startX, startY, touchX, touchY, startRotateAngle, endRotateAngle));
                break;
            case 20011:
            case 20014:
            case 20016:
            case 20017:
                getSketchControll().getGlobalUndoRedoManager().addUndo(
                        new ReEditSingleScaleAction(stickerFigureInfo, figureMode, startX, startY, touchX, touchY));
                break;
            default:
                break;
        }
    }

    /**
     * 重绘图元
     */
    private void refreshEditBitmap() {
        // Clears to transparent before redrawing, otherwise pixels erased by a removed stroke
        // would stay erased; ends by asking the controller to redraw the screen.
        mReEditBitmap.eraseColor(Color.TRANSPARENT);
        mReEditCanvas.drawBitmap(reEditBitmap, null, originRect, null);
        for (StickerFigureInfo e : mEreasers)
            ereaserPaint.drawCustomCenter(mReEditCanvas, e, originRect);
        getSketchControll().refresh();
    }

    /**
     * Maps curTouchPoint, already unrotated, from the sticker rectangle to working-bitmap pixels
     * by taking its offset from the sticker center as a fraction of the half size and applying
     * that fraction to originRect's center. Because originRect starts at 0, its center equals half
     * its size. Example: a sticker spanning 400..600 and a 100-wide bitmap map x = 550 to dx =
     * -50, ddx = 50 * -50 / 100 = -25, so x = 50 + 25 = 75.
     */
    private void toOragin() {
        RectF realRect = stickerFigureInfo.getRectF();

        float dxSpace = realRect.centerX() - curTouchPoint.x;
        float dySpace = realRect.centerY() - curTouchPoint.y;

        float widthHalf = realRect.width() / 2;
        float heightHalf = realRect.height() / 2;

        float ddx = originRect.centerX() * dxSpace / widthHalf;
        float ddy = originRect.centerY() * dySpace / heightHalf;
        curTouchPoint.setX(originRect.centerX() - ddx);
        curTouchPoint.setY(originRect.centerY() - ddy);

    }

    /**
     * Builds the sticker from a bitmap: it works out a width and height fraction of the sketch
     * rectangle, centers a rectangle of that size on the sketch, and creates the working bitmap at
     * that size.
     */
    public void bindBitmap(RectF sketchRect, Bitmap reEditBitmap) {

        int w = reEditBitmap.getWidth();
        int h = reEditBitmap.getHeight();

        // 校验bitmap缩放范围
        float xScale = 1.0f, yScale = 1.0f;
        // Example: a 1124x900 bitmap exceeds the limit and is wider than 562:900, so xScale = 1
        // and yScale = 900 * (562/1124) / 900 = 0.5; a 450x1800 bitmap takes the other branch,
        // giving xScale = 450 * 0.5 / 562 ≈ 0.4 and yScale = 1; a 281x450 bitmap within limits
        // gives 0.5 and 0.5.
        if (w > 562 || h > 900) {
            if (1f * w / h > 562f / 900f) {
                xScale = 1f;
                yScale = h * (562f / w) / 900f;
            } else {
                xScale = w * (900f / h) / 562f;
                yScale = 1f;
            }
        } else {
            xScale = 1f * w / 562;
            yScale = 1f * h / 900;
        }

        RectF paintRect = new RectF();
        float paintWidth = xScale * sketchRect.width();
        float paintHeight = yScale * sketchRect.height();
        paintRect.left = sketchRect.centerX() - paintWidth / 2;
        paintRect.right = paintRect.left + paintWidth;
        paintRect.top = sketchRect.centerY() - paintHeight / 2;
        paintRect.bottom = paintRect.top + paintHeight;

        // A copy of paintRect moved to the origin describes the working bitmap's own pixel area.
        originRect = new RectF(paintRect);
        originRect.offset(-originRect.left, -originRect.top);

        this.reEditBitmap = reEditBitmap;
        // The new sticker is the only entry in stickerFigureInfos, the list that touch-type
        // detection searches.
        stickerFigureInfo = new StickerFigureInfo(0);
        stickerFigureInfo.setDrawing(false);
        stickerFigureInfo.setiPaint(this);
        stickerFigureInfo.setmPaint(cavasPaint);
        stickerFigureInfo.setRectF(paintRect);
        stickerFigureInfos = new ArrayList<>();
        stickerFigureInfos.add(stickerFigureInfo);
        selectFigureInfo = new SelectFigureInfo();
        selectFigureInfo.bindSelectFigureInfo(this.getSketchControll());
        // The size is truncated to int, so the bitmap can be up to one pixel smaller than
        // paintRect in each direction.
        mReEditBitmap = Bitmap.createBitmap((int) paintRect.width(),
                (int) paintRect.height(), Bitmap.Config.ARGB_8888);
        mReEditCanvas = new Canvas(mReEditBitmap);
        refreshEditBitmap();
    }

    @Override
    public void changePaint(IPaint paint) {
        // Any paint switch drops the current selection.
        selectFigureInfo.reset();
    }

    @Override
    protected void doMotionEventDown(float currentX, float currentY, Canvas canvas) {
        super.doMotionEventDown(currentX, currentY, canvas);

        //判断按下位置的操作类型
        figureMode = getSketchControll().checkReEditTouchType(currentX, currentY,
                stickerFigureInfos, selectFigureInfo);


        // Start values are recorded only when something is selected, and they come from the
        // controller's selection object.
        if (selectFigureInfo.hasSelected()) {
            onTouchDown(getSketchControll().getSelectFigureInfo().curSelectFigureInfo, currentX, currentY, figureMode);
        }

        MlastX = currentX;
        MlastY = currentY;
    }

    @Override
    protected void doMotionEventMove(
            float currentX, float currentY, Canvas canvas
    ) {
        super.doMotionEventMove(currentX, currentY, canvas);

        // Modes 2010 and 2007 become a move once a figure is selected, so dragging from those
        // spots moves the sticker.
        if (figureMode == 2010 || figureMode == 2007) {
            if (selectFigureInfo.hasSelected())
                figureMode = 2003;
        }

        if (figureMode == 2003) {
            float offsetX = currentX - MlastX;
            float offsetY = currentY - MlastY;

            // The delta is negated because moveFigure offsets by the negated value, so the sticker
            // follows the finger.
            moveFigure(selectFigureInfo.curSelectFigureInfo, false, -offsetX, -offsetY);

            // Updating the last position after each step keeps the deltas incremental rather than
            // measured from the press.
            MlastX = currentX;
            MlastY = currentY;

        } else if (figureMode == 2004) {
            float offsetX = currentX - MlastX;
            float offsetY = currentY - MlastY;
            rotateAndScale(selectFigureInfo.curSelectFigureInfo, -offsetX, -offsetY);

            MlastX = currentX;
            MlastY = currentY;

        }

        getSketchControll().refresh();
    }

    @Override
    protected void doMotionEventUp(
            float currentX, float currentY, Canvas canvas
    ) {
        super.doMotionEventUp(currentX, currentY, canvas);

        // For these modes undo is recorded only with a selection; every other mode, including
        // 2003, goes to onTouchUp directly, which returns early when the selected figure is null.
        if (figureMode == 2004 ||
                figureMode == 2007 ||
                figureMode == 2010 ||
                figureMode == 20011 ||
                figureMode == 20014 ||
                figureMode == 20016 ||
                figureMode == 20017) {
            if (selectFigureInfo.hasSelected())
                onTouchUp(selectFigureInfo.curSelectFigureInfo, MlastX, MlastY, figureMode);
        } else {
            onTouchUp(selectFigureInfo.curSelectFigureInfo, MlastX, MlastY, figureMode);
        }

        getSketchControll().refresh();
    }

    /**
     * Draws selection handles in the selected figure's frame: it rotates by the figure angle about
     * its center, then by the canvas rotation about the helper center, and scales with X and Y
     * swapped when that canvas rotation is not a multiple of 180, as with 90 or 270.
     */
    public void drawHelper(Canvas canvas, RectHelper rectHelper) {
        if (selectFigureInfo.hasSelected()) {
            canvas.save();
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getmRotateAngle(),
                    selectFigureInfo.curSelectFigureInfo.getRectF().centerX(),
                    selectFigureInfo.curSelectFigureInfo.getRectF().centerY());
            canvas.rotate(selectFigureInfo.curSelectFigureInfo.getCavasRotate(),
                    getSketchControll().getRectHelper().getCenterX(),
                    getSketchControll().getRectHelper().getCenterY());
            if (selectFigureInfo.curSelectFigureInfo.getCavasRotate() % 180 == 0) {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleX(),
                        selectFigureInfo.curSelectFigureInfo.getScaleY(),
                        getSketchControll().getRectHelper().getCanvasWidth() / 2f,
                        getSketchControll().getRectHelper().getCanvasHeight() / 2f);
            } else {
                canvas.scale(selectFigureInfo.curSelectFigureInfo.getScaleY(),
                        selectFigureInfo.curSelectFigureInfo.getScaleX(),
                        getSketchControll().getRectHelper().getCanvasWidth() / 2f,
                        getSketchControll().getRectHelper().getCanvasHeight() / 2f);
            }

            rectHelper.drawReEditHelpRect(selectFigureInfo.curSelectFigureInfo.getRectF(), canvas);
            canvas.restore();
        }
    }

    /**
     * 按素材的旋转角度把再编辑位图绘制到素材区域
     *
     * @param canvas
     */
    public void drawMaterial(Canvas canvas) {
        //生成画笔helpRect
        configHelpRectBeforeDraw();

        // The help rectangle is recomputed every frame so it tracks size changes; the rotation is
        // undone through the saved count.
        int saveCount = canvas.save();

        RectF mTransformRect = stickerFigureInfo.getRectF();

        canvas.rotate(stickerFigureInfo.getmRotateAngle(), mTransformRect.centerX(),
                mTransformRect.centerY());
        canvas.drawBitmap(mReEditBitmap, null,
                stickerFigureInfo.getRectF(), stickerFigureInfo.getmPaint());

        canvas.restoreToCount(saveCount);
    }

    /**
     * Returns the working-bitmap pixel under a screen point, clamping the mapped point into the
     * bitmap. Example: a mapped x of -3 becomes 0, and x = 100.7 on a 100-wide bitmap truncates to
     * 100, which is not below the width, so it becomes 99.
     */
    public int getColorByXY(float mLastX, float mLasty) {
        if (isInRect(mLastX, mLasty)) {//素材内才取色
            toOragin();

            float curX = curTouchPoint.x < 0 ? 0 : curTouchPoint.x;
            float curY = curTouchPoint.y < 0 ? 0 : curTouchPoint.y;

            return mReEditBitmap.getPixel(
                    (int) curX < mReEditBitmap.getWidth() ? (int) curX : mReEditBitmap.getWidth() - 1,
                    (int) curY < mReEditBitmap.getHeight() ? (int) curY : mReEditBitmap.getHeight() - 1);
        } else {
            return 0;
        }
    }

    public Bitmap getReEditBitmap() {
        return mReEditBitmap;
    }

    @Override
    public int getRes() {
        return 0;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getName() {
        return "素材再编辑";
    }

    public StickerFigureInfo getStickerFigureInfo() {
        return stickerFigureInfo;
    }

    /**
     * 当素材位置移动或者画布移动后的调用的方法
     * 主要是对stickerFigureInfo更新
     */
    @Override
    public void onCanvasMoved(BaseStickerInfo polygonInfo, float moveX, float moveY, boolean editing) {
        super.onCanvasMoved(polygonInfo, moveX, moveY, editing);

        // Offsets by the negated move, the same sign rule used by moveFigure.
        stickerFigureInfo.getRectF().offset(-moveX, -moveY);

    }

    @Override
    public void onCanvasScale(BaseStickerInfo stickerFigureInfo, float finalAngle, boolean isEndTouchModeAction) {
        super.onCanvasScale(stickerFigureInfo, finalAngle, isEndTouchModeAction);
        // Passes the sticker rectangle, the factor received as finalAngle, and the sketch width
        // and height to RectUtil.scaleRect.
        RectUtil.scaleRect(this.stickerFigureInfo.getRectF(), finalAngle,
                getSketchControll().getSketchWidth(), getSketchControll().getSketchHeight());
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo figureInfo, boolean isPathRevise, boolean isFirstFigureGroup) {

    }

    /**
     * Starts a new eraser path at the point mapped into working-bitmap space.
     */
    public void onEraserDown(float mLastX, float mLastY) {
        if (isInRect(mLastX, mLastY)) {
            toOragin();
            ereaserPaint.resetPaint(curTouchPoint.x, curTouchPoint.y);
        }
    }

    public void onEraserMove(float mLastX, float mLastY) {


        if (isInRect(mLastX, mLastY)) {
            toOragin();
            // When no down was seen and the path is empty, the path is started here.
            if (ereaserPaint.getPoints().size() == 0) {
                ereaserPaint.resetPaint(curTouchPoint.x, curTouchPoint.y);
            }
            RectF realRect = stickerFigureInfo.getRectF();
            // The eraser draws directly into the working bitmap, so the effect shows before the
            // path is saved.
            int saveCount = mReEditCanvas.save();
            float scale;
            // Both branches reduce to one ratio: real width over origin width when the sticker is
            // relatively wider, otherwise real height over origin height, and the inner assignment
            // is overwritten. Example: origin 100x200 and real 300x400 give 0.5 <= 0.75, so scale
            // = 3.
            if (originRect.width() / originRect.height() <= realRect.width() / realRect.height()) {
                scale = realRect.height() / originRect.height() * (realRect.width() / (scale = realRect.height() / originRect.height() * originRect.width()));
            } else {
                scale = (realRect.width() / originRect.width()) * (realRect.height() / (originRect.height() * (scale = (realRect.width() / originRect.width()))));
            }

            ereaserPaint.drawEraserPathWithScale(curTouchPoint.x, curTouchPoint.y, mReEditCanvas, scale);
            mReEditCanvas.restoreToCount(saveCount);
        }
    }

    public void onTouchOutside() {
        selectFigureInfo.reset();
        getSketchControll().refresh();
    }

    /**
     * The bitmap is rebuilt from the source so the area that this eraser covered reappears.
     */
    public void removeEraser(StickerFigureInfo eraserFigureInfo) {
        mEreasers.remove(eraserFigureInfo);

        refreshEditBitmap();
    }

    /**
     * Turns the current eraser path into a stored figure and applies it; fewer than two points
     * returns null without storing anything. The paint is copied so later brush changes leave the
     * saved stroke as it is.
     */
    public StickerFigureInfo saveEraserPath() {
        if (ereaserPaint.getPoints().size() < 2) return null;
        Paint newPaint = new Paint(ereaserPaint.getDrawPaint());
        newPaint.setAntiAlias(true);

        StickerFigureInfo eraserFigureInfo = new StickerFigureInfo(99);

        eraserFigureInfo.getPointInfos().addAll(ereaserPaint.getPoints());
        eraserFigureInfo.setPaintType(1002);
        eraserFigureInfo.setmPaint(newPaint);
        eraserFigureInfo.setiPaint(this);
        RectUtil.getPathRect(eraserFigureInfo);
        insertEraser(eraserFigureInfo);

        ereaserPaint.clearPath();
        return eraserFigureInfo;
    }

    @Override
    public void moveFigure(
            BaseStickerInfo curSelectFigureInfo,
            boolean isBackspaceOperation, float moveX, float moveY
    ) {
        // A null figure is ignored; the rectangle moves by the negated offsets.
        if (curSelectFigureInfo == null) return;
        RectF curSelectRectF = curSelectFigureInfo.getRectF();

        curSelectRectF.offset(-moveX, -moveY);
    }

    /**
     * 是否需要刷新，选中的时候需要
     */
    public boolean needUpdate() {
        return selectFigureInfo.hasSelected();
    }


    /**
     * 按下旋转控制柄时旋转并缩放图形
     *
     * @param xOffset X方向移动距离
     * @param yOffset Y方向移动距离
     */
    @Override
    public void rotateAndScale(BaseStickerInfo curSelectFigureInfo, float xOffset, float yOffset) {
        // The offsets are negated again, so updateRotateAndScale receives the raw pointer delta
        // that doMotionEventMove computed.
        if (curSelectFigureInfo == null)
            return;

        getSketchControll().getRectHelper()
                .updateRotateAndScale(curSelectFigureInfo, -xOffset, -yOffset);
    }

    public void insertEraser(StickerFigureInfo eraserFigureInfo) {
        // Adding an eraser rebuilds the whole bitmap, replaying every stored eraser.
        mEreasers.add(eraserFigureInfo);
        refreshEditBitmap();
    }
}
