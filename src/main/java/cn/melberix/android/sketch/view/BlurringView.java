/*
 * Blurs by downsampling: each draw renders the target view at one DOWNSAMPLE-th size into a reused
 * bitmap, then draws that bitmap scaled back up with bitmap filtering, so the lost detail reads as
 * blur. setBlurredView sets the target and asks for a redraw, and the bitmap is released when this
 * view leaves its window.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Shows a blurred copy of another view (the one behind it): the view is drawn into a bitmap a
 * few times smaller, which is drawn back at full size with filtering, under a light veil.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;
    private static final int OVERLAY = Color.argb(0x66, 0xFF, 0xFF, 0xFF);

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private View blurredView;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a target is set and has been laid out with a non-zero size.
        if (blurredView == null || blurredView.getWidth() <= 0 || blurredView.getHeight() <= 0) {
            return;
        }
        // Integer division gives 0 for a side under 8 px, so each side is kept at least 1; e.g. a
        // 1080x500 target gives a 135x62 bitmap.
        int w = Math.max(1, blurredView.getWidth() / DOWNSAMPLE);
        int h = Math.max(1, blurredView.getHeight() / DOWNSAMPLE);
        // The bitmap is reused across frames and recreated only when the target's size changes.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        // Cleared first because the bitmap is reused and the target may leave parts transparent.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.save();
        bitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        blurredView.draw(bitmapCanvas);
        bitmapCanvas.restore();

        canvas.save();
        // Shifts by the difference of the two views' positions in their parents, so the image
        // lines up with the target when both share a parent.
        canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
        canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        canvas.drawColor(OVERLAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
            bitmapCanvas = null;
        }
    }
}
