/*
 * Builds and draws a regular pentagon sticker. createStickerFigureRectInfo takes the base rect,
 * uses fivePoints to compute five vertices from the rect's top centre, and appends them to the
 * figure's point list. updatePath joins those points in list order into a closed path, and draw
 * strokes that path with the figure's own paint. The points must be in the list before updatePath
 * runs; with an empty list the loop adds nothing and only close() is called.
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
 * 正五边形的实现.主要是point的计算
 */
public class PentagonFigure extends IFigure {

    public PentagonFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_pentagon;
    }

    @Override
    public void updatePath(StickerFigureInfo figureInfo) {
        super.updatePath(figureInfo);
        // The first point starts a new contour and each later point adds an edge; close() adds the
        // closing edge from the last vertex back to the first, so the first point is not stored
        // twice.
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
        return "五边形";
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo figureInfo = super.createStickerFigureRectInfo();
        RectF rectF = figureInfo.getRectF();
        // 以整个宽度作为五边形的对角线长度
        float radius = rectF.width();
        List<PointInfo> pointInfos = figureInfo.getPointInfos();
        float startX = rectF.centerX();
        float startY = rectF.top + sketchController.getUnScaledSize(2);//offset 2
        // Only the first ten entries (five x,y pairs) are read; entries 10 and 11 repeat the apex
        // and are not used here.
        float[] eachPoints = fivePoints(startX, startY, radius);
        pointInfos.add(new PointInfo(eachPoints[0], eachPoints[1]));
        pointInfos.add(new PointInfo(eachPoints[2], eachPoints[3]));
        pointInfos.add(new PointInfo(eachPoints[4], eachPoints[5]));
        pointInfos.add(new PointInfo(eachPoints[6], eachPoints[7]));
        pointInfos.add(new PointInfo(eachPoints[8], eachPoints[9]));

        return figureInfo;
    }

    public static float[] fivePoints(float x, float y, float r) {
        // The result holds x,y pairs in drawing order: apex, right vertex, lower right, lower
        // left, left vertex, then the apex again. For example, x=0, y=0 and r=100 give (0,0),
        // (50,36.3), (30.9,95.1), (-30.9,95.1), (-50,36.3), (0,0).
        float[] eachPoints = new float[12];
        float top1X = (float) (x - r * Math.sin(Math.toRadians(18)));
        float top2X = (float) (x + r * Math.sin(Math.toRadians(18)));
        float top1Y = (float) (y + r * Math.cos(Math.toRadians(18)));
        // top2X - top1X equals the side length s = 2·r·sin18°. The square root of s² − (r/2)²
        // gives the vertical drop from the apex to the left and right vertices: sqrt(61.8² − 50²)
        // ≈ 36.3 for r=100.
        float top2Y = (float) (y + Math.sqrt(Math.pow(top2X - top1X, 2) - Math.pow(r / 2, 2)));
        eachPoints[0] = x;
        eachPoints[1] = y;
        eachPoints[2] = x + r / 2;
        eachPoints[3] = top2Y;
        eachPoints[4] = top2X;
        eachPoints[5] = top1Y;
        eachPoints[6] = top1X;
        eachPoints[7] = top1Y;
        eachPoints[8] = x - r / 2;
        eachPoints[9] = top2Y;
        eachPoints[10] = x;
        eachPoints[11] = y;
        return eachPoints;
    }

    @Override
    public int getType() {
        return 8;
    }
}
