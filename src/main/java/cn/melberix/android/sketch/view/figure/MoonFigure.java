/*
 * Draws a crescent by building a path from two circular arcs in rects offset sideways from the
 * figure rect. The path is rebuilt inside draw on every frame, because updatePath is not
 * overridden. Only the rect's width sets the size.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

public class MoonFigure extends IFigure {

    public MoonFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }


    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        RectF rectF = figureInfo.getRectF();
        double width = rectF.width();

        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float radio = 0.6f;
        // r is floored at 1 so offset, and therefore the divisor 2 × offset, is not zero.
        double r = width / 2.0f;
        if (r == 0) {
            r = 1;
        }

        double offset = r * radio;

        //画布平移参数
        RectF smallRectF = new RectF(figureInfo.getRectF());


        // Because r equals width / 2, this reduces to offset / 2, and startX is also offset / 2.
        // Example: width 100, r 50, offset 30 gives x 15, startX 15 and startY about 47.7.
        double x = (Math.pow(r, 2) - Math.pow(width / 2.0f, 2) + Math.pow(offset, 2)) / (2.0f * offset);
        float startX = (float) (offset - x);
        float startY = (float) Math.sqrt(Math.pow(width / 2.0f, 2) - Math.pow(startX, 2));


        Path path = figureInfo.getPath();
        path.reset();
        path.moveTo(centerX + startX, centerY + startY);
        // With the example both angles are acos(0.3), about 72.5°. The outer arc sweeps 215°
        // clockwise and the inner arc sweeps 145° back.
        float arc1 = (float) Math.toDegrees(Math.acos(startX / (width / 2.0f)));
        double arc2 = Math.toDegrees(Math.acos(x / r));
        // forceMoveTo is false, so each arcTo joins the current point to the arc start with a
        // straight line before following the shifted rect.
        smallRectF.offset(smallRectF.width() / 8.0f, 0);
        path.arcTo(smallRectF, arc1, 360f - arc1 * 2.0f, false);
        smallRectF.offset((float) offset, 0);
        path.arcTo(smallRectF, (float) (180f + arc2), -(float) (arc2 * 2), false);
        path.close();

        canvas.drawPath(path, figureInfo.getmPaint());

    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_moon;
    }

    @Override
    public String getName() {
        return "月牙";
    }

    @Override
    public int getType() {
        return 5;
    }
}
