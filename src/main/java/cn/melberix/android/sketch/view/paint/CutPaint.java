package cn.melberix.android.sketch.view.paint;

import android.graphics.Paint;

/**
 * The paint of the cut-out line and of the cut area: anti-aliased, round joins and caps.
 */
public class CutPaint extends Paint {

    public CutPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
        setStrokeJoin(Join.ROUND);
        setStrokeCap(Cap.ROUND);
    }
}
