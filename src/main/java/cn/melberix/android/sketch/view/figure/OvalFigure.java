/*
 * Draws an ellipse inscribed in the figure rect, a circle for the default square rect, with no
 * path or control points. Its rect alone drives moves and scaling.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * OvalFigure oval:椭圆   默认是画圆形
 */
public class OvalFigure extends IFigure {

    public OvalFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }


    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        canvas.drawOval(figureInfo.getRectF(), figureInfo.getmPaint());

    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_circle;
    }

    @Override
    public String getName() {
        return "圆形";
    }

    @Override
    public int getType() {
        return 4;
    }

}
