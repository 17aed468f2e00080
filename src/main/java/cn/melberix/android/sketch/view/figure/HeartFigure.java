/*
 * Builds a closed four-segment cubic Bezier outline from stored points and draws it as a path.
 * createStickerFigureRectInfo starts from a circle-like layout of four on-curve points around the
 * rect centre, each with two tangent controls. It then shifts several of them to reshape the
 * outline. updatePath walks those points in order and closes back to the first one with a fourth
 * curve. The shape therefore depends entirely on the lists filled at creation and later moved or
 * scaled.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

public class HeartFigure extends IFigure {


    public HeartFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());

    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_heart;
    }


    @Override
    public int getType() {
        return 9;
    }

    @Override
    public String getName() {
        return "心形";
    }

    /**
     * Segment i runs from point i to point i+1 using controls 2i and 2i+1. The last segment (i =
     * 3, controls 6 and 7) returns to point 0, which makes the outline closed. Eight controls are
     * needed for four points.
     */
    @Override
    public void updatePath(StickerFigureInfo figureInfo) {
        List<PointInfo> points = figureInfo.getPointInfos();
        List<PointInfo> controlPoints = figureInfo.getPointControlls();
        Path path = figureInfo.getPath();
        // The path is not reset here; the caller drawFigure resets it before calling this method.
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 0; i < points.size(); i++) {
            if (i == points.size() - 1) {
                path.cubicTo(controlPoints.get(i * 2).x, controlPoints.get(i * 2).y,
                        controlPoints.get(i * 2 + 1).x, controlPoints.get(i * 2 + 1).y,
                        points.get(0).x, points.get(0).y);
            } else {
                path.cubicTo(controlPoints.get(i * 2).x, controlPoints.get(i * 2).y,
                        controlPoints.get(i * 2 + 1).x, controlPoints.get(i * 2 + 1).y,
                        points.get(i + 1).x, points.get(i + 1).y);
            }
        }
    }

    /**
     * The layout uses only the rect's width for every offset, so the height of the default 76
     * square rect does not stretch the shape.
     */
    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo stickerFigureInfo = super.createStickerFigureRectInfo();

        RectF rectF = stickerFigureInfo.getRectF();

        float fixWdith = rectF.width();
        float fixHeight = rectF.height();

        float initLeft = rectF.left;
        float initTop = rectF.top;

        float centerX = initLeft + fixWdith / (float) 2;
        float centerY = initTop + fixHeight / (float) 2;
        List<PointInfo> points = stickerFigureInfo.getPointInfos();
        List<PointInfo> controlPoints = stickerFigureInfo.getPointControlls();

        //add point
        PointInfo pointInfo;

        // extra lifts the whole layout: with width 76 the radius is 38 and extra is 7.6. Point 0
        // starts at centerY − 45.6, then the adjustment below moves it down by 19 to centerY −
        // 26.6. The bottom point ends at centerY + 34.2.
        float extra = fixWdith / (float) 2 * 0.2f;

        pointInfo = new PointInfo(centerX, centerY - fixWdith / (float) 2 - extra);
        points.add(pointInfo);

        pointInfo = new PointInfo(centerX + fixWdith / (float) 2, centerY - extra);
        points.add(pointInfo);

        pointInfo = new PointInfo(centerX, centerY + fixWdith / (float) 2 - extra / (float) 2);
        points.add(pointInfo);

        pointInfo = new PointInfo(centerX - fixWdith / (float) 2, centerY - extra);
        points.add(pointInfo);


        //add control point
        PointInfo pointControl;
        // Controls are ordered clockwise from the top: 0 and 1 flank the top-to-right segment, 2
        // and 3 right-to-bottom, 4 and 5 bottom-to-left, 6 and 7 left-to-top. Controls 2 and 5 are
        // pushed outward by extra.
        pointControl = new PointInfo(centerX + fixWdith / (float) 2 * diff, centerY - fixWdith / (float) 2 - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX + fixWdith / (float) 2, centerY - fixWdith / (float) 2 * diff - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX + fixWdith / (float) 2 + extra, centerY + fixWdith / (float) 2 * diff - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX + fixWdith / (float) 2 * diff, centerY + fixWdith / (float) 2 - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX - fixWdith / (float) 2 * diff, centerY + fixWdith / (float) 2 - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX - fixWdith / (float) 2 - extra, centerY + fixWdith / (float) 2 * diff - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX - fixWdith / (float) 2, centerY - fixWdith / (float) 2 * diff - extra);
        controlPoints.add(pointControl);

        pointControl = new PointInfo(centerX - fixWdith / (float) 2 * diff, centerY - fixWdith / (float) 2 - extra);
        controlPoints.add(pointControl);

        //调整点
        points.get(0).y += fixWdith / (float) 2 * 0.5f;
        // These shifts are applied in place after all points exist, so they depend on the index
        // order above. Reordering the adds would move the wrong points.
        points.get(3).x += fixWdith / (float) 2 * 0.03f;
        points.get(1).x -= fixWdith / (float) 2 * 0.03f;
        // Controls 0 and 7, next to the lowered top point, also drop by 0.13 × radius. Controls 2
        // and 5 move inward by 0.33 × radius, and controls 3 and 4 rise by 0.43 × radius toward
        // the bottom point.
        controlPoints.get(0).y += fixWdith / (float) 2 * 0.13f;
        controlPoints.get(2).x -= fixWdith / (float) 2 * 0.33f;
        controlPoints.get(3).y -= fixWdith / (float) 2 * 0.43f;
        controlPoints.get(4).y -= fixWdith / (float) 2 * 0.43f;
        controlPoints.get(5).x += fixWdith / (float) 2 * 0.33f;
        controlPoints.get(7).y += fixWdith / (float) 2 * 0.13f;
        return stickerFigureInfo;
    }
}
