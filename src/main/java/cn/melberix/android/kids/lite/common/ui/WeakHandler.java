/*
 * Routes Handler messages to a Callback held by weak reference, so queued messages do not keep an
 * activity or fragment in memory. Messages that arrive after the callback has been collected are
 * dropped without error.
 */
package cn.melberix.android.kids.lite.common.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    private final WeakReference<Callback> callbackRef;

    public WeakHandler(Callback callback) {
        super();
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        if(callback != null) {
            callback.handleMessage(msg);
        }
    }
}
