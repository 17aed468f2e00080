/*
 * Undoable color change of a text sticker, done through the sticker's updateColor with the new
 * color on redo and the old one on undo, each followed by a refresh.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ModifyTextColorAction extends SketchAction {
    private final int lastColor;
    private final int nowColor;


    public ModifyTextColorAction(BaseStickerInfo figureInfo, int lastColor, int nowColor) {
        super(figureInfo);
        this.lastColor=lastColor;
        this.nowColor=nowColor;

    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // The stored info is cast to StickerTextInfo, so the action must be built for a text
        // sticker.
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;
        sti.updateColor(nowColor);
        controll.refresh();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;
        sti.updateColor(lastColor);
        controll.refresh();
    }
}
