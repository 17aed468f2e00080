package cn.melberix.android.kids.lite.hook;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every call to the wrapped target except getInstalledPackages, which returns null
 * without reaching the target. Callers of the proxy must accept null from that method.
 */
public class PackageHidingHandler implements InvocationHandler {

    private Object mTarget;

    public PackageHidingHandler(Object target) {
        // store the proxied target
        try {
            mTarget = target;
        } catch (Exception e) {
            System.out.println("error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if ("getInstalledPackages".equals(method.getName())) {
            return null;
        }
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(mTarget, args);
    }
}
