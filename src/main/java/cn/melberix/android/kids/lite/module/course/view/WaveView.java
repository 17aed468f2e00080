package cn.melberix.android.kids.lite.module.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A volume wave beside the record button: a row of bars whose heights follow the latest volumes
 * (0..100). updateVolume may be called from a worker thread; setHasOver(true) stops the wave and
 * clears it, setHasOver(false) lets it move again.
 */
public class WaveView extends View {
    private static final int BAR_COUNT = 5;

    private final int[] volumes = new int[BAR_COUNT];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile boolean hasOver;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Shifts in a new volume (clamped to 0..100) and redraws; ignored once the wave is over. */
    public void updateVolume(int volume) {
        if (hasOver) return;
        synchronized (volumes) {
            System.arraycopy(volumes, 1, volumes, 0, BAR_COUNT - 1);
            volumes[BAR_COUNT - 1] = Math.max(0, Math.min(100, volume));
        }
        postInvalidate();
    }

    public void setHasOver(boolean hasOver) {
        this.hasOver = hasOver;
        if (hasOver) {
            synchronized (volumes) {
                java.util.Arrays.fill(volumes, 0);
            }
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) return;
        float step = width / (float) BAR_COUNT;
        paint.setStrokeWidth(step / 2);
        float centerY = height / 2f;
        synchronized (volumes) {
            for (int i = 0; i < BAR_COUNT; i++) {
                float half = Math.max(step / 4, height / 2f * volumes[i] / 100f);
                float x = step * i + step / 2;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            }
        }
    }
}
