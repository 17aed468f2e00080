/*
 * Drives a record button with a circular progress bar and a seconds counter. For a non-zero
 * duration, setStartRecordView resets progress and starts a worker thread. The worker advances the
 * bar every 100 ms and posts a message each second to a main-thread handler. The handler updates
 * the time text and, when the count reaches duration, hides the controls and reports a timeout
 * half a second later. Clicks move state from idle (0) to recording (1) to stopped (2), calling
 * the listener's start and stop, while the stop button cancels and resets to idle.
 */
package cn.melberix.android.kids.lite.module.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.kids.lite.common.util.AppContextHolder;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.views.VideoRecordProgressBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import im.zego.videocapture.R;

public class VideoRecordMicView extends ConstraintLayout implements View.OnClickListener {
  private TextView timeText;
  private TextView hintText;
  public ImageView cancelButton;
  private VideoRecordProgressBar progressBar;
  private VideoRecordProgressBar pressProgressBar;
  private ImageView recordIcon;
  private View idleView;
  private int maxProgress;
  /**
   * Written by the worker thread and by resetToIdleView; setting it to 100 there also ends the
   * worker loop.
   */
  private volatile double progress;
  /**
   * Marks the current worker: the loop runs only while this still refers to its own thread, so
   * nulling or replacing it ends an older worker.
   */
  private volatile Thread progressThread;
  /**
   * 0 is idle, 1 recording, 2 stopped; only toggleRecord and resetRecordView change it.
   */
  private int state = 0;

  private RecordStateListener listener;
  private long startTime;
  /**
   * Record length in seconds. While it is 0 no worker starts and onClick ignores every click.
   */
  private int duration;
  private int elapsedSeconds;

  private final Handler uiHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // Message 1 arrives about once per second from the worker. For example, elapsedSeconds 7
          // is shown as 00:07 and 12 as 00:12.
          if (msg.what == 1) {
            elapsedSeconds++;
            String str = elapsedSeconds < 10 ? "0" + elapsedSeconds : String.valueOf(elapsedSeconds);
            timeText.setText("00:" + str);
            if (elapsedSeconds == duration) {
              hideRecordControls();
              // Drops any queued tick, then posts the timeout 500 ms later on this same handler.
              removeMessages(1);
              sendEmptyMessageDelayed(2, 500);
            }
          } else if (msg.what == 2) {
            if (listener != null) {
              listener.onTimeout();
            }
            removeMessages(2);
          }
        }
      };

  public VideoRecordMicView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /** 初始化布局 */
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(2131558628, this, true);
    findViews();
    bindClickListeners();
  }

  private void bindClickListeners() {
    progressBar.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    pressProgressBar.setOnClickListener(this);
  }

  private void resetProgress() {
    maxProgress = 100;
    progress = 0;
  }

  private void findViews() {
    progressBar = findViewById(R.id.main_vedio_record_progress);
    recordIcon = findViewById(R.id.main_vedio_record_icon);
    idleView = findViewById(R.id.main_vedio_record_idle);
    cancelButton = findViewById(R.id.main_vedio_record_stop);

    hintText = findViewById(R.id.main_vedio_record_hint);
    timeText = findViewById(R.id.main_vedio_record_time);
    pressProgressBar = findViewById(R.id.main_press_progressbar);
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // With no duration set, a click is tracked but otherwise ignored.
    if (duration == 0) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    switch (v.getId()) {
      case R.id.main_vedio_record_stop:
        if (listener != null) {
          listener.onCancel();
        }
        resetRecordView();
        break;

      case R.id.main_press_progressbar:
        // In the stopped state the press bar does nothing, so recording cannot restart from it
        // until resetRecordView sets state back to 0.
        if (state == 2) {
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
          return;
        }
        // Swaps the press bar for the progress bar before toggling, so later taps arrive through
        // the progress-bar case.
        progressBar.setVisibility(View.VISIBLE);
        pressProgressBar.setVisibility(View.INVISIBLE);
        toggleRecord();
        break;

      case R.id.main_vedio_record_progress:
        toggleRecord();
        break;
      default:
    }

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public void setListener(RecordStateListener listener) {
    this.listener = listener;
  }

  /**
   * Must run before clicks have any effect, since duration starts at 0. Progress is reset before
   * the worker is created, so the worker starts from 0 of 100.
   */
  public void setStartRecordView(int duration) {
    pressProgressBar.setVisibility(INVISIBLE);
    progressBar.setVisibility(VISIBLE);
    progressBar.setDrawCircle(true);

    recordIcon.setVisibility(VISIBLE);
    idleView.setVisibility(INVISIBLE);

    resetProgress();
    // Start point of the one-second minimum check in toggleRecord.
    startTime = SystemClock.elapsedRealtime();
    this.duration = duration;
    if (duration == 0) {
      return;
    }
    elapsedSeconds = 0;
    // Replacing progressThread also makes any earlier worker stop at its next loop check.
    progressThread = new Thread(new ProgressRunnable(duration));
    progressThread.start();
  }

  // 每 100ms 推进一次进度，每满 1 秒通知界面更新计时
  class ProgressRunnable implements Runnable {

    private int tick;
    private final float rate;
    private static final double ACCELERATOR = 0.1;

    public ProgressRunnable(int recordDuration) {
      // Progress per second, read from maxProgress, which resetProgress has just set. For example,
      // duration 15 gives 100/15 ≈ 6.67, and each 100 ms tick adds a tenth of that, about 0.667.
      rate = maxProgress * 1f / recordDuration;
      tick = 0;
      Log.d("VideoRecordMicView", "ProgressRunable4: rate==" + rate);
    }

    @Override
    public void run() {
      Log.d("dot", "run: 开始时间------>");
      while (progress < maxProgress && Thread.currentThread() == progressThread) {
        progress += rate * ACCELERATOR;
        tick++;
        // Every tenth tick, roughly each second of sleeping, asks the UI thread to advance the
        // counter.
        if (tick % 10 == 0) {
          uiHandler.sendEmptyMessage(1);
        }
        // Tick duration*10 is the last one, for example 150 for 15 s. There the bar is pinned to
        // exactly 100, because summed float steps may not land on it, and the loop exits.
        if (tick != duration * 10) {
          progressBar.setProgress(progress);
        } else {
          progressBar.setProgress(100.0);
          break;
        }
        try {
          // An interrupt is only logged and the loop goes on; the worker is stopped through
          // progress and progressThread instead.
          Thread.sleep(100);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
  /** 重置为空闲界面 */
  public void resetToIdleView() {
    pressProgressBar.setVisibility(VISIBLE);
    progressBar.setVisibility(GONE);

    // Setting progress to 100 and clearing progressThread both make a running worker leave its
    // loop.
    progress = 100;
    progressThread = null;

    recordIcon.setVisibility(GONE);

    idleView.setVisibility(VISIBLE);
    progressBar.reset();
  }

  /**
   * Used both at timeout and on a normal stop. Unlike resetRecordView, it leaves state and the
   * time text unchanged.
   */
  public void hideRecordControls() {
    resetToIdleView();
    cancelButton.setVisibility(GONE);
    hintText.setVisibility(GONE);
    timeText.setVisibility(GONE);
  }

  //录制逻辑
  public void toggleRecord() {
    // A call in state 0 starts recording; a later call in state 1 tries to stop it.
    switch (state) {
      case 0:
        state = 1;
        if (listener != null) {
          listener.onStart();
        }
        break;
      case 1:
        long now = SystemClock.elapsedRealtime();

        // 录制不足 1 秒时不结束录制，只给出提示
        if (now - startTime <= 1000) {
          state = 1;
          ToastHelper.show(AppContextHolder.getString(2131820977));
          return;
        }
        state = 2;

        // The controls are hidden before onStop, so the listener already sees the idle layout.
        hideRecordControls();
        if (listener != null) {
          Log.d("VideoRecordMicView", "recordLogic: 结束录制--------------------------->");
          listener.onStop();
        }
        break;
      default:
    }
  }

  /**
   * Returns fully to idle, including state 0 and a 00:00 counter, so the press bar can start a new
   * recording.
   */
  public void resetRecordView() {
    resetToIdleView();
    cancelButton.setVisibility(GONE);
    hintText.setVisibility(GONE);
    timeText.setText("00:00");
    timeText.setVisibility(GONE);
    state = 0;
  }

  /**
   * onStart and onStop come from toggleRecord, onCancel from the stop button, and onTimeout from
   * the handler 500 ms after the counter reaches duration.
   */
  interface RecordStateListener {
    void onCancel();

    void onStart();

    void onTimeout();

    void onStop();
  }
}
