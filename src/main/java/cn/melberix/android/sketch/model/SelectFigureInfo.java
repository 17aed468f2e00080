/*
 * Tracks which figure sticker is selected and whether its helper rectangle may be drawn. Each
 * change of selection calls back into the bound SketchControll so it can refresh selection state.
 */
package cn.melberix.android.sketch.model;

import cn.melberix.android.sketch.view.paint.SketchControll;

public class SelectFigureInfo {
    public StickerFigureInfo curSelectFigureInfo;//当前选中的的贴纸数据
    /**
     * These index fields are public and no method here changes them.
     */
    public int curSelectFigureIndex = 0;        //当前选择的贴纸index
    public int lastSelectFigureIndex = 0;       //上次选择的贴纸index

    private SketchControll sketchControll;

    private boolean showHelper = true;

    /**
     * Must be called before reset or updateSelInfo, since both dereference sketchControll.
     */
    public void bindSelectFigureInfo(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
    }

    /**
     * True only when there is a selection and showHelper is on; showHelper starts true.
     */
    public boolean canDrawHelperRect() {

        return hasSelected() && showHelper;
    }

    public boolean hasSelected() {
        return curSelectFigureInfo != null;
    }

    public void reset() {
        curSelectFigureInfo = null;

        sketchControll.updateFigureSelectStatus();

    }

    public void setShowHelper(boolean showHelper) {
        this.showHelper = showHelper;
    }

    /**
     * 更新当前选择的贴纸信息
     *
     * @param pinfo
     */
    public void updateSelInfo(StickerFigureInfo pinfo) {
        curSelectFigureInfo = pinfo;

        sketchControll.updateFigureSelectStatus();
    }
}
