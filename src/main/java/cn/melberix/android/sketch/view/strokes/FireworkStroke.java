/*
 * Cycles ten 72x72 icons with a gap of only 6, so neighbouring icons overlap heavily. Each icon
 * gets a random angle instead of following the path direction. It also asks the base to cut the
 * trace segment on every move.
 */
package cn.melberix.android.sketch.view.strokes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FireworkStroke extends BaseKaTongStroke {

    private PathMeasure measure;

    private StokeBean stokeBean;
    private RectF rectF;
    private float[] tan;
    private float[] pos;
    private int stokeSize;
    private Random random;
    private final Bitmap bitmap;

    public FireworkStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
        measure = new PathMeasure();
        rectF = new RectF();
        pos = new float[2];
        tan = new float[2];
        random = new Random();
        bitmap = ((BitmapDrawable) sketchController.getContext().getResources().getDrawable(R.drawable.crayon)).getBitmap();
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_firework;
    }

    @Override
    public String getName() {
        return "烟花";
    }

    @Override
    public int getType() {
        // Type passed to each StickerFigureInfo this brush creates.
        return 1;
    }

    @Override
    protected List<StokeBean> createIcons() {
        List<StokeBean> result = new ArrayList<>();
        // Each icon is 72 wide and high with a gap of 6 before it, all scaled by the same unSize.
        // At unSize 1, a 72-unit path holds 13 icons, at 0, 6, ..., 72.
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_1, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_2, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_3, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_4, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_5, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_6, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_7, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_8, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_9, 72, 72, 6, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_fire_10, 72, 72, 6, 0));
        return result;
    }

    @Override
    protected boolean needDrawOverPath() {
        return true;
    }

    @Override
    protected float getForwordLenght() {
        // Sets how far behind the last icon the traced segment starts and, halved, how far short
        // of the path end it stops.
        return sketchController.getUnScaledSize(8);
    }

    @Override
    protected void afterDrawBitmap(Canvas canvas, Path tempPath){
        super.afterDrawBitmap(canvas,tempPath);
    }

    @Override
    protected float createDegrees(float[] pos, float[] tan, float len) {
        // Ignores the tangent: each icon gets a whole-degree angle from 0 to 359, drawn anew for
        // every icon.
        return random.nextInt(360);
    }

    @Override
    protected boolean needChangeWidthBySpeed() {
        return true;
    }
}
