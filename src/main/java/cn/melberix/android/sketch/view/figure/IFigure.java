/*
 * Shared behaviour for every figure kind, with subclasses supplying type, name, icon, initial
 * size, path and draw. A figure's geometry lives in a StickerFigureInfo: its rect, point and
 * control lists, path, rotation, mirror scale and a help rect used for touch handling. drawFigure
 * recomputes the help rect, sets the canvas matrix and then calls updatePath and draw in that
 * order. The touch methods are used as a sequence. onTouchDown records start position and edge
 * offsets, onSingleScale, moveFigure and onRotateAndScale change the geometry, and onTouchUp
 * pushes a matching undo action built from the values recorded at touch-down.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.melberix.android.sketch.action.FigureMoveAction;
import cn.melberix.android.sketch.action.RotateAndScaleAction;
import cn.melberix.android.sketch.action.SingleScaleAction;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.FigurePaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public abstract class IFigure {

    private static final String TAG = "IFigure";
    /**
     * Last touch position, updated by down, move and single scale.
     */
    protected float lastX;
    protected float lastY;
    //起始点
    protected float startX;
    /**
     * startX and startY hold the touch-down position. onTouchUp uses it for undo deltas, and
     * LineFigure uses it as the line's fixed end.
     */
    protected float startY;
    /**
     * Captured at touch-down and touch-up to build a RotateAndScaleAction.
     */
    private float startRotateAngle;
    private float endRotateAngle;
    private float startRectWidth;
    private float startRectHeight;
    protected FigurePaint figurePaint;

    /**
     * Ratio of control-point distance to radius used by the curve-based subclasses when laying out
     * round segments.
     */
    protected float diff = 0.5522848f;


    // single scale
    private float diffX, diffY;
    /**
     * Taken from the paint at construction; every size conversion, redraw and undo call goes
     * through it.
     */
    protected SketchControll sketchController;

    /**
     * Reused scratch point for onSingleScale, so one instance must not handle two drags at once.
     */
    private PointInfo pointInfo = new PointInfo();

    /**
     * figurePaint must already provide its controller here, because sketchController is read only
     * once.
     */
    public IFigure(FigurePaint figurePaint) {
        this.figurePaint = figurePaint;
        sketchController = figurePaint.getSketchControll();
    }

    protected int getInitHeight() {
        return 76;
    }

    protected int getInitWidth() {
        return 76;
    }

    protected int getMinHelperWidth() {
        return 50;
    }

    protected int getMinHelperHeight() {
        return 50;
    }

    /**
     * Creates a figure centred on the sketch at its initial size and hands it to the paint under
     * its name.
     */
    public void addFigure() {
        figurePaint.addFigure(createStickerFigureRectInfo(), getName());
    }

    /**
     * The minimum help rect size is read by configHelpRectBeforeDraw. The getMinHelper* methods
     * above are not consulted by it.
     */
    protected int minHelpRectWidth() {
        return 50;
    }


    protected int minHelpRectHeight() {
        return 50;
    }

    protected int getHoricatailHelperPadding() {
        return 0;
    }

    /**
     * Extra vertical margin around the figure rect, in scaled units. A line uses it to get a
     * grabbable band.
     */
    public int getHelpRectVerticlePadding() {
        return 0;
    }

    /**
     * Recomputes the help rect before every draw, so it always follows the current rect.
     */
    protected void configHelpRectBeforeDraw(StickerFigureInfo figureInfo) {
        // The rect is inflated by a fixed stroke allowance on all sides, plus the vertical padding
        // above and below.
        int rectStrokeSize = sketchController.getUnScaledSize(2);
        int padding = sketchController.getScaledSize(getHelpRectVerticlePadding());
        figureInfo.getHelpRect().set(figureInfo.getRectF().left - rectStrokeSize, figureInfo.getRectF().top - rectStrokeSize - padding,
                figureInfo.getRectF().right + rectStrokeSize, figureInfo.getRectF().bottom + rectStrokeSize + padding);

        //约束最小helprect
        RectF helpRect = figureInfo.getHelpRect();
        // minWidth >> 1 halves with integer rounding down, so an odd minimum yields a rect one
        // unit narrower. Each axis is widened independently around the rect centre.
        int minWidth = sketchController.getUnScaledSize(minHelpRectWidth());
        int minHeight = sketchController.getUnScaledSize(minHelpRectHeight());

        // Example: a 100 × 0 rect with stroke 2 gives 104 × 4. With a minimum of 50 the height
        // becomes centerY ± 25.
        if (helpRect.width() < minWidth) {
            helpRect.left = figureInfo.getRectF().centerX() - (minWidth >> 1);
            helpRect.right = figureInfo.getRectF().centerX() + (minWidth >> 1);
        }

        if (helpRect.height() < minHeight) {
            helpRect.top = figureInfo.getRectF().centerY() - (minHeight >> 1);
            helpRect.bottom = figureInfo.getRectF().centerY() + (minHeight >> 1);
        }

        // RectF.contains is false for an empty receiver, so inverted edges fall back to using the
        // figure rect itself.
        if (!figureInfo.getHelpRect().contains(figureInfo.getRectF())) {
            figureInfo.getHelpRect().set(figureInfo.getRectF());
        }
    }

    /**
     * The new info is not drawing, is bound to this paint, and has its rect centred on the sketch.
     * Subclasses call this first and then add points relative to that rect.
     */
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo stickerFigureInfo = new StickerFigureInfo(getType());
        stickerFigureInfo.setDrawing(false);
        stickerFigureInfo.setiPaint(figurePaint);
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        int figureHeight = sketchController.getUnScaledSize(getInitHeight());
        int figureWidth = sketchController.getUnScaledSize(getInitWidth());
        // Example: sketch 1080 × 1920 with a converted size of 152 gives (464, 884, 616, 1036).
        stickerFigureInfo.getRectF().set(
                canvasWidth / 2.0f - figureWidth / 2.0f,
                canvasHeight / 2.0f - figureHeight / 2.0f,
                canvasWidth / 2.0f + figureWidth / 2.0f,
                canvasHeight / 2.0f + figureHeight / 2.0f);
        return stickerFigureInfo;
    }

    /**
     * Order matters: the help rect is fixed first, then the canvas transform is set, then the path
     * is rebuilt and drawn under that transform.
     */
    public void drawFigure(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        configHelpRectBeforeDraw(figureInfo);
        Matrix matrix = new Matrix();
        // Scale, which moveFigure treats as ±1 mirroring, is applied about the sketch centre. It
        // is applied before the canvas-wide rotation, also about the sketch centre.
        matrix.postScale(figureInfo.getScaleX(), figureInfo.getScaleY(), getWidth() >> 1, getHeight() >> 1);
        matrix.postRotate(figureInfo.getCavasRotate(), getWidth() / 2.0f, getHeight() >> 1);

        // setMatrix replaces the canvas's current matrix rather than adding to it. The per-figure
        // rotation below is then applied on top, about the figure's own centre.
        canvas.setMatrix(matrix);
        canvas.rotate(figureInfo.getmRotateAngle(), figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY());

        // Subclasses that build their path in updatePath get a fresh path each frame. One that
        // builds it in draw still sees it already cleared.
        figureInfo.getPath().reset();
        updatePath(figureInfo);
        draw(canvas, figureInfo, isCaching);
    }

    protected int getHeight() {
        return sketchController.getSketchHeight();
    }

    protected int getWidth() {
        return sketchController.getSketchWidth();
    }


    /**
     * The rect and every point and control move by −dx, −dy, so the caller passes the delta with
     * that sign. isSaveStep and scaleType do not affect the result.
     */
    public void moveFigure(StickerFigureInfo figureInfo, float dx, float dy, boolean isSaveStep, int scaleType) {
        // rect and points are drawn under the same mirror, so a mirrored axis moves both the other way
        float rectDx = dx;
        float rectDy = dy;
        // Only an exact −1 counts as mirrored. Example: with scaleX −1 and dx 10, the geometry
        // moves +10 in x in sketch space, which appears as −10 once mirrored.
        if (figureInfo.getScaleX() == -1f) {
            rectDx = -dx;
        }
        if (figureInfo.getScaleY() == -1f) {
            rectDy = -dy;
        }
        figureInfo.getRectF().offset(-rectDx, -rectDy);
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            figureInfo.getPointInfos().get(i).set(figureInfo.getPointInfos().get(i).x - rectDx,
                    figureInfo.getPointInfos().get(i).y - rectDy);
        }
        for (int i = 0; i < figureInfo.getPointControlls().size(); i++) {
            figureInfo.getPointControlls().get(i).set(figureInfo.getPointControlls().get(i).x - rectDx,
                    figureInfo.getPointControlls().get(i).y - rectDy);
        }
    }

    /**
     * Points and controls are scaled about the sketch centre, so they stay aligned with the rect
     * that RectUtil scales with the same centre.
     */
    public void onCanvasScale(StickerFigureInfo figureInfo, float scale, boolean isSaveStep) {
        RectUtil.scaleRect(figureInfo.getRectF(), scale, getWidth(), getHeight());
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointInfos().get(i);
            // Example: scale 2, centre 540, x 600 gives 660.
            pointInfo.set((pointInfo.x - centerX) * scale + centerX, (pointInfo.y - centerY) * scale + centerY);
        }
        for (int i = 0; i < figureInfo.getPointControlls().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointControlls().get(i);
            pointInfo.set((pointInfo.x - centerX) * scale + centerX, (pointInfo.y - centerY) * scale + centerY);
        }
    }

    /**
     * The signs are flipped to match the convention used by moveFigure before the rect helper
     * applies rotation and scaling.
     */
    public void onRotateAndScale(StickerFigureInfo figureInfo, float dx, float dy) {
        dx = -dx;
        dy = -dy;
        sketchController.getRectHelper().updateRotateAndScale(figureInfo, dx, dy);
    }

    //x,y 是映射到canvas
    public void onSingleScale(StickerFigureInfo figureInfo, int scaleType, float x, float y) {
        // The offsets recorded at touch-down shift the finger from the help rect edge to the
        // figure rect edge, so dragging does not make the edge jump.
        x += diffX;
        y += diffY;
        pointInfo.setX(x);
        pointInfo.setY(y);
        // The touch is rotated into the figure's unrotated frame so it can be compared with the
        // axis-aligned rect. The unrotated x and y are still what gets passed on below.
        RectUtil.rotatePoint(pointInfo, figureInfo.getRectF().centerX(), figureInfo.getRectF().centerY(), -figureInfo.getmRotateAngle());
        // Each edge case stops the drag when the touch is inside the rect past that edge and the
        // rect is already at the minimum size of scaled 4. This keeps the figure from shrinking
        // further or flipping. Other codes skip the check.
        switch (scaleType) {
            case 20011: // left edge
                if (figureInfo.getRectF().left < pointInfo.x && figureInfo.getRectF().width() <= sketchController.getScaledSize(4)) {
                    return;
                }
                break;
            case 20016: // top edge
                if (figureInfo.getRectF().top < pointInfo.y && figureInfo.getRectF().height() <= sketchController.getScaledSize(4)) {
                    return;
                }
                break;
            case 20014: // right edge
                if (figureInfo.getRectF().right > pointInfo.x && figureInfo.getRectF().width() <= sketchController.getScaledSize(4)) {
                    return;
                }
                break;
            case 20017: // bottom edge
                if (figureInfo.getRectF().bottom > pointInfo.y && figureInfo.getRectF().height() <= sketchController.getScaledSize(4)) {
                    return;
                }
                break;
            default:
        }
        // Only reached when not blocked; lastX and lastY are also left unchanged when blocked.
        sketchController.getRectHelper().updateFigureScale(figureInfo, scaleType, x, y, sketchController.getScaledSize(4));
        lastX = x;
        lastY = y;
    }

    /**
     * startX and startY are set even when no figure is hit, which LineFigure relies on for a new
     * line.
     */
    public void onTouchDown(StickerFigureInfo figure, float x, float y, int type) {
        startX = x;
        startY = y;
        if (figure == null) {
            return;
        }
        startRotateAngle = figure.getmRotateAngle();
        startRectWidth = figure.getRectF().width();
        startRectHeight = figure.getRectF().height();
        // Only the axis of the dragged edge gets a new offset; the other diff keeps its previous
        // value.
        switch (type) {
            case 20011: // left edge
                // The offset is half the gap between the help rect and the figure rect, less the
                // unscaled 4. Example: help height 50, rect height 4, allowance 4 gives (50 − 4 −
                // 4) / 2 = 21. A top-edge touch is moved 21 down onto the rect, and a bottom-edge
                // touch 21 up.
                diffX = (figure.getHelpRect().width() - figure.getRectF().width() - sketchController.getUnScaledSize(4)) / 2.0f;
                break;
            case 20016: // top edge
                diffY = (figure.getHelpRect().height() - figure.getRectF().height() - sketchController.getUnScaledSize(4)) / 2.0f;
                break;
            case 20014: // right edge
                diffX = -(figure.getHelpRect().width() - figure.getRectF().width() - sketchController.getUnScaledSize(4)) / 2.0f;
                break;
            case 20017: // bottom edge
                diffY = -(figure.getHelpRect().height() - figure.getRectF().height() - sketchController.getUnScaledSize(4)) / 2.0f;
                break;
            default:
        }

        lastY = y;
        lastX = x;
    }

    /**
     * Base move only tracks the pointer; subclasses that draw while dragging add their own work.
     */
    public void onTouchMove(float x, float y, int type) {
        lastX = x;
        lastY = y;
    }

    /**
     * Pushes one undo action based on which operation the flag names. Nothing is recorded when no
     * figure was touched or the flag is not one of these codes.
     */
    public void onTouchUp(StickerFigureInfo figureInfo, float x, float y, int flag) {
        if (figureInfo == null) {
            return;
        }
        endRotateAngle = figureInfo.getmRotateAngle();
        switch (flag) {
            case 20017:
            case 20011:
            case 20014:
            case 20016:
                sketchController.getFigureUndoRedoManager().addUndo(new SingleScaleAction(figureInfo, flag, startX, startY, x, y));
                break;
            case 2004: // rotate and scale
                sketchController.getFigureUndoRedoManager().addUndo(new RotateAndScaleAction(figureInfo,
                        startX, startY, x, y,
                        startRotateAngle, endRotateAngle));
                break;
            case 2003: // move
                // The move action stores the total displacement from touch-down, not the last
                // step.
                sketchController.getFigureUndoRedoManager().addUndo(new FigureMoveAction(figureInfo, x - startX, y - startY));
                break;
            default:
                break;
        }
    }

    protected abstract void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching);

    public abstract int getRes();

    public abstract int getType();

    /**
     * Left empty for figures drawn straight from the rect or that rebuild their path inside draw.
     */
    public void updatePath(StickerFigureInfo figureInfo) {
    }

    public abstract String getName();

    protected boolean rotateUseCanvas() {
        return true;
    }


}
