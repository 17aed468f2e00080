/*
 * Defines what every one-key login provider must supply: SDK setup, number prefetch, auth page
 * styling and launch, and teardown. It also holds two success flags. Subclasses set them from
 * their SDK results, and callers read them back before acting.
 */
package app.login.shanyan;

import android.content.Context;

import callback.ErrorListener;
import callback.OneKeyLoginListener;
import callback.ResultListener;

import java.util.LinkedHashMap;

public abstract class BaseLoginPlatform {
    /**
     * Both flags start false and change only through the setters below; nothing in this class
     * resets them.
     */
    private boolean initSuccess;
    private boolean preLoadSuccess;

    public boolean getInitSuccess() {
        return initSuccess;
    }

    public boolean getPreLoadSuccess() {
        return preLoadSuccess;
    }

    public void setInitSuccess(boolean success) {
        this.initSuccess = success;
    }

    public void setPreLoadSuccess(boolean success) {
        this.preLoadSuccess = success;
    }

    public abstract void release();

    public abstract String getProviderName();

    public abstract void dismissAuthPage();

    public abstract void initSdk(Context context, ResultListener callback);

    public abstract void preFetchNumber(Context context, ErrorListener callback);

    public abstract void startLogin(Context context, String qqAppId, LinkedHashMap<String, String> protocols);

    public abstract void authorize(Context context, OneKeyLoginListener callback);

    public abstract void setDebugMode(boolean debug);
}
