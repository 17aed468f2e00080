/*
 * Implements the client facade. bind connects to the service in a fixed target package and, on
 * success, registers a broadcast receiver for results delivered by intent. send checks the
 * target's version and the network on the calling thread, answering with code 5000 or 5001 when
 * either fails. It then hands the request to a background pool so the blocking binder call runs
 * off the caller's thread. The binder path and the broadcast path share one response callback, and
 * unbind clears it from both and unregisters the receiver.
 */
package auth.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import auth.client.request.AuthRequest;

class AuthClientImpl implements AuthClient {
    private ResponseCallback responseCallback;
    private AidlManager aidlManager;
    /**
     * Non-null only between a successful bind and unbind; the null check in bind stops a second
     * bind from registering a second receiver.
     */
    private AuthResultReceiver resultReceiver = null;

    AuthClientImpl(Context context, AuthConfig config) {
        AuthLog.setDebugEnabled(config.isDebugEnabled());
        this.aidlManager = new AidlManager(config);
    }

    /**
     * 判断网络可用
     *
     * @param context 上下文对象
     * @return 返回true表示可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    @Override
    public void send(Context context, AuthRequest request) {
        AuthUtils.requireNonNull(context, "context == null");
        AuthUtils.requireNonNull(request, "request == null");
        // Checked before the network, so a missing or old target reports 5000 even when offline.
        if (!isSupportedVersion(context)) {
            if (responseCallback != null) {
                responseCallback.onResponse(request.getType(), request.toJson(context, null), ResultJson.create("5000", "当前个人中心版本不支持"));
            }
            return;
        }

        if (!isNetworkAvailable(context)) {
            if (responseCallback != null) {
                responseCallback.onResponse(request.getType(), request.toJson(context, null), ResultJson.create("5001", "No network"));
            }
            return;
        }

        // Runs on a pool thread, so callbacks from AidlManager arrive off the calling thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                aidlManager.send(context, request);
            }
        });

    }

    @Override
    public void unbind(Context context) {
        AuthUtils.requireNonNull(context, "context == null");
        aidlManager.unbind(context);
        aidlManager.setConnectionListener(null);
        aidlManager.setResponseCallback(null);
        responseCallback = null;
        if (resultReceiver != null) {
            resultReceiver.setCallback(null);
            context.unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
    }

    @Override
    public boolean bind(Context context, ResponseCallback callback, ConnectionListener listener) {
        AuthUtils.requireNonNull(context, "context == null");
        this.responseCallback = callback;
        aidlManager.setConnectionListener(listener);
        aidlManager.setResponseCallback(callback);
        boolean result = aidlManager.bind(context, "com.bbk.personal");
        // A repeat bind with a receiver already registered leaves that receiver on its old
        // callback, because setCallback runs only when the receiver is created.
        if (result && resultReceiver == null) {
            resultReceiver = new AuthResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is this app's own package plus a fixed suffix, so only broadcasts using
            // that action match.
            intentFilter.addAction(context.getPackageName() + ".bfc.account.auth.callback.action");
            context.registerReceiver(resultReceiver, intentFilter);
            resultReceiver.setCallback(callback);
        }
        return result;
    }

    public boolean isSupportedVersion(Context context) {
        if (!AuthUtils.isPackageInstalled(context, "com.bbk.personal")) {
            return false;
        }
        // The target's version code must be at least 4000000; getVersionCode returns -1 when
        // package info is unavailable, which fails this test.
        return AuthUtils.getVersionCode(context, "com.bbk.personal") >= 4000000;
    }


    static class AuthResultReceiver extends BroadcastReceiver {
        private ResponseCallback callback;

        void setCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // Once unbind has cleared the callback, late broadcasts are ignored.
            if (this.callback == null || intent == null) {
                return;
            }

            Bundle bundle = intent.getBundleExtra("bfc-account-auth");
            if (bundle == null) {
                return;
            }

            final String request = bundle.getString("bfc-account-auth-request");
            final String response = bundle.getString("bfc-account-auth-response");
            // Missing keys yield null strings and type 0.
            final int type = bundle.getInt("bfc-account-auth-type");

            AuthLog.debug("BfcAccountAuth", "type:" + type + " request:" + request + " response:" + response);


            this.callback.onResponse(type, request, response);
        }
    }

}
