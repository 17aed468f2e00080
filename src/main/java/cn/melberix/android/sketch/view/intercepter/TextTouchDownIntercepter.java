package cn.melberix.android.sketch.view.intercepter;

import java.util.List;

import cn.melberix.android.sketch.RectHelper;
import cn.melberix.android.sketch.model.PointInfo;
import cn.melberix.android.sketch.model.StickerTextInfo;
import cn.melberix.android.sketch.utils.RectUtil;
import cn.melberix.android.sketch.view.paint.IPaint;
import cn.melberix.android.sketch.view.paint.SketchControll;
import cn.melberix.android.sketch.view.paint.TextPaint;

/**
 * A touch down on a text sticker switches to the text tool, whatever tool is current, so the text
 * can be selected and moved.
 */
public class TextTouchDownIntercepter extends TouchDownIntercepter {

    private final PointInfo point = new PointInfo();

    public TextTouchDownIntercepter(TextPaint paint) {
        super(paint);
    }

    @Override
    public boolean intercept(IPaint paint, float currentX, float currentY) {
        if (getmPaint() == paint) {
            return false;
        }
        SketchControll controll = getmPaint().getSketchControll();
        RectHelper rectHelper = controll.getRectHelper();
        List<StickerTextInfo> texts = controll.getmTextList();
        for (int i = texts.size() - 1; i >= 0; i--) {
            StickerTextInfo text = texts.get(i);
            // The same test as the text hit test of RectHelper: undo the text's own rotation,
            // then the canvas rotation, and look in the text rect.
            point.set(currentX, currentY);
            RectUtil.rotatePoint(point, text.getHelpRect().centerX(), text.getHelpRect().centerY(), -text.getmRotateAngle());
            RectUtil.rotatePoint(point, rectHelper.getCenterX(), rectHelper.getCenterY(), -text.getCavasRotate());
            if (text.getRectF().contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }
}
