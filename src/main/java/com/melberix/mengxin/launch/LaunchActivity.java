/*
 * Shows a launch screen that finishes itself two seconds after it first resumes, and finishes at
 * once when it opens on top of an existing task.
 */
package com.melberix.mengxin.launch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melberix.mengxin.util.Logger;

public class LaunchActivity extends AppCompatActivity {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private boolean scheduled;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When another activity already sits below this one in the task, finishing hands control
    // straight back to it.
    if (!isTaskRoot()) {
        Logger.info("LaunchActivity--isTaskRoot");
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Drops the queued finish so it cannot run after the activity is destroyed.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onResume runs on every return to the foreground; the flag keeps a single delayed finish
    // queued.
    if (scheduled) {
      return;
    }
    scheduled = true;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 2 * 1000);
  }
}
