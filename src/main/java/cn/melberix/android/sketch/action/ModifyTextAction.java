/*
 * Undoable edit of a text sticker's content and size. The old and new strings and the sizes before
 * and after the edit are stored, and redo or undo writes one pair back and refreshes.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ModifyTextAction extends SketchAction {
    /**
     * lastColor and nowColor hold text strings, as redo and undo pass them to setmText.
     */
    private final String lastColor;
    private final String nowColor;
    private final float endSize;
    private final float startSize;

    public ModifyTextAction(BaseStickerInfo figureInfo, String lastColor, String nowColor,
                            float startSize) {
        super(figureInfo);
        this.lastColor=lastColor;
        this.nowColor=nowColor;
        this.startSize =startSize;
        // The end size is read from the paint at construction, so the action must be created after
        // the new size is applied; startSize comes from the caller.
        endSize=((StickerTextInfo)(figureInfo)).getmPaint().getTextSize();
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;
        sti.getmPaint().setTextSize(endSize);
        sti.setmText(nowColor);
        controll.refresh();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        StickerTextInfo sti= (StickerTextInfo) baseStickerInfo;
        sti.getmPaint().setTextSize(startSize);
        sti.setmText(lastColor);
        controll.refresh();
    }
}
