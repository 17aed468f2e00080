/*
 * Undoable add or removal of one text sticker in the controller's text list. Whenever the step
 * takes the text out of the list, it first resets the text selection if that text is the selected
 * one.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class CreateTextAction extends SketchAction {
    private boolean isAdd;

    public CreateTextAction(StickerTextInfo textInfo, boolean isAdd) {
        super(textInfo);
        this.isAdd = isAdd;
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        if (isAdd)
            controll.getmTextList().add((StickerTextInfo) baseStickerInfo);
        else {
            // Resetting before removal keeps the selection from pointing at a text that is no
            // longer in the list.
            if (controll.getSelectTextInfo().curSelectTextInfo == baseStickerInfo)
                controll.getSelectTextInfo().reset();
            controll.getmTextList().remove(baseStickerInfo);
        }
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        if (isAdd) {
            // Undoing an add is a removal, so the same selection check applies here.
            if (controll.getSelectTextInfo().curSelectTextInfo == baseStickerInfo)
                controll.getSelectTextInfo().reset();
            controll.getmTextList().remove(baseStickerInfo);
        } else controll.getmTextList().add((StickerTextInfo) baseStickerInfo);
    }
}
