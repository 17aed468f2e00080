/*
 * Lays one 36x36 bitmap every 6 units, so the copies overlap into a continuous band. It then
 * traces the newly covered part of the path over them with maskPaint, whose width comes from
 * getUnScaledSize(4). Paint widths are fetched again in updateUnsize so they follow the
 * controller.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class HighlightStroke extends BaseKaTongStroke {

    private Paint m_paint = new Paint();
    private Paint maskPaint;

    public HighlightStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
        m_paint.setAntiAlias(true);
        m_paint.setStrokeJoin(Paint.Join.ROUND);// 设置线段连接处样式为圆弧连接
        m_paint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔样式为拖动的圆点
        m_paint.setStyle(Paint.Style.STROKE);// 设置画笔风格：空心模式
        m_paint.setColor(0xb3ff00b4); // 设置画笔的颜色
        m_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        m_paint.setStrokeWidth(sketchController.getUnScaledSize(8));
        BlurMaskFilter blurMaskFilter = new
                BlurMaskFilter(sketchController.getUnScaledSize(8), BlurMaskFilter.Blur.NORMAL);
        m_paint.setMaskFilter(blurMaskFilter);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);// 设置线段连接处样式为圆弧连接
        maskPaint.setStrokeCap(Paint.Cap.ROUND);// 设置画笔样式为拖动的圆点
        maskPaint.setStyle(Paint.Style.STROKE);// 设置画笔风格：空心模式
        maskPaint.setColor(0xfffff0fa); // 设置画笔的颜色
        maskPaint.setStrokeWidth(sketchController.getUnScaledSize(4));
    }

    @Override
    protected void afterDrawBitmap(Canvas canvas, Path tempPath) {
        super.afterDrawBitmap(canvas, tempPath);
        // tempPath is the segment the base just cut; drawing it after the icons puts the line on
        // top of them.
        canvas.drawPath(tempPath, maskPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_hightlite;
    }

    @Override
    public String getName() {
        return "荧光";
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected List<StokeBean> createIcons() {
        List<StokeBean> result = new ArrayList<>();
        // A single icon, so every placement reuses it; a gap of 6 against a width of 36 means each
        // point of the band lies under about six copies.
        result.add(new StokeBean(sketchController.getContext(), R.drawable.yingguang2, 36, 36, 6, 0));
        return result;
    }

    @Override
    protected boolean needDrawOverPath() {
        return true;
    }

    @Override
    protected float getForwordLenght() {
        // Same offset the base uses to start the traced segment behind the last icon and stop half
        // of it before the path end.
        return sketchController.getUnScaledSize(8);
    }


    @Override
    public void updateUnsize() {
        super.updateUnsize();
        // Recomputed here because widths set in the constructor are not updated anywhere else.
        maskPaint.setStrokeWidth(sketchController.getUnScaledSize(4));
        m_paint.setStrokeWidth(sketchController.getUnScaledSize(8));
        BlurMaskFilter blurMaskFilter = new
                BlurMaskFilter(sketchController.getUnScaledSize(8), BlurMaskFilter.Blur.NORMAL);
        m_paint.setMaskFilter(blurMaskFilter);
    }
}
