/*
 * Undoable paint-color change of one sticker. redo sets the new color on the sticker's paint and
 * undo the previous one, and each then refreshes the controller so the change is redrawn.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.BaseStickerInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

/**
 * 用于修改一般图片的颜色
 */

public class ModifyColorAction extends SketchAction {
    private final int lastColor;
    private final int nowColor;


    /**
     * The current color is not read here, so the caller must supply lastColor.
     */
    public ModifyColorAction(BaseStickerInfo figureInfo, int lastColor, int nowColor) {
        super(figureInfo);
        this.lastColor=lastColor;
        this.nowColor=nowColor;
    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        baseStickerInfo.getmPaint().setColor(nowColor);
        controll.refresh();
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        baseStickerInfo.getmPaint().setColor(lastColor);
        controll.refresh();
    }
}
