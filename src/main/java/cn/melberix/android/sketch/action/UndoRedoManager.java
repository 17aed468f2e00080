/*
 * Keeps two stacks of sketch actions. addUndo pushes a new action and discards the redo stack.
 * undo pops the newest action, reverts it and moves it to the redo stack, and redo does the
 * reverse. Every change to the stacks is reported to the listeners as two flags: can undo and can
 * redo. On a canvas pan or zoom, each action in both stacks that asks for it gets the new offset
 * or scale. Stickers not currently held in the canvas lists are moved or scaled here as well, and
 * two scratch lists keep a shared sticker from being adjusted twice in one pass.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.BitmapUtil;
import cn.melberix.android.sketch.view.paint.SketchControll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UndoRedoManager {
    private SketchControll sketchControll;
    /**
     * The end of each list is the top of its stack: undo and redo both remove the last element and
     * append to the other list.
     */
    private List<SketchAction> undoList = Collections.synchronizedList(new ArrayList<>());
    private List<SketchAction> redoList = Collections.synchronizedList(new ArrayList<>());
    private ArrayList<UndoRedoStatusListener> listeners = new ArrayList<UndoRedoStatusListener>();
    /**
     * Cleared at the start of each scale or offset pass. They are filled with the stickers, or the
     * CreateDrawsAction sticker lists, already adjusted in that pass, so a sticker referenced by
     * several actions is changed once.
     */
    private List<Object> handScaleList = new ArrayList<>();
    private List<Object> handOffsetList = new ArrayList<>();

    public UndoRedoManager(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
    }

    /**
     * 清空重做列表
     */
    private void clearRedo() {
        // Figure bitmaps held by discarded redo actions are recycled and nulled, because those
        // actions can no longer be redone. A null or already recycled bitmap is skipped, as is
        // one whose figure is still on canvas or held by an undo action.
        for (SketchAction action : redoList) {
            BaseStickerInfo stickerInfo = action.getBaseStickerInfo();
            if (stickerInfo instanceof StickerFigureInfo && !isStickerInUse(stickerInfo)) {
                if (((StickerFigureInfo) stickerInfo).getBitmap() != null && !((StickerFigureInfo) stickerInfo).getBitmap().isRecycled()) {
                    ((StickerFigureInfo) stickerInfo).getBitmap().recycle();
                    ((StickerFigureInfo) stickerInfo).setBitmap(null);
                }
            }
        }
        redoList.clear();
    }

    /**
     * A sticker counts as in use when any undo action refers to that same instance, or when it is
     * in the figure edit list or the drawing list. Its bitmap is then kept.
     */
    private boolean isStickerInUse(BaseStickerInfo stickerInfo) {
        for (SketchAction action : undoList) {
            if (action.getBaseStickerInfo() == stickerInfo) {
                return true;
            }
        }
        return sketchControll.getmFigureEditList().contains(stickerInfo)
                || sketchControll.getmDrawingList().contains(stickerInfo);
    }

    /**
     * 处理位移
     *
     * @param sketchControll
     * @param rectHelper
     * @param offsetH
     * @param offsetV
     * @param action
     */
    private void handOffset(SketchControll sketchControll, RectHelper rectHelper, float offsetH, float offsetV, SketchAction action) {
        BaseStickerInfo mBaseStickerInfo = action.getBaseStickerInfo();
        if (mBaseStickerInfo == null) {
            // An action without a single sticker is adjusted only if it is a CreateDrawsAction,
            // whose figures come as a list. Any other such action only has its own coordinates
            // updated below.
            if (action instanceof CreateDrawsAction) {
                List<StickerFigureInfo> stickerFigureInfos = ((CreateDrawsAction) action).getStickerFigureInfo();
                if (!handOffsetList.contains(stickerFigureInfos)) {
                    // The figures are moved only when not all of them are in the drawing list. The
                    // list is marked handled either way, so another action holding an equal list
                    // is skipped.
                    if (!sketchControll.getmDrawingList().containsAll(stickerFigureInfos)) {
                        for (StickerFigureInfo stickerFigureInfo : stickerFigureInfos) {
                            stickerFigureInfo.getiPaint().onCanvasMoved(stickerFigureInfo, offsetH, offsetV, true);
                        }
                    }
                    handOffsetList.add(stickerFigureInfos);
                }
            }
        } else {
            if (!handOffsetList.contains(mBaseStickerInfo)) {
                // Each kind of sticker is checked against its own canvas list: text, drawing or
                // figure edit. A sticker found there is neither moved nor marked. The last
                // argument is true for text and drawings and false for figures.
                if (mBaseStickerInfo instanceof StickerTextInfo) {
                    if (!sketchControll.getmTextList().contains(mBaseStickerInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasMoved(mBaseStickerInfo, offsetH, offsetV, true);
                        handOffsetList.add(mBaseStickerInfo);
                    }
                } else if (mBaseStickerInfo.isDrawing()) {
                    if (!sketchControll.getmDrawingList().contains(mBaseStickerInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasMoved(mBaseStickerInfo, offsetH, offsetV, true);
                        handOffsetList.add(mBaseStickerInfo);
                    }
                } else {
                    if (!sketchControll.getmFigureEditList().contains(mBaseStickerInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasMoved(mBaseStickerInfo, offsetH, offsetV, false);
                        handOffsetList.add(mBaseStickerInfo);
                    }
                }
            }
        }
        // The action's own stored coordinates are shifted on every call, even when its sticker was
        // skipped or already handled.
        action.updateAllOffset(offsetH, offsetV);
    }

    /**
     * 放大 sketchControll rectHelper scale
     *
     * @param action
     */
    private void handScale(SketchControll sketchControll, RectHelper rectHelper, float scale, SketchAction action) {
        BaseStickerInfo mBaseStickerInfo = action.getBaseStickerInfo();
        if (mBaseStickerInfo == null) {
            if (action instanceof CreateDrawsAction) {
                List<StickerFigureInfo> stickerFigureInfos = ((CreateDrawsAction) action).getStickerFigureInfo();
                if (!handScaleList.contains(stickerFigureInfos)) {
                    // Same selection rules as in handOffset, with onCanvasScale in place of
                    // onCanvasMoved and the scale factor in place of the offsets.
                    if (!sketchControll.getmDrawingList().containsAll(stickerFigureInfos)) {
                        for (StickerFigureInfo stickerFigureInfo : stickerFigureInfos) {
                            stickerFigureInfo.getiPaint().onCanvasScale(stickerFigureInfo, scale, true);
                        }
                    }
                    handScaleList.add(stickerFigureInfos);
                }
            }
        } else {
            if (!handScaleList.contains(mBaseStickerInfo)) {
                if (mBaseStickerInfo instanceof StickerTextInfo) {
                    StickerTextInfo textInfo = (StickerTextInfo) mBaseStickerInfo;
                    if (!sketchControll.getmTextList().contains(textInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasScale(mBaseStickerInfo, scale, true);
                        handScaleList.add(mBaseStickerInfo);
                    }
                } else if (mBaseStickerInfo.isDrawing()) {
                    if (!sketchControll.getmDrawingList().contains(mBaseStickerInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasScale(mBaseStickerInfo, scale, true);
                        handScaleList.add(mBaseStickerInfo);
                    }
                } else {
                    if (!sketchControll.getmFigureEditList().contains(mBaseStickerInfo)) {
                        mBaseStickerInfo.getiPaint().onCanvasScale(mBaseStickerInfo, scale, false);
                        handScaleList.add(mBaseStickerInfo);
                    }
                }
            }
        }
        // The action rescales its stored coordinates on every call, whatever happened to its
        // sticker above.
        action.updateAllScaled(scale, sketchControll);
    }


    /**
     * 添加撤销重做监听
     *
     * @param listener
     */
    public void addListenUndoRedoStatus(UndoRedoStatusListener listener) {
        // Null and an already registered listener are ignored, so a listener is notified once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 添加undo
     *
     * @param sketchAction
     */
    public void addUndo(SketchAction sketchAction) {
        // The redo stack is discarded even when the action is null, and listeners are still
        // notified.
        clearRedo();
        if (sketchAction != null) {
            undoList.add(sketchAction);
        }
        notifyStatus();
    }

    /**
     * 是否修改过
     *
     * @return
     */
    public boolean hasModify() {
        // After one addUndo and one undo, the action sits on the redo stack, so this still returns
        // true. Only reset brings it back to false.
        return redoList.size() > 0 || undoList.size() > 0;
    }

    /**
     * 通知监听事件
     */
    public void notifyStatus() {
        for (UndoRedoStatusListener listener : listeners) {
            // Each flag is true when its stack is not empty.
            listener.updateStatus(undoList.size() != 0, redoList.size() != 0);

        }
    }

    /**
     * 释放内存
     */
    public void recycle() {
        // Bitmaps of figure stickers in both stacks are released through BitmapUtil. The stacks
        // themselves keep their actions.
        for (SketchAction sketchAction : undoList) {
            if (sketchAction.getBaseStickerInfo() instanceof StickerFigureInfo) {
                BitmapUtil.recycleBitmap((StickerFigureInfo) sketchAction.getBaseStickerInfo());
            }
        }
        for (SketchAction sketchAction : redoList) {
            if (sketchAction.getBaseStickerInfo() instanceof StickerFigureInfo) {
                BitmapUtil.recycleBitmap((StickerFigureInfo) sketchAction.getBaseStickerInfo());
            }
        }
    }

    /**
     * 重做
     */
    public void redo() {
        if (redoList.size() == 0) {
            return;
        }
        // The newest redo action is re-applied and pushed back on the undo stack, so undo then
        // redo returns both stacks to their earlier order.
        SketchAction sketchAction = redoList.remove(redoList.size() - 1);
        sketchAction.redo(sketchControll);
        undoList.add(sketchAction);
        notifyStatus();
        sketchControll.refresh();
    }

    /**
     * 清空
     */
    public void reset() {
        // Unlike clearRedo, this drops the actions without recycling any bitmaps.
        undoList.clear();
        redoList.clear();
        notifyStatus();
    }

    /**
     * 撤销
     */
    public void undo() {
        if (undoList.size() == 0) {
            return;
        }
        SketchAction sketchAction = undoList.remove(undoList.size() - 1);
        sketchAction.undo(sketchControll);
        redoList.add(sketchAction);
        notifyStatus();
        sketchControll.refresh();
    }


    public void updateAllOffset(SketchControll sketchControll, RectHelper rectHelper, float offsetH, float offsetV) {
        // The scratch list is emptied so the pass starts with nothing marked. The undo stack is
        // processed before the redo stack, and actions whose needScaleAndTrans returns false are
        // left out.
        handOffsetList.clear();
        for (SketchAction action : undoList) {
            if (action.needScaleAndTrans()) {
                handOffset(sketchControll, rectHelper, offsetH, offsetV, action);
            }
        }
        for (SketchAction action : redoList) {
            if (action.needScaleAndTrans()) {
                handOffset(sketchControll, rectHelper, offsetH, offsetV, action);
            }
        }
    }

    public void updateAllScale(SketchControll sketchControll, RectHelper rectHelper, float scale) {
        // Same order and filtering as updateAllOffset, with the scale factor passed on to each
        // action.
        handScaleList.clear();
        for (SketchAction action : undoList) {
            if (action.needScaleAndTrans()) {
                handScale(sketchControll, rectHelper, scale, action);
            }
        }
        for (SketchAction action : redoList) {
            if (action.needScaleAndTrans()) {
                handScale(sketchControll, rectHelper, scale, action);
            }
        }
    }

    /**
     * 撤销重做监听
     */
    public interface UndoRedoStatusListener {
        /**
         * 更新状态 当undo列表为空则不可撤销，当redo列表为空则不可重做
         *
         * @param canUndo
         * @param canRedo
         */
        void updateStatus(boolean canUndo, boolean canRedo);

    }

}
