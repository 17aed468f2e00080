/*
 * Full-screen host activity that adds a MusicBoadFragment built from the MusicSetResourceInfo
 * passed as "data". It hides the status and navigation bars in onCreate and on every window focus
 * change. It also installs a listener that hides them again whenever the status bar comes back. It
 * is subscribed to EventBus for its whole lifetime, and it closes with no exit animation when a
 * CloseMusicBoardEV arrives. The back key does nothing.
 */
package com.melberix.liu.musicsketch;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicBoadActivityV2 extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so close events are received only while
        // the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_music_board_v2);

        final View decorView = getWindow().getDecorView();

        // The immersive sticky flags need API 19; on older versions the bars stay visible and only
        // the listener is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 布局内容全屏并隐藏虚拟按键
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
        /*
         * 系统栏重新出现时再次隐藏
         */
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // A zero FULLSCREEN bit means the status bar is showing, so all hiding flags are
                // applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 如果状态栏重新显示
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );

                }

            }
        });

        // The extra may be missing, in which case null is passed on to the fragment.
        MusicSetResourceInfo info = (MusicSetResourceInfo) getIntent().getSerializableExtra("data");
        // The fragment is added only on the first creation, because after recreation the fragment
        // manager restores it and a second add would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MusicBoadFragment f = MusicBoadFragment.newInstance(info, 0, 0);
            transaction.add(R.id.root, f); //将fragment添加到视图中
            transaction.commit();
        }
    }
    /**
     * Runs on both gaining and losing focus, re-applies the same flags, and replaces the listener
     * with an identical one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // 布局内容全屏并隐藏虚拟按键
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
        /*
         * 系统栏重新出现时再次隐藏
         */
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 如果状态栏重新显示
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION//hide navigation bar
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations after finish turns off the exit transition.
        overridePendingTransition(0, 0);
    }

    /**
     * The empty body consumes the back press, so the screen closes only through finish, for
     * example from the close event.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMusicBoard(CloseMusicBoardEV ev) {

        finish();
    }
}
