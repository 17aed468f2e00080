/*
 * Draws a pill-shaped rounded rectangle from the figure's rect. It also gives the base class a
 * shorter initial height of 30 and a vertical helper padding of 15.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * 圆角矩形
 */
public class RoundRectFigure extends IFigure {


    public RoundRectFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        // Both corner radii equal the rect's full height, so the short ends render fully rounded
        // however wide the rect is.
        canvas.drawRoundRect(figureInfo.getRectF(), figureInfo.getRectF().height(), figureInfo.getRectF().height(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_round_rectangle;
    }


    @Override
    public String getName() {
        return "圆角矩形";
    }

    @Override
    protected int getInitHeight() {
        // The initial height is much smaller than the width, which gives the default sticker its
        // capsule shape.
        return 30;
    }

    @Override
    public int getHelpRectVerticlePadding() {
        // The padding is half the initial height of 30.
        return 15;
    }

    @Override
    public int getType() {
        return 1;
    }
}
