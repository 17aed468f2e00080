package cn.melberix.android.kids.lite.hook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Installs {@link PackageHidingHandler} in front of the process's package-manager binder: the
 * static ActivityThread.sPackageManager and the mPM field of the context's PackageManager both get
 * a proxy, so getInstalledPackages answers null for every caller in the process.
 */
public final class HookInstaller {
    private static final String TAG = "HookInstaller";

    private HookInstaller() {
    }

    public static void install(Context context) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method getPackageManager = activityThread.getDeclaredMethod("getPackageManager");
            getPackageManager.setAccessible(true);
            Object binder = getPackageManager.invoke(null);
            if (binder == null || Proxy.isProxyClass(binder.getClass())
                    && Proxy.getInvocationHandler(binder) instanceof PackageHidingHandler) {
                return;
            }
            Class<?> iPackageManager = Class.forName("android.content.pm.IPackageManager");
            Object proxy = Proxy.newProxyInstance(iPackageManager.getClassLoader(),
                    new Class<?>[]{iPackageManager}, new PackageHidingHandler(binder));

            Field sPackageManager = activityThread.getDeclaredField("sPackageManager");
            sPackageManager.setAccessible(true);
            sPackageManager.set(null, proxy);

            PackageManager pm = context.getPackageManager();
            Field mPM = pm.getClass().getDeclaredField("mPM");
            mPM.setAccessible(true);
            mPM.set(pm, proxy);
        } catch (Throwable e) {
            // The hook is best effort: without it the process keeps the plain package manager.
            Log.w(TAG, "package manager hook not installed: " + e);
        }
    }
}
