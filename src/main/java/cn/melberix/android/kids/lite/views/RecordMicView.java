/*
 * Record button built from a RoundProgressBar ring, a microphone icon, a spinner icon and two wave
 * views. setStartRecordView starts a worker thread that advances the ring every 100 ms and feeds
 * random volumes to the waves. finishProgress returns the visuals to the idle microphone state.
 * startRotation and stopRotation show and spin, or stop, the spinner. The volatile currentRunable
 * names the single progress thread allowed to keep running. A click on the ring is forwarded to
 * the ClickListener.
 */
package cn.melberix.android.kids.lite.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.module.course.view.WaveView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

public class RecordMicView extends ConstraintLayout implements RoundProgressBar.OnLoadFinishListener {

    /***
     * 当前进度
     */
    private double progress;

    /***
     * 最大进度
     */
    private int maxProgress;

    private RoundProgressBar progressBar;

    public ImageView micIcon;

    private ImageView spinnerIcon;

    private WaveView waveView1;

    private WaveView waveView2;

    private ClickListener clickListener;

    private Handler handler;

    /**
     * Volatile so a running worker sees a replacement and leaves its loop on its next check.
     */
    private volatile ProgressRunable currentRunable;

    public RecordMicView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_record_mic, this, true);
        findViews();
        bindListeners();
    }

    private void bindListeners() {
        progressBar.setOnClickListener(this::onProgressClick);
        progressBar.setOnLoadFinishListener(this);
        handler = new Handler();
    }

    private void resetProgress() {
        maxProgress = 100;
        progress = 0;
    }

    private void findViews() {
        progressBar = findViewById(R.id.progress_bar_btn);
        micIcon = findViewById(R.id.iv_progress_bar_mic);
        spinnerIcon = findViewById(R.id.iv_spinner);
        waveView1 = findViewById(R.id.wave_view_1);
        waveView2 = findViewById(R.id.wave_view_2);

    }

    private ObjectAnimator rotateAnimator;

    /**
     * The Sensors Data annotation and trackViewOnClick report the click to that analytics SDK
     * after the listener runs.
     */
    @SensorsDataInstrumented
    private void onProgressClick(View view) {
        if (clickListener != null) {
            clickListener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void startRotation() {
        // The microphone and wave views are hidden so only the spinner shows while it turns.
        micIcon.setVisibility(View.GONE);
        waveView1.setVisibility(View.GONE);
        waveView2.setVisibility(View.GONE);
        spinnerIcon.setVisibility(View.VISIBLE);

        // An earlier animator is cancelled first so two animators never drive the same rotation.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // One full turn every 2000 ms, restarting from 0 forever until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(spinnerIcon, "rotation", 0f, 360f);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setDuration(2000);
        rotateAnimator.start();

    }

    @Override
    public void onLoadFinish() {
    }

    public void finishProgress() {
        // With maxProgress at 100, this also ends a running worker, because its loop needs
        // progress < maxProgress.
        progress = 100;
        micIcon.setImageResource(R.drawable.ic_phase_icon_microphone_default);
        micIcon.setVisibility(View.VISIBLE);
        progressBar.reset();
        waveView1.setHasOver(true);//停止动画
        waveView1.setVisibility(View.GONE);
        waveView2.setHasOver(true);//停止动画
        waveView2.setVisibility(View.GONE);
        spinnerIcon.setVisibility(View.GONE);
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public void setRoundProgressBarClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setStartRecordView(int mode) {
        progressBar.setDrawCircle(true);
        micIcon.setImageResource(R.drawable.ic_phase_icon_microphone_default);
        // This must run before the runnable is built, because the runnable's rate divides
        // maxProgress by mode.
        resetProgress();
        waveView1.setVisibility(View.VISIBLE);
        waveView2.setVisibility(View.VISIBLE);
        ProgressRunable runable = new ProgressRunable(mode);
        currentRunable = runable;
        // Each start gets a new thread. A previous worker exits at its next check because
        // currentRunable no longer points to it.
        new Thread(runable).start();

    }

    class ProgressRunable implements Runnable {
        private final double rate;

        public ProgressRunable(int mode) {
            // mode 10 gives rate 10 and mode 3 gives about 33.3, so the ring fills in about mode
            // seconds.
            rate = (double) maxProgress / mode;
            Log.d("RecordMicView", "ProgressRunable4: rate==" + rate);
        }

        @Override
        public void run() {
            // Example with mode 10: each tick adds 1, so the loop ends after about 100 ticks,
            // about 10 s. A mode of 0 gives an infinite rate, so the first tick fills the ring.
            while (currentRunable == this && progress < maxProgress) {
                // Each 100 ms tick adds a tenth of rate. A last tick that passes maxProgress is
                // clamped to max by setProgress.
                progress += rate * 0.1;
                progressBar.setProgress(progress);
                Random random = new Random();
                // Random volumes in the range 0 to 99 animate the waves. They are not the recorded
                // sound level.
                waveView1.updateVolume(random.nextInt(100));
                waveView2.updateVolume(random.nextInt(100));
                try {
                    // An interrupt is only printed. The loop still runs until it is replaced or
                    // progress reaches max.
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the animation stops here. The spinner's visibility is left for finishProgress to
     * change.
     */
    public void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

}
