/*
 * Dims the whole view with translucent black and cuts a clear circle over a target view's bounds.
 * highlightView stores those bounds and redraws. onDraw paints the dim layer, then erases a circle
 * with a CLEAR paint so the content beneath shows through.
 */
package cn.melberix.android.kids.lite.module.math.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import im.zego.videocapture.R;

/**
 * 引导遮罩，在半透明遮罩上圆形高亮指定的 view
 */
public class GuideView extends View {

    public Paint maskPaint;
    public Rect highlightRect;

    private final int highlightPadding;


    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Drawing goes to a software layer, so the CLEAR circle erases this view's own dim pixels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        highlightRect = new Rect();
        maskPaint = new Paint();
        // The color has no effect, because the CLEAR mode erases regardless of it.
        maskPaint.setColor(0x00000000);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        highlightPadding = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
    }

    /**
     * @param targetView 需要高亮的view
     */
    public void highlightView(View targetView) {

        // A null target keeps the previous highlight.
        if (targetView == null) return;

        // These are the target's coordinates within its own parent, so the circle lines up only
        // when this view shares that parent's origin.
        highlightRect.left = targetView.getLeft();
        highlightRect.top = targetView.getTop();
        highlightRect.right = targetView.getLeft() + targetView.getWidth();
        highlightRect.bottom = targetView.getTop() + targetView.getHeight();

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Alpha 0x66 is 102 of 255, about 40 percent black.
        canvas.drawColor(0x66000000);

        if (highlightRect != null && !highlightRect.isEmpty()) {
            // The radius is half the width plus the padding; for example, width 100 with padding
            // 12 gives 62. Height does not affect the radius. The empty rect from the constructor
            // draws only the dim layer.
            canvas.drawCircle(highlightRect.centerX(), highlightRect.centerY(), (highlightRect.width() >> 1) + highlightPadding, maskPaint);

        }

    }


}
