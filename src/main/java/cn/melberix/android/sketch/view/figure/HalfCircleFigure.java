/*
 * Builds a closed dome shape from two cubic Bezier segments that share the figure's stored points,
 * then a straight base. createStickerFigureRectInfo places three on-curve points and four control
 * points once, relative to the base rect. updatePath rebuilds the path from whatever those points
 * hold at the time, so moves and scales applied to the points carry over. The base class draws the
 * resulting path with the figure's paint.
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

public class HalfCircleFigure extends IFigure {

    public HalfCircleFigure(FigurePaint figurePaint) {
        super(figurePaint);
    }


    /**
     * Half the default width of 76, because the dome rises half the rect width above the base.
     * With a 76 wide rect the top point lands 38 above the bottom edge, the full rect height, when
     * both sizes convert in proportion.
     */
    @Override
    protected int getInitHeight() {
        return 38;
    }


    /**
     * Lower than the default of 50 to match the shorter figure.
     */
    @Override
    protected int minHelpRectHeight() {
        return 34;
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isCaching) {
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_half_circle;
    }


    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return "半圆";
    }

    /**
     * Point i joins point i+1 through controls 2i and 2i+1. For three points that gives two
     * curves: left base to top using controls 0 and 1, then top to right base using controls 2 and
     * 3. The last index closes the path with the straight base, so the control list must hold at
     * least 2 × (points − 1) entries.
     */
    @Override
    public void updatePath(StickerFigureInfo figureInfo) {
        List<PointInfo> points = figureInfo.getPointInfos();
        List<PointInfo> controlPoints = figureInfo.getPointControlls();
        Path path = figureInfo.getPath();
        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 0; i < points.size(); i++) {
            if (i == points.size() - 1) {
                path.close();
            } else {
                path.cubicTo(controlPoints.get(i * 2).x, controlPoints.get(i * 2).y,
                        controlPoints.get(i * 2 + 1).x, controlPoints.get(i * 2 + 1).y,
                        points.get(i + 1).x, points.get(i + 1).y);
            }
        }
    }

    /**
     * Each control sits beside an on-curve point, along its tangent, at diff times the radius
     * (half the width). The two base controls point straight up and the two top controls point
     * sideways.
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
        // The base lies on the rect's bottom edge, so the dome grows upward from it.
        float rectY = initTop + fixHeight;
        List<PointInfo> points = stickerFigureInfo.getPointInfos();
        List<PointInfo> controlPoints = stickerFigureInfo.getPointControlls();

        //add point
        PointInfo pointInfo;
        pointInfo = new PointInfo(centerX - fixWdith / (float) 2, rectY);
        points.add(pointInfo);

        // The apex depends on width, not height. A taller rect leaves empty space above, and a
        // shorter one pushes the apex past the top.
        pointInfo = new PointInfo(centerX, rectY - fixWdith / (float) 2);
        points.add(pointInfo);

        pointInfo = new PointInfo(centerX + fixWdith / (float) 2, rectY);
        points.add(pointInfo);


        //add control point
        PointInfo control;
        // With width 100 the radius is 50, so this control is at (centerX − 50, rectY − 27.6) for
        // diff 0.5522848.
        control = new PointInfo(centerX - fixWdith / (float) 2, rectY - fixWdith / (float) 2 * diff);
        controlPoints.add(control);

        control = new PointInfo(centerX - fixWdith / (float) 2 * diff, rectY - fixWdith / (float) 2);
        controlPoints.add(control);

        control = new PointInfo(centerX + fixWdith / (float) 2 * diff, rectY - fixWdith / (float) 2);
        controlPoints.add(control);

        control = new PointInfo(centerX + fixWdith / (float) 2, rectY - fixWdith / (float) 2 * diff);
        controlPoints.add(control);


        return stickerFigureInfo;
    }
}
