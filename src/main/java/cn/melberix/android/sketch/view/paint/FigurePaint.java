/*
 * Drives the shape tool: touches arriving through IPaint go to the currently selected
 * StickerFigureInfo, or, when nothing is selected, to the IFigure registered for curSelectFigure.
 * figureMode carries the gesture state from down to move to up. On down the controller's
 * checkFigureTouchType sets it. Move uses it to choose translation, rotate-and-scale, single-axis
 * scaling or plain forwarding to the figure. Up finishes the transform, deletes or copies.
 * Per-type work goes to IFigure instances looked up by sticker type in iFigureSparseArray, and pen
 * colour changes are applied to the selected figure and recorded for undo.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.action.CreateFigureAction;
import cn.melberix.android.sketch.action.ModifyColorAction;
import cn.melberix.android.sketch.listener.CanvasPenUpdateListener;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.SelectFigureInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.figure.IFigure;

import java.util.List;

public class FigurePaint extends IPaint implements CanvasPenUpdateListener {
    /**
     * True while a run of cover-view colour changes is in progress; onChanged uses it so lastColor
     * keeps the colour from before that run.
     */
    private boolean lastFrom;
    /**
     * Colour the selected figure had before the pending change, passed as the old colour to
     * ModifyColorAction.
     */
    private int lastColor;

    private static final String TAG = "FigurePaint";

    /**
     * Gesture state shared by the three touch handlers: down replaces it with the controller's
     * result, move may turn it into 2003, and addFigure and setCurSelectFigure reset it to 2002.
     */
    private int figureMode = 2001;
    /**
     * Sticker type whose IFigure receives touches when nothing is selected; stays -1 until
     * addFigure or setCurSelectFigure sets it, and touch handlers skip the call when no IFigure is
     * stored under it.
     */
    private int curSelectFigure = -1;
    protected boolean isClick = true;
    /**
     * Maps sticker type to its IFigure; must hold an entry for every type that can reach onDraw,
     * updatePath or the transform methods, since those call the looked-up figure directly.
     */
    SparseArray<IFigure> iFigureSparseArray;

    /**
     * Makes info's type the target for new touches, resets the gesture state, reports the choice
     * with the caller's source, then hands the sticker to the controller.
     */
    public void addFigure(StickerFigureInfo info, String from) {
        curSelectFigure = info.getType();
        figureMode = 2002;
        getSketchControll().sendReport("图形选择",from);
        getSketchControll().addFigure(info);
    }

    @Override
    public void bindSketchControll(SketchControll sketchControll, int curType) {
        super.bindSketchControll(sketchControll, curType);
        // Subscribes to pen updates so onChanged can recolour the selected figure.
        sketchControll.addCanvasPenUpdateListener(this);
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public String getName() {
        return "图形";
    }

    @Override
    public int getSecMode() {
        return 0;
    }


    /**
     * Duplicates the selected figure, records the creation for undo, appends it to the edit list
     * and moves the selection onto the copy, so a second copy duplicates the copy; does nothing
     * when no figure is selected.
     */
    public void copyFigureView() {
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
        List<StickerFigureInfo> mFigureEditList = getSketchControll().getmFigureEditList();
        if (selectFigureInfo != null && selectFigureInfo.curSelectFigureInfo != null) {
            StickerFigureInfo info = selectFigureInfo.curSelectFigureInfo.copy();
            getSketchControll().getFigureUndoRedoManager().addUndo(new CreateFigureAction(info, true));
            mFigureEditList.add(info);
            selectFigureInfo.updateSelInfo(info);
            invalidate();
        }
    }


    /**
     * Removes the selected figure and records an undo entry for it; the action is built before
     * reset() at the end, since it takes curSelectFigureInfo from the selection.
     */
    public void deleteFigure() {
        if (getSketchControll().getSelectFigureInfo().hasSelected()) {
            getSketchControll().getmFigureEditList().remove(getSketchControll().getSelectFigureInfo().curSelectFigureInfo);
            getSketchControll().getFigureUndoRedoManager().addUndo(new CreateFigureAction(getSketchControll().getSelectFigureInfo().curSelectFigureInfo, false));
            getSketchControll().getSelectFigureInfo().reset();
            invalidate();
        }
    }

    @Override
    protected void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
        // The controller maps the touch point and the current mode to the mode that the following
        // move and up events act on.
        figureMode = getSketchControll().checkFigureTouchType(x, y, figureMode);
        // With a selection, the IFigure for the selected sticker's type gets the touch together
        // with that sticker; otherwise the target type's IFigure gets the touch with null.
        if (getSketchControll().getSelectFigureInfo().hasSelected()) {
            int type = getSketchControll().getSelectFigureInfo().curSelectFigureInfo.getType();
            IFigure iFigure = iFigureSparseArray.get(type);
            if (iFigure != null) {
                iFigure.onTouchDown(getSketchControll().getSelectFigureInfo().curSelectFigureInfo, x, y, figureMode);
            }
        } else {
            IFigure iFigure = iFigureSparseArray.get(curSelectFigure);
            if (iFigure != null) {
                iFigure.onTouchDown(null, x, y, figureMode);
            }
        }
    }

    @Override
    protected void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
        // A drag that began in mode 2010 or 2007 on a selected figure becomes a 2003 translation
        // for the rest of the gesture.
        if ((figureMode == 2010 || figureMode == 2007) && selectFigureInfo.hasSelected()) {
            figureMode = 2003;
        }
        if ((figureMode == 2003)) {
            // Offsets are against the previous event, because onTouchEvent updates lastX after
            // every move; e.g. x going from 100 to 104 gives offX 4, and moveFigure receives -4.
            float offX = x - lastX;
            float offY = y - lastY;
            moveFigure(selectFigureInfo.curSelectFigureInfo, false, -offX, -offY);
        } else if (figureMode == 2004) {
            float offX = x - lastX;
            float offY = y - lastY;
            // Offsets are negated as for translation and passed on as rotate-and-scale input.
            rotateAndScale(selectFigureInfo.curSelectFigureInfo, -offX, -offY);
            lastX = x;
            lastY = y;
        } else if ((figureMode >= 20010 && figureMode <= 20017)) {
            // single-axis scale handles
            singleScale(selectFigureInfo.curSelectFigureInfo, figureMode, x, y);
            lastX = x;
            lastY = y;
        } else {
            // Any other mode forwards the raw point to the target type's IFigure.
            IFigure iFigure = iFigureSparseArray.get(curSelectFigure);
            if (iFigure != null) {
                iFigure.onTouchMove(x, y, figureMode);
            }
        }
    }

    @Override
    protected void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
        // Ends the gesture by the mode fixed on down or changed during move; 2003 falls to
        // default, so a translated figure's up goes to the target type's IFigure rather than to
        // the selected figure's type.
        switch (figureMode) {
            case 2004:
            case 2007:
            case 2010:
            case 20011:
            case 20014:
            case 20016:
            case 20017: {
                // A finished transform is reported to the selected figure's own IFigure, looked up
                // by its type.
                if (selectFigureInfo.curSelectFigureInfo != null) {
                    int type = selectFigureInfo.curSelectFigureInfo.getType();
                    IFigure iFigure = iFigureSparseArray.get(type);
                    iFigure.onTouchUp(selectFigureInfo.curSelectFigureInfo, x, y, figureMode);
                }
                invalidate();
            }
            break;
            // Lifting in mode 2005 deletes the selected figure; 2009 below copies it.
            case 2005: {
                deleteFigure();
                invalidate();
            }
            break;
            case 2009: {
                copyFigureView();
                invalidate();
            }
            break;
            default: {
                // All other modes, including plain creation, end at the target type's IFigure with
                // the current selection, which may be null.
                IFigure iFigure = iFigureSparseArray.get(curSelectFigure);
                if (iFigure != null) {
                    iFigure.onTouchUp(selectFigureInfo.curSelectFigureInfo, x, y, figureMode);
                }
                invalidate();
            }
            break;
        }
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_figure;
    }

    public void setiFigureSparseArray(SparseArray<IFigure> iFigureSparseArray) {
        this.iFigureSparseArray = iFigureSparseArray;
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo stickerInfo, boolean selected, boolean isPreview) {
        // Every sticker drawn here must be a StickerFigureInfo; the cast throws otherwise.
        StickerFigureInfo info = (StickerFigureInfo) stickerInfo;
        IFigure iFigure = iFigureSparseArray.get(info.getType());
        iFigure.drawFigure(canvas, info, selected);
    }

    @Override
    public void updatePath(BaseStickerInfo info) {
        super.updatePath(info);
        StickerFigureInfo stickerFigureInfo = (StickerFigureInfo) info;
        IFigure iFigure = iFigureSparseArray.get(stickerFigureInfo.getType());
        iFigure.updatePath(stickerFigureInfo);
    }

    /**
     * Choosing a new figure type also resets the gesture state to 2002.
     */
    public void setCurSelectFigure(int curSelectFigure) {
        this.curSelectFigure = curSelectFigure;
        figureMode = 2002;
    }

    @Override
    public boolean canAnim() {
        return false;
    }

    @Override
    public void onChanged(Paint paint, IPaint iPaint, boolean fromCoverView) {
        // Acts only when the changed pen belongs to this paint and a figure is selected.
        // Cover-view changes act as a preview: the first in a run saves the figure's colour into
        // lastColor, and none is recorded for undo. The next change not from the cover view ends
        // the run, keeps that saved colour and records it against the new one. E.g. red figure,
        // cover view picks blue then green, then a final green: the undo entry is red to green.
        if (iPaint == this) {
            SelectFigureInfo selectFigureInfo = getSketchControll().getSelectFigureInfo();
            if (selectFigureInfo.hasSelected()) {
                if (fromCoverView) {
                    if (!lastFrom) {
                        lastFrom = true;
                        lastColor = selectFigureInfo.curSelectFigureInfo.getmPaint().getColor();
                    }
                } else {
                    if (lastFrom) {
                        lastFrom = false;
                    } else {
                        lastColor = selectFigureInfo.curSelectFigureInfo.getmPaint().getColor();
                    }
                }
                selectFigureInfo.curSelectFigureInfo.getmPaint().setColor(paint.getColor());

               if (!fromCoverView) {
                   getSketchControll().getFigureUndoRedoManager().addUndo(new ModifyColorAction(selectFigureInfo.curSelectFigureInfo, lastColor, paint.getColor()));
               }

                invalidate();
            }
        }
    }

    @Override
    public void moveFigure(BaseStickerInfo baseStickerInfo, boolean needBack, float offx, float offy) {
        super.moveFigure(baseStickerInfo, needBack, offx, offy);
        StickerFigureInfo info = (StickerFigureInfo) baseStickerInfo;
        if (info != null) {
            iFigureSparseArray.get(info.getType()).moveFigure(info, offx, offy, needBack, figureMode);
            getSketchControll().refresh();
        }
    }

    @Override
    public void singleScale(BaseStickerInfo baseStickerInfo, int figureMode, float x, float y) {
        super.singleScale(baseStickerInfo, figureMode, x, y);
        StickerFigureInfo info = (StickerFigureInfo) baseStickerInfo;
        if (info != null) {
            iFigureSparseArray.get(info.getType()).onSingleScale(info, figureMode, x, y);
            getSketchControll().refresh();
        }
    }

    @Override
    public void rotateAndScale(BaseStickerInfo baseStickerInfo, float x, float y) {
        super.rotateAndScale(baseStickerInfo, x, y);
        StickerFigureInfo info = (StickerFigureInfo) baseStickerInfo;
        if (info != null) {
            iFigureSparseArray.get(info.getType()).onRotateAndScale(info, x, y);
            getSketchControll().refresh();
        }
    }

    @Override
    public void onCanvasScale(BaseStickerInfo baseStickerInfo, float offscale, boolean needBack) {
        StickerFigureInfo info = (StickerFigureInfo) baseStickerInfo;
        iFigureSparseArray.get(info.getType()).onCanvasScale(info, offscale,needBack);
    }

    @Override
    public void onCanvasMoved(BaseStickerInfo baseStickerInfo, float offx, float offy, boolean needBack) {
        StickerFigureInfo info = (StickerFigureInfo) baseStickerInfo;
        iFigureSparseArray.get(info.getType()).moveFigure(info, offx, offy, needBack, figureMode);
    }
}
