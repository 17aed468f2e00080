/*
 * Records one resize of a figure sticker so it can be undone and redone. Redo resizes the sticker
 * toward the end point and undo resizes it back toward the start point, both through the sticker's
 * paint object with the stored figure mode. When the canvas is panned or zoomed, the two stored
 * points are shifted or scaled the same way, so they stay in the sticker's current screen
 * coordinates.
 */
package cn.melberix.android.sketch.action;

import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.SketchControll;

public  class SingleScaleAction extends SketchAction{
    private PointInfo startPoint;
    private PointInfo endPoint;
    private final int figureMode;

    public SingleScaleAction(StickerFigureInfo info,int figureMode,float startPointX,float startPointY,float endPointX,float endPointY) {
        super(info);
        this.figureMode = figureMode;
        this.startPoint = new PointInfo(startPointX, startPointY);
        this.endPoint = new PointInfo(endPointX, endPointY);
    }

    @Override
    public void redo(SketchControll sketchControll) {
        super.redo(sketchControll);
        // The cast holds because the constructor only accepts a StickerFigureInfo.
        baseStickerInfo.getiPaint().singleScale((StickerFigureInfo) baseStickerInfo,figureMode,endPoint.x,endPoint.y);
    }

    @Override
    public void undo(SketchControll sketchControll) {
        super.undo(sketchControll);
        baseStickerInfo.getiPaint().singleScale((StickerFigureInfo) baseStickerInfo,figureMode,startPoint.x,startPoint.y);
    }

    @Override
    public void updateAllOffset(float offsetH, float offsetV) {
        super.updateAllOffset(offsetH, offsetV);
        startPoint.x = startPoint.x + offsetH;
        startPoint.y = startPoint.y + offsetV;
        endPoint.x = endPoint.x + offsetH;
        endPoint.y = endPoint.y + offsetV;
    }

    @Override
    public void updateAllScaled(float scale, SketchControll sketchControll) {
        super.updateAllScaled(scale, sketchControll);
        int screenWidth = sketchControll.getSketchWidth();
        int screenHeight = sketchControll.getSketchHeight();
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;
        // The zoom is about the sketch centre. With width 1000 (centre 500) and scale 2, x 600
        // becomes (600 - 500) * 2 + 500 = 700. Width is halved by integer division, so a width of
        // 1001 also gives centre 500.
        startPoint.set((startPoint.x - centerX)*scale+centerX,(startPoint.y-centerY)*scale+centerY);
        endPoint.set((endPoint.x - centerX)*scale+centerX,(endPoint.y-centerY)*scale+centerY);
    }
}
