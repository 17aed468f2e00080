/*
 * Lets a line be drawn by dragging instead of being placed at a fixed size. Choosing the tool only
 * selects this figure type. Touch-down on empty space clears the current line, the first move
 * creates and registers a new one, and every move recomputes its rect from the touch-down point to
 * the finger. Touch-up finalises it only if the finger moved. The line is drawn as a filled rect,
 * and its help rect gets vertical padding so it can be grabbed.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class LineFigure extends IFigure {

    /**
     * True until the first move after touch-down, so a tap never creates or finalises a line.
     */
    protected boolean isClick = true;
    /**
     * The line being drawn in the current gesture; null means the next move starts a new one.
     */
    private StickerFigureInfo lineInfo;

    public LineFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        canvas.drawRect(figureInfo.getRectF(), figureInfo.getmPaint());
    }


    /**
     * Selects the type instead of adding a centred figure; the line is created by the next drag.
     */
    @Override
    public void addFigure() {
        figurePaint.setCurSelectFigure(getType());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_line;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return "直线";
    }

    @Override
    public int getHelpRectVerticlePadding() {
        return 15;
    }

    @Override
    protected int minHelpRectHeight() {
        return 34;
    }

    /**
     * Only a touch on empty space resets the line and selection. A touch on an existing figure
     * keeps lineInfo.
     */
    @Override
    public void onTouchDown(StickerFigureInfo figure, float x, float y, int type) {
        super.onTouchDown(figure, x, y, type);
        isClick = true;
        if (figure == null) {
            lineInfo = null;
            sketchController.getSelectFigureInfo().reset();
        }
    }

    @Override
    public void onTouchMove(float x, float y, int type) {
        super.onTouchMove(x, y, type);
        isClick = false;
        // The line is created lazily, so it exists only once a drag has started, with a stroke
        // size of unscaled 5.
        if (lineInfo == null) {
            lineInfo = new StickerFigureInfo(getType());
            lineInfo.setLineSize(sketchController.getUnScaledSize(5));
            lineInfo.setiPaint(figurePaint);
            lineInfo.setDrawing(false);
            sketchController.addFigure(lineInfo);
        }
        // The final argument false marks an in-progress update; onTouchUp repeats the call with
        // true.
        sketchController.getRectHelper().caculatorLineRect(lineInfo, startX, startY, x, y, false);

        sketchController.refresh();
    }

    @Override
    public void onTouchUp(StickerFigureInfo figureInfo, float x, float y, int flag) {
        super.onTouchUp(figureInfo, x, y, flag);
        if (!isClick && lineInfo != null) {
            sketchController.getRectHelper().caculatorLineRect(lineInfo, startX, startY, x, y, true);
        }
    }

}
