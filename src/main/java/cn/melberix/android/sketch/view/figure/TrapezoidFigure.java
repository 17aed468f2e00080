/*
 * Builds and draws an isosceles trapezoid sticker. createStickerFigureRectInfo derives four
 * corners from the rect: a top edge three quarters of the rect's width, centred over the
 * full-width bottom edge. updatePath links these corners into a closed path, which draw strokes.
 * It also sets an initial height of 62 and a minimum helper height of 34 for the base class.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

/**
 * 梯形的实现
 */
public class TrapezoidFigure extends IFigure {

    public TrapezoidFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_trapezoid;
    }

    @Override
    public void updatePath(StickerFigureInfo figureInfo) {
        super.updatePath(figureInfo);
        // The points are read in list order, so the path runs top-left, top-right, bottom-right,
        // bottom-left, and close() draws the left edge.
        for (int i = 0; i < figureInfo.getPointInfos().size(); i++) {
            PointInfo pointInfo = figureInfo.getPointInfos().get(i);
            if (i == 0) {
                figureInfo.getPath().moveTo(pointInfo.x, pointInfo.y);
            } else {
                figureInfo.getPath().lineTo(pointInfo.x, pointInfo.y);
            }
        }
        // 封闭path
        figureInfo.getPath().close();
    }

    @Override
    public String getName() {
        return "梯形";
    }

    @Override
    protected int getInitHeight() {
        return 62;
    }

    @Override
    protected int getMinHelperHeight() {
        return 34;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo figureInfo = super.createStickerFigureRectInfo();
        RectF rectF = figureInfo.getRectF();
        // 先固定上面是底边的3/4.
        float topWidth = rectF.width() * 3 / 4;
        List<PointInfo> pointInfos = figureInfo.getPointInfos();
        pointInfos.add(new PointInfo(rectF.centerX() - topWidth / 2, rectF.top));
        pointInfos.add(new PointInfo(rectF.centerX() + topWidth / 2, rectF.top));
        // The bottom corners sit exactly on the rect's bottom corners, so the trapezoid fills the
        // rect's full width at the base.
        pointInfos.add(new PointInfo(rectF.right, rectF.bottom));
        pointInfos.add(new PointInfo(rectF.left, rectF.bottom));

        return figureInfo;
    }

    @Override
    public int getType() {
        return 10;
    }
}
