/*
 * A tool that draws no stickers: down and move only run the base hooks, while lifting the finger
 * or switching to another mode both run saveDrawingPath.
 */
package cn.melberix.android.sketch.view.paint;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.BaseStickerInfo;

public class MirrorPaint extends IPaint {

    @Override
    public int getMode() {
        return 7;
    }

    @Override
    public String getName() {
        return "图片翻转";
    }

    @Override
    public int getRes() {
        return R.mipmap.icon_backg;
    }

    @Override
    protected void doMotionEventDown(float x, float y, Canvas canvas) {
        super.doMotionEventDown(x, y, canvas);
    }

    @Override
    protected void doMotionEventMove(float x, float y, Canvas canvas) {
        super.doMotionEventMove(x, y, canvas);
    }

    @Override
    protected void doMotionEventUp(float x, float y, Canvas canvas) {
        super.doMotionEventUp(x, y, canvas);
        // Lifting the finger saves, the same as leaving this mode does below.
        saveDrawingPath();
    }

    @Override
    public void doSomethingBeforeChangeMode(IPaint iPaint) {
        super.doSomethingBeforeChangeMode(iPaint);
        saveDrawingPath();
    }

    @Override
    public void onDraw(Canvas canvas, BaseStickerInfo stickerInfo, boolean selected, boolean isPreview) {
    }

    private void saveDrawingPath() {
    }
}
