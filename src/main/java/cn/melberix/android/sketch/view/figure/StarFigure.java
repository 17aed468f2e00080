/*
 * Builds and draws a five-pointed star sticker. createStickerFigureRectInfo places alternating
 * inner and outer points around the rect's centre, updatePath joins them into a closed path, and
 * draw applies a corner-rounding effect before stroking it.
 */
package cn.melberix.android.sketch.view.figure;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.RectF;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerFigureInfo;
import cn.melberix.android.sketch.view.paint.FigurePaint;

import java.util.List;

/**
 * 五角星的实现.主要是point的计算
 */
public class StarFigure extends IFigure {

    /**
     * This single effect object is shared by every draw of this figure and rounds each path corner
     * with radius 10.
     */
    private CornerPathEffect cornerPathEffect = new CornerPathEffect(10);

    public StarFigure(FigurePaint paint) {
        super(paint);
    }

    @Override
    protected void draw(Canvas canvas, StickerFigureInfo figureInfo, boolean isTool) {
        // 圆角
        figureInfo.getmPaint().setPathEffect(cornerPathEffect);
        canvas.drawPath(figureInfo.getPath(), figureInfo.getmPaint());
    }

    @Override
    public int getRes() {
        return R.drawable.selector_shape_star;
    }

    @Override
    public void updatePath(StickerFigureInfo figureInfo) {
        super.updatePath(figureInfo);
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
        return "五角星";
    }

    @Override
    public StickerFigureInfo createStickerFigureRectInfo() {
        StickerFigureInfo figureInfo = super.createStickerFigureRectInfo();
        RectF rectF = figureInfo.getRectF();
        // 先按宽的1/2来作为半径
        float radius = rectF.width() / 2;
        List<PointInfo> pointInfos = figureInfo.getPointInfos();
        // The star's centre is pushed 4 scaled units below the rect's centre. Inner and outer
        // points share that centre.
        float outerY = rectF.centerY() + sketchController.getScaledSize(4);
        float innerY = outerY;
        // 54度对应的弧度
        double startAngle = 0.9424777960769379;
        // 内圈起始点
        pointInfos.add(new PointInfo((float) (rectF.centerX() + radius / 2 * Math.cos(startAngle)),
                (float) (innerY - radius / 2 * Math.sin(startAngle))));
        // Each pass adds an inner point at 54+72i degrees and then an outer tip at 90+72i. With
        // i=0 the tip is at 90°, straight above the centre at (centerX, outerY − radius), because
        // y is found by subtracting the sine.
        for (int i = 0; i < 5; i++) {
            // 转一圈，每次取一个内圈点和一个外圈点
            float angle = (float) ((54 + 72 * i) * (Math.PI / 180));
            pointInfos.add(new PointInfo((float) (rectF.centerX() + radius / 2 * Math.cos(angle)),
                    (float) (innerY - radius / 2 * Math.sin(angle))));

            angle = (float) ((90 + 72 * i) * (Math.PI / 180));
            pointInfos.add(new PointInfo((float) (rectF.centerX() + radius * Math.cos(angle)),
                    (float) (outerY - radius * Math.sin(angle))));

        }

        return figureInfo;
    }

    @Override
    public int getType() {
        return 7;
    }
}
