/*
 * Base for activities that share one startup sequence. onCreate records the tag, applies the
 * immersion-bar settings and calls handleIntent. It then runs initView, unless handleIntent set
 * pendingSetup, in which case the first onResume runs initView instead. initView sets the layout
 * from getLayoutId and creates a WeakHandler whose messages come back to handleMessage. onDestroy
 * removes every pending handler message and clears any held Rx subscriptions.
 */
package cn.melberix.android.kids.lite.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.module.spirit.FloatViewManager;

import com.gyf.immersionbar.BarHide;

import io.reactivex.disposables.CompositeDisposable;

/**
 * activity基类
 */
@Deprecated
public abstract class BaseActivity extends AppCompatActivity implements Handler.Callback {
    static {
        // Lets vector drawables be loaded from resources on older platforms; it runs once when the
        // class loads, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    protected String tag;

    /**
     * True only between onResume and onPause.
     */
    protected boolean resumed = false;
    /**
     * A subclass sets this, for example in handleIntent, to move initView from onCreate to the
     * first onResume; onResume clears it after running initView, so setup happens once.
     */
    protected boolean pendingSetup = false;

    /**
     * Created in initView, so it stays null while setup is deferred; onDestroy checks for null
     * before using it.
     */
    protected WeakHandler handler;

    /**
     * When non-null, onDestroy calls clear on it, which disposes every subscription it holds.
     */
    private CompositeDisposable disposables;

    private long createTime;

    protected abstract int getLayoutId();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the floating-view manager before normal dispatch, whatever
        // the window later does with it.
        FloatViewManager.INSTANCE.onActivityTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void handleIntent(Intent intent) {

    }

    protected void initView() {
        // A layout id of -1 skips setContentView for subclasses that build their content
        // themselves; the handler is still created.
        if(getLayoutId() != -1)
            setContentView(getLayoutId());

        handler = new WeakHandler(this);
    }

    protected boolean isFitsSystemWindows() {
        return true;
    }

    protected boolean isTransparentStatusBar() {
        return true;
    }

    protected void setupImmersionBar() {
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        if(isTransparentStatusBar()) {
            com.gyf.immersionbar.ImmersionBar.showStatusBar(getWindow());
            // Dark status bar icons follow isFitsSystemWindows, which defaults to true.
            immersionBar.statusBarDarkFont(isFitsSystemWindows());
        }
        else {
            com.gyf.immersionbar.ImmersionBar.hideStatusBar(getWindow());
        }

        // The navigation bar is hidden whenever the device has one, whatever the status bar
        // choice; init then applies all collected settings.
        if(com.gyf.immersionbar.ImmersionBar.hasNavigationBar(this)){
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        }
        immersionBar.init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tag must be set first because every later lifecycle log call uses it.
        tag = getClass().getSimpleName();
        createTime = System.currentTimeMillis();
        LogHelper.verbose(tag, "onCreate");
        super.onCreate(savedInstanceState);
        setupImmersionBar();
        // handleIntent runs before initView so it can read the launch intent and decide whether to
        // set pendingSetup.
        handleIntent(getIntent());
        if(pendingSetup)
            return;
        initView();
    }

    @Override
    protected void onDestroy() {
        LogHelper.verbose(tag, "onDestroy");
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and runnable, so none reach a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Override
    protected void onPause() {
        LogHelper.verbose(tag, "onPause");
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        LogHelper.verbose(tag, "onResume");
        super.onResume();
        if(pendingSetup) {
            initView();
            pendingSetup = false;
        }
        resumed = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Default target for WeakHandler messages does nothing; WeakHandler ignores the returned
        // value.
        return false;
    }
}
