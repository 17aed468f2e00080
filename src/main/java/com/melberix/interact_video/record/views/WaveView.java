package com.melberix.interact_video.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound wave beside the interactive record button: a row of bars whose heights follow the
 * latest amplitudes (0..100). updateAmplitude may be called from the recorder's worker thread;
 * setHasOver(true) stops the wave and flattens it, setHasOver(false) lets it move again.
 */
public class WaveView extends View {
    private static final int BAR_COUNT = 5;

    private final int[] amplitudes = new int[BAR_COUNT];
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

    /** Shifts in a new amplitude (clamped to 0..100) and redraws; ignored once the wave is over. */
    public void updateAmplitude(int amplitude) {
        if (hasOver) return;
        synchronized (amplitudes) {
            System.arraycopy(amplitudes, 1, amplitudes, 0, BAR_COUNT - 1);
            amplitudes[BAR_COUNT - 1] = Math.max(0, Math.min(100, amplitude));
        }
        postInvalidate();
    }

    public void setHasOver(boolean hasOver) {
        this.hasOver = hasOver;
        if (hasOver) {
            synchronized (amplitudes) {
                java.util.Arrays.fill(amplitudes, 0);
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
        synchronized (amplitudes) {
            for (int i = 0; i < BAR_COUNT; i++) {
                float half = Math.max(step / 4, height / 2f * amplitudes[i] / 100f);
                float x = step * i + step / 2;
                canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            }
        }
    }
}
