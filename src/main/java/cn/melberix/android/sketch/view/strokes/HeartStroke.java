/*
 * Cycles eight heart icons along the path, alternating 32 and 20 wide at a fixed height of 32,
 * with a gap of 30 before each. It uses the base's tangent rotation.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class HeartStroke extends BaseKaTongStroke {

    public HeartStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_heart;
    }

    @Override
    public String getName() {
        return "爱心";
    }

    @Override
    public int getType() {
        // Type given to each figure this brush creates.
        return 4;
    }

    @Override
    protected List<StokeBean> createIcons() {
        List<StokeBean> result = new ArrayList<>();
        // Order matters: times % 8 picks the icons in turn. At unSize 1 the first icon sits at 0,
        // the second at 30, and the ninth, again the first, at 240.
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_1, 32, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_2, 20, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_3, 32, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_4, 20, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_5, 32, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_6, 20, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_7, 32, 32, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_heart_8, 20, 32, 30, 0));
        return result;

    }
}
