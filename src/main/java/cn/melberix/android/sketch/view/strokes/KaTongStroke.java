/*
 * Cycles five 36x36 icons in resource order with a gap of 44 before each. At unSize 1 the icons
 * stand 8 apart, and each turns with the path.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class KaTongStroke extends BaseKaTongStroke {

    public KaTongStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_miao;
    }

    @Override
    public String getName() {
        return "猫头";
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    protected List<StokeBean> createIcons() {
        List<StokeBean> result = new ArrayList<>();
        // With five icons, times % 5 repeats the sequence: the sixth placement, at 220, is the
        // first icon again.
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_1, 36, 36, 44, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_2, 36, 36, 44, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_3, 36, 36, 44, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_4, 36, 36, 44, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_katong_5, 36, 36, 44, 0));
        return result;

    }
}
