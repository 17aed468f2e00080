/*
 * Cycles eight star icons of differing widths, all 64 high, each with its own gap, so spacing
 * along the path varies.
 */
package cn.melberix.android.sketch.view.strokes;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.paint.ScrawlPaint;

import java.util.ArrayList;
import java.util.List;

public class SkyStroke extends BaseKaTongStroke {

    public SkyStroke(ScrawlPaint scrawlPaint) {
        super(scrawlPaint);
    }

    @Override
    public int getRes() {
        return R.drawable.icon_tuya_sky;
    }

    @Override
    public String getName() {
        return "星光";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    protected List<StokeBean> createIcons() {
        List<StokeBean> result = new ArrayList<>();
        // A gap is the distance before its own icon, except for the stroke's first. At unSize 1
        // the first four land at 0, 26, 36 and 56, and after the eighth the first comes back 36
        // further on.
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_1, 52, 64, 36, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_3, 32, 64, 26, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_5, 20, 64, 10, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_7, 24, 64, 20, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_8, 54, 64, 24, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_4, 32, 64, 30, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_6, 24, 64, 10, 0));
        result.add(new StokeBean(sketchController.getContext(), R.drawable.icon_tuya_star_2, 44, 64, 16, 0));
        return result;

    }
}
