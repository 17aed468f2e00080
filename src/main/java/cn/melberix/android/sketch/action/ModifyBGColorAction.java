/*
 * Undoable background color change holding the old and new colors together with the background
 * paint that applies them.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.view.paint.BackGroundPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;

public class ModifyBGColorAction extends SketchAction {
    private final int lastColor;
    private final int nowColor;
    private BackGroundPaint backGroundPaint;

    public ModifyBGColorAction(BackGroundPaint backGroundPaint,int lastColor, int nowColor) {
        super(null);
        this.lastColor=lastColor;
        this.nowColor=nowColor;
        this.backGroundPaint=backGroundPaint;


    }

    @Override
    public void redo(SketchControll controll) {
        super.redo(controll);
        // Both directions use the same changeBGColor call with false as the last argument; only
        // the color differs.
        backGroundPaint.changeBGColor(nowColor, controll,false);
    }

    @Override
    public void undo(SketchControll controll) {
        super.undo(controll);
        backGroundPaint.changeBGColor(lastColor, controll,false);
    }
}
