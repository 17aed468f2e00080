/*
 * Builds and draws an isosceles triangle sticker from three points: bottom-left, apex at top
 * centre, and bottom-right. Unlike the other path figures, it rebuilds its path inside draw on
 * every frame and tells the base class not to rotate with the canvas.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

/**
 * 三角形的实现
 */
public class TriangleFigure extends IFigure {

    public TriangleFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        // reset clears the previous frame's segments, so the path always matches the current
        // points. The list must hold at least three points, or get(2) throws.
        figureInfo.getPath().reset();
        figureInfo.getPath().moveTo(figureInfo.getPointInfos().get(0).x, figureInfo.getPointInfos().get(0).y);
        figureInfo.getPath().lineTo(figureInfo.getPointInfos().get(1).x, figureInfo.getPointInfos().get(1).y);
        figureInfo.getPath().lineTo(figureInfo.getPointInfos().get(2).x, figureInfo.getPointInfos().get(2).y);
        // The last segment runs back to point 0 with lineTo rather than close().
        figureInfo.getPath().lineTo(figureInfo.getPointInfos().get(0).x, figureInfo.getPointInfos().get(0).y);
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_triangle;
    }

    @Override
    public String getName() {
        return "三角形";
    }

    // 三角形不使用画布旋转
    @Override
    protected boolean rotateUseCanvas() {
        return false;
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo figureInfo = super.createStickerFigureRectInfo();
        RectF rectF = figureInfo.getRectF();
        // 用左下点、顶点、右下点3个点来描述
        PointInfo p1 = new PointInfo(rectF.left, rectF.bottom);
        PointInfo p2 = new PointInfo(rectF.centerX(), rectF.top);
        PointInfo p3 = new PointInfo(rectF.right, rectF.bottom);
        // The add order fixes the indices that draw reads: 0 is bottom-left, 1 is the apex, 2 is
        // bottom-right.
        figureInfo.getPointInfos().add(p1);
        figureInfo.getPointInfos().add(p2);
        figureInfo.getPointInfos().add(p3);
        return figureInfo;
    }

    @Override
    public int getType() {
        return 6;
    }
}
