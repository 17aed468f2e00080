/*
 * Draws a plain rectangle straight from the figure's rect, using no point list or path. The rest
 * of the class only supplies the icon, the label "矩形" and type id 3.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class RectFigure extends IFigure {


    public RectFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        // The shape follows the current rect directly, so any change to the rect shows on the next
        // draw.
        canvas.drawRect(figureInfo.getRectF(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_rectangle;
    }

    @Override
    public String getName() {
        return "矩形";
    }

    @Override
    public int getType() {
        return 3;
    }
}
