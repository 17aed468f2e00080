/*
 * Shows toasts through one reused Toast whose display time is set by a Handler that cancels it
 * after a delay. The version-information notices go to ToastHelper instead. On first use,
 * reflection reaches the Toast's internal mTN object and wraps its Handler in ToastHandler, which
 * catches exceptions thrown while toast messages are dispatched. Later calls only change the text
 * of the shared toast and of the wrapper, which keeps the two in step.
 */
package cn.melberix.android.kids.lite.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.utils.ToastHelper;

import java.lang.reflect.Field;

/**
 * 统一盛放Toast方法
 */
public class ToastUtils2 {

    /**
     * The no-argument constructor binds this handler to the looper of the thread that first loads
     * the class, and dismissRunnable runs on that thread.
     */
    private static final Handler mainHandler = new Handler();
    private static final Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            // Cancels whichever toast is shared when it runs. It is posted only after toast has
            // been assigned.
            toast.cancel();
        }
    };
    /**
     * Set only when reflection finds a non-null internal handler. When it stays null, text updates
     * skip it.
     */
    private static ToastHandler hookHandler;
    private static Toast toast;

    /**
     * 按资源id显示Toast
     */
    public static void showToastRes(Context context, int resId, int time) {
        String str = context.getResources().getString(resId);
        showToast(context, str, time);
    }

    public static void showToastWarning(Context context) {
        if (context == null) {
            return;
        }
        ToastHelper.showStyled(context.getString(R.string.version_information_warning), false);
    }

    public static void showToastError(Context context) {
        if (context == null) {
            return;
        }
        // Unlike the warning and notice methods, this passes a resource id and true to
        // ToastHelper. Here context is used only for the null check.
        ToastHelper.showResStyled(R.string.version_information_error, true);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLongToastRes(Context context, int resId) {
        String str = context.getResources().getString(resId);
        showToast(context, str, Toast.LENGTH_LONG);
    }

    /**
     * 显示长时间Toast
     */
    public static void showLongToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToastNotice(Context context) {
        if (context == null) {
            return;
        }
        ToastHelper.showStyled(context.getString(R.string.version_information_notice), false);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShortToast(Context context, CharSequence message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 统一生成Toast方法
     * time 为 LENGTH_SHORT/LENGTH_LONG 时换算为毫秒，其余值按毫秒使用
     */
    private static void showToast(Context context, CharSequence message, int time) {
        int duration = 3000;
        // Removing the pending dismissal first makes each call restart the timer. A second call
        // 500 ms into a 1000 ms toast keeps it up for the new call's full duration, not just the
        // remaining 500 ms.
        mainHandler.removeCallbacks(dismissRunnable);
        switch (time) {
            case Toast.LENGTH_SHORT:
                duration = 1000;
                break;
            case Toast.LENGTH_LONG:
                duration = 3000;
                break;
            default:
                // Any other value is used as milliseconds, so passing 2000 cancels the toast after
                // 2 s.
                duration = time;
                break;
        }
        // makeText always gets LENGTH_LONG, the longest the system shows. Every call relies on
        // dismissRunnable for its timing.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
            Field tnField = null;
            try {
                // mTN and mHandler are private Toast internals. If either is missing, the
                // exception is logged and the toast is shown without the wrapper.
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                Object tn = tnField.get(toast);
                if (tn != null) {
                    // 替换 Toast 内部的 Handler，以捕获其分发消息时的异常
                    Field handlerField = tn.getClass().getDeclaredField("mHandler");
                    handlerField.setAccessible(true);
                    Handler handler = (Handler) handlerField.get(tn);
                    if (handler != null) {
                        hookHandler = new ToastHandler(handler, context.getApplicationContext(), message);
                        handlerField.set(tn, hookHandler);
                    }
                }
            } catch (Exception e) {
                Log.d("ToastUtils", "Toast error" + e.getMessage());
            }
        } else { // 仅仅更新一下 Toast 文本内容
            toast.setText(message);
            if (hookHandler != null) { // 同时更新 hook 中保存的文本内容
                hookHandler.setText(message);
            }
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        mainHandler.postDelayed(dismissRunnable, duration);
        // The dismissal is posted before show, so the duration counts from this call.
        toast.show();
    }

    public static class ToastHandler extends Handler {
        private final Context appContext;
        private final Handler originalHandler;
        private CharSequence message;

        public ToastHandler(Handler handler, Context context, CharSequence message) {
            originalHandler = handler;
            appContext = context;
            this.message = message;
        }

        public void setText(CharSequence message) {
            this.message = message;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // When there is no wrapped handler, messages are dropped.
            if (originalHandler == null) {
                return;
            }

            try {
                Log.d("ToastUtils", "Toast hook");
                originalHandler.dispatchMessage(msg);
            } catch (Exception e) {
                Log.d("ToastUtils", "Toast error" + e.getMessage());
                // 显示失败时用新的 Toast 重新显示
                if (msg.what == 0 && e instanceof IllegalStateException) {
                    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
