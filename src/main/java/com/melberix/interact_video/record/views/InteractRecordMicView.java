/*
 * Recording button widget built from a round progress bar, a centre icon, a loading image and two
 * wave views. setStartRecordView stops any running counter, resets progress to 0 of 100 and starts
 * a worker thread. Every 100 ms the worker adds to the progress and feeds random amplitudes to
 * both waves; stopProgress and finishRecord end it. The progress and the stop flag are shared
 * between the UI thread and the worker and guarded by this view's monitor. A click on the progress
 * bar is passed to the ProgressClickListener.
 */
package com.melberix.interact_video.record.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.interact_video.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Random;

public class InteractRecordMicView extends ConstraintLayout implements InteractRoundProgressBar.LoadFinishListener {
    public InteractRoundProgressBar progressBar;
    /**
     * The worker exits once this field no longer refers to it, so nulling or replacing the field
     * stops an older thread.
     */
    private Thread workerThread;

    /**
     * A double, because each tick adds rate * 0.1, which can be fractional.
     */
    private double currentProgress;
    private int maxProgress;
    public ImageView centerView;
    private ImageView loadingView;
    private WaveView leftWave;
    private WaveView rightWave;
    private ProgressClickListener clickListener;

    public InteractRecordMicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractRecordMicView(Context context, @Nullable AttributeSet attrs, int defAttrStyle) {
        super(context, attrs, defAttrStyle);
        initView(context);
    }


    /**
     * 加载View并且获得View实例
     */
    private void initView(Context context) {
        ViewGroup.inflate(context, R.layout.interact_record_mic_layout, this);
        findViews();
        bindListeners();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        progressBar.setOnClickListener((view -> {
            onCenterClick(view);
        }));
        progressBar.setOnLoadFinishListener(this);
    }

    private void resetProgress() {
        maxProgress = 100;
        currentProgress = 0;
    }

    /**
     * 获取所有view
     */

    private void findViews() {
        progressBar = (InteractRoundProgressBar) this.findViewById(R.id.interact_round_progress_bar);
        centerView = (ImageView) this.findViewById(R.id.record_center_view);
        loadingView = (ImageView) this.findViewById(R.id.loading_view);
        leftWave = (WaveView) this.findViewById(R.id.waveView_left);
        rightWave = (WaveView) this.findViewById(R.id.waveView_right);
    }


    @SensorsDataInstrumented
    private void onCenterClick(View v) {
        if (clickListener != null) {
            clickListener.onRecordButtonClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 按钮的点击事件
     */
    public interface ProgressClickListener {
        void onRecordButtonClick();
    }

    @Override
    public void onLoadFinish() {
    }

    private ObjectAnimator animator;
    /**
     * Set by stopProgress and cleared by setStartRecordView; the worker reads it under this view's
     * lock.
     */
    private boolean stopped = false;

    /**
     * 停止播放动画、停止计数
     */
    public synchronized void stopProgress() {
        //时间进度条计时停止
        if (null != workerThread) {
            // Interrupting wakes the worker from its sleep. The exception is caught and the loop
            // carries on, so it is the checks at the top of the loop that actually end it.
            workerThread.interrupt();
            // Nulling the field makes the worker's identity check fail on its next pass.
            workerThread = null;
        }
        // The stop flag is raised together with the nulled thread reference, under the same lock
        // the worker uses for its checks.
        stopped = true;
        //播放动画停止
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }

    }

    /**
     * 结束录制的进度条和波纹动画状态
     */
    public void finishRecord() {
        // Under the lock, setting progress to 100 and stopping happen together, so the worker sees
        // both at once; the loop condition also ends at 100.
        synchronized (this) {
            currentProgress = 100;
            stopProgress();
        }
        centerView.setImageResource(R.drawable.icon_voice_nor);
        centerView.setVisibility(View.VISIBLE);
        // This clears the bar's progress and its ring colour flag; the view changes after the lock
        // must run on the UI thread.
        progressBar.reset();
        leftWave.setHasOver(true);
        leftWave.setVisibility(View.GONE);
        rightWave.setHasOver(true);
        rightWave.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void setRoundProgressBarClickListener(ProgressClickListener l) {
        this.clickListener = l;
    }

    /**
     * 开始录制
     */

    public void setStartRecordView(int rate) {
        progressBar.setDrawCircle(true);
        centerView.setImageResource(R.drawable.icon_voice_nor);
        // stopProgress always nulls workerThread, so the check below always starts a new thread.
        stopProgress();
        resetProgress();
        // stopped is cleared after stopProgress has set it. The old worker still exits, because
        // workerThread no longer points at it.
        stopped = false;
        leftWave.setVisibility(View.VISIBLE);
        rightWave.setVisibility(View.VISIBLE);
        if (workerThread == null) {
            workerThread = new Thread(new ProgressRunnable(rate));
            workerThread.start();
        }

    }

    /**
     * 计数器
     */
    class ProgressRunnable implements Runnable {
        private final int rate;

        public ProgressRunnable(int rate) {
            // Integer division against maxProgress, which resetProgress has just set to 100.
            // Example: rate 10 gives 10, so 1.0 is added every 100 ms and the bar fills in about
            // 10 s. A rate of 0 throws ArithmeticException here, and a rate above 100 gives 0, so
            // progress never moves until the view is stopped.
            this.rate = maxProgress / rate;
            Log.d("RecordMicView", "ProgressRunable4: rate==" + this.rate);
        }

        @Override
        public void run() {
            // The loop condition is read outside the lock; the checks inside the lock decide
            // whether to continue.
            while (currentProgress < maxProgress) {
                synchronized (InteractRecordMicView.this) {
                    if (stopped || workerThread != Thread.currentThread()) {
                        break;
                    }
                    // Example: rate 3 gives 33, so each tick adds 3.3 and the 31st tick reaches
                    // 102.3. setProgress clamps that to the bar's max, which defaults to 100.
                    currentProgress += rate * 0.1;
                    progressBar.setProgress(currentProgress);
                }

                //为了实现左右波纹动画效果!
                Random random = new Random();
                // Each tick gives both waves a fresh random amplitude from 0 to 99, set outside
                // the lock.
                leftWave.updateAmplitude(random.nextInt(100));
                rightWave.updateAmplitude(random.nextInt(100));
                try {
                    // The 100 ms sleep sets the tick period, and an interrupt cuts it short.
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
