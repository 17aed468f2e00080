/*
 * Shows views as floating panel windows through WindowManager and removes them again, from one
 * lazily created shared instance. show keeps the application context and the WindowInfo, builds
 * layout params from a gravity corner and x,y offsets, and adds the view only when it is not yet
 * attached, recording it in windowViews. dismissView removes one recorded view. release removes
 * them all, clears the context and drops the instance, so the next getInstance call builds a fresh
 * helper. dismissView relies on the context stored by show, so it must be called after show.
 */
package cn.melberix.android.sketch.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮窗的帮助类，可以用来 显示或者退出悬浮窗
 */
public class FloatWindowHelper {

    private Context mContext;
    private static FloatWindowHelper instance;//单例
    private WindowInfo windowInfo;// windowinfo 显示一个view
    /**
     * This holds the views added by show and not yet removed by dismissView or release.
     */
    private List<View> windowViews = new ArrayList<>();// 一般来说显示的只是一个

    private FloatWindowHelper() {
    }

    public static FloatWindowHelper getInstance() {
        if (instance == null) {
            synchronized (FloatWindowHelper.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // creating another instance.
                if (instance == null) {
                    instance = new FloatWindowHelper();
                }
            }
        }
        return instance;
    }

    public void dismissView(View v) {
        // mContext is only set by show, so calling this before any show, or after release, hits a
        // null context.
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.removeViewImmediate(v);
        windowViews.remove(v);
    }

    /**
     * 移除所有悬浮窗并释放单例，方法被调用时可能没有悬浮窗显示在windowManager 上了
     */
    public void release() {
        // If show never ran, or release already ran, there is nothing to remove.
        if (mContext == null) {
            return;
        }

        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        for (View v : windowViews) {
            mWindowManager.removeViewImmediate(v);
        }

        windowViews.clear();
        mContext = null;
        // Clearing the static reference lets getInstance create a new helper, with an empty view
        // list, next time.
        instance = null;
    }

    public void show(Context context, WindowInfo windowInfo, int x, int y, ScreenLocation location) {
        if (context == null) {
            return;
        }
        if (windowInfo == null) {
            return;
        }
        this.windowInfo = windowInfo;
        // Keeping the application context rather than the passed one means the static instance
        // does not hold on to an Activity.
        this.mContext = context.getApplicationContext();

        // Params are rebuilt on every call. If the view is already attached, only the stored
        // params change; the window manager is not told here.
        windowInfo.setLayoutParams(createLayoutParam(x, y, location));
        // hasParent is false when the view is not attached, so a view that is already showing is
        // not added twice or recorded twice.
        if (!windowInfo.hasParent()) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(windowInfo.getView(), windowInfo.getLayoutParams());
            windowViews.add(windowInfo.getView());
        }

    }


    /**
     * 创建一个添加到Window的Param
     *
     * @param x        param x position
     * @param y        param y position
     * @param location location {@link ScreenLocation}
     * @return 布局参数，没有context时返回null
     */
    private WindowManager.LayoutParams createLayoutParam(int x, int y, ScreenLocation location) {
        if (mContext == null) {
            return null;
        }
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mParams.format = PixelFormat.TRANSLUCENT;
        // Not focusable keeps key input with the app's own window. No-limits layout lets the panel
        // be placed partly beyond the screen edges.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        // The gravity picks the corner that x and y are measured from. For example, END_BOTTOM
        // with x=20 and y=40 places the view 20 px from the end edge and 40 px from the bottom.
        switch (location) {
            case START_TOP:
                mParams.gravity = Gravity.START | Gravity.TOP;
                break;
            case END_TOP:
                mParams.gravity = Gravity.END | Gravity.TOP;
                break;
            case START_BOTTOM:
                mParams.gravity = Gravity.START | Gravity.BOTTOM;
                break;
            case END_BOTTOM:
                mParams.gravity = Gravity.END | Gravity.BOTTOM;
                break;
            case CENTER:
                mParams.gravity = Gravity.CENTER;
                break;
            default:
                break;
        }

        // The window's size comes from the stored WindowInfo, which show sets before calling this.
        mParams.width = windowInfo.getWidth();
        mParams.height = windowInfo.getHeight();
        mParams.x = x;
        mParams.y = y;

        return mParams;
    }
}
