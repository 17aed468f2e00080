/*
 * Undoable switch of a text sticker's background flag. In each direction the flag is set,
 * changeColor is called, the text selection status is updated and the view refreshed.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ModifyTextColorModelAction extends SketchAction {
    /**
     * The background state after the step; undo sets its negation, assuming the state before was
     * the opposite.
     */
    private final boolean isBG;

    public ModifyTextColorModelAction(BaseStickerInfo figureInfo, boolean isBG) {
        super(figureInfo);
        this.isBG=isBG;

    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;

        sti.setHasBackground(isBG);
        sti.changeColor();
        controll.updateTextSelectStatus();
        controll.refresh();

    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;
        sti.setHasBackground(!isBG);
        sti.changeColor();
        controll.updateTextSelectStatus();
        controll.refresh();
    }
}
