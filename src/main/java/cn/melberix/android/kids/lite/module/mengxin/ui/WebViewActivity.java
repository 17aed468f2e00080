/*
 * Sets up a full-screen, landscape, immersive window and sends the hardware back key to EventBus
 * subscribers instead of the default handling. onCreate configures the window, inflates the
 * layout, hides the system bars and adds the fragment. onResume re-applies the bar hiding and the
 * landscape lock each time the activity returns.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.R;

import com.lxj.xpopup.c.NotchScreenManager;

/**
 * Full-screen landscape host that adds a new MengXinFragment into fl_content_layout when first
 * created; a recreated activity keeps the restored fragment.
 */
public class WebViewActivity extends AppCompatActivity {

  private void enableHardwareAcceleration() {
    try {
      // Build.VERSION.SDK is a string; any parse failure lands in the empty catch and leaves the
      // window flags as they were.
      int currentApiVersion = Integer.parseInt(Build.VERSION.SDK);
      if (currentApiVersion >= 11) {
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      }
    } catch (Exception e) {
    }
  }


  /**
   * Uses sticky immersive mode, where bars shown by a swipe hide again on their own, so the change
   * listener is left empty.
   */
  private void hideSystemUi(Window window) {
    if (window == null) return;
    final View decorView = window.getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFormat(PixelFormat.TRANSLUCENT);
    // requestWindowFeature must come before setContentView, which is why window setup runs before
    // the layout is inflated.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    enableHardwareAcceleration();
    setContentView(R.layout.activity_web_view);
    hideSystemUi(getWindow());
    NotchScreenManager.getInstance().enterFullscreen(this);
    //直接新建一个Fragment
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_content_layout, MengXinFragment.newInstance(null, 1))
          .commit();
    }
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is forwarded as the plain string event "onKeyDown" and super.onKeyDown is skipped, so
    // the activity's default key-down handling for back does not run here; subscribers decide what
    // back does.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      org.greenrobot.eventbus.EventBus.getDefault().post("onKeyDown");
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();
    //强化隐藏
    hideSystemUi(getWindow());
    //强化横屏
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
  }
}
