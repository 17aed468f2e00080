/*
 * Tracks which text sticker is selected and whether its helper rectangle may be drawn. Selection
 * changes call back into the bound SketchControll.
 */
package cn.melberix.android.sketch.model;

import cn.melberix.android.sketch.view.paint.SketchControll;

public class SelectTextInfo {
    public StickerTextInfo curSelectTextInfo;//当前选中的的贴纸数据
    /**
     * No method here changes it; callers keep it in step.
     */
    public int curSelectTextIndex = 0;        //当前选择的贴纸index

    private SketchControll sketchControll;

    private boolean showHelper = true;

    public void bindSelectTextInfo(SketchControll sketchControll) {
        this.sketchControll = sketchControll;
    }

    public boolean canDrawHelperRect() {

        return hasSelected() && showHelper;
    }

    public boolean hasSelected() {
        return curSelectTextInfo != null;
    }

    public void reset() {
        curSelectTextInfo = null;
        // An unbound instance still clears its selection on reset, but updateSelInfo needs
        // bindSelectTextInfo first.
        if (sketchControll != null) {
            sketchControll.updateTextSelectStatus();
        }


    }

    public void setShowHelper(boolean showHelper) {
        this.showHelper = showHelper;
    }

    /**
     * 更新当前选择的贴纸信息
     *
     * @param pinfo
     */
    public void updateSelInfo(StickerTextInfo pinfo) {
        curSelectTextInfo = pinfo;

        sketchControll.updateTextSelectStatus();
    }
}
