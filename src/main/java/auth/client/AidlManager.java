/*
 * Owns the binding to the authorization service and forwards requests to it. bind only starts an
 * asynchronous bind, and the service reference is set once onServiceConnected fires. A send made
 * before that reports code 5002 through the response callback instead of calling the service.
 * Results of send, including failures, go to the response callback if one is set, except a reply
 * of "wait".
 */
package auth.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import auth.client.request.AuthRequest;

final class AidlManager {
    private AuthClient.ConnectionListener connectionListener;
    private AuthClient.ResponseCallback responseCallback;
    /**
     * Serialized once at construction and embedded in each outgoing request's JSON.
     */
    private String configJson;


    private AccountAuthInterface service;
    /**
     * Records whether bindService succeeded, whether or not the connection has arrived yet; unbind
     * relies on it so that unbindService follows only a successful bind.
     */
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder bind) {
            AidlManager.this.service = AccountAuthInterface.AccountAuthStub.asInterface(bind);
            AuthLog.debug("AidlManager", "bind success");
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AidlManager.this.service = null;
            AuthLog.warn("AidlManager", "bind disconnected");
            if (connectionListener != null) {
                connectionListener.onDisconnected();
            }
        }
    };

    AidlManager(AuthConfig config) {
        this.configJson = config.toJson();
    }

    private boolean isConnected() {
        return service != null;
    }

    boolean bind(Context context, String appPackage) {
        AuthUtils.requireNonNull(context, "context == null");
        AuthUtils.requireNotEmpty(appPackage, "appPackageName");
        try {
            // The action is derived from the target package, so package p gives action
            // p.bfc.account.auth.service, and setPackage makes the intent explicit.
            Intent intent = new Intent(appPackage + ".bfc.account.auth.service");
            intent.setPackage(appPackage);
            bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            return bound;
        } catch (Exception e) {
            e.printStackTrace();
            this.service = null;
            return false;
        }
    }

    void send(Context context, AuthRequest request) {
        AuthUtils.requireNonNull(request, "request == null");

        if (!isConnected()) {
            if (responseCallback != null) {
                responseCallback.onResponse(request.getType(), request.toJson(context, null), ResultJson.create("5002", "使用前先绑定服务"));
            }
            return;
        }

        try {
            final String response = service.callService(request.getType(), request.toJson(context, configJson));
            // A reply equal to "wait" is swallowed, so the caller hears nothing from this path for
            // that request.
            if (!TextUtils.equals(response, "wait")) {
                if (responseCallback != null) {
                    // The callback receives the request JSON built without the config, not the
                    // exact string sent to the service.
                    responseCallback.onResponse(request.getType(), request.toJson(context, null), response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (responseCallback != null) {
                responseCallback.onResponse(request.getType(), request.toJson(context, null), ResultJson.create("5002", "使用前先绑定服务"));
            }
        }
    }

    void setResponseCallback(AuthClient.ResponseCallback callback) {
        this.responseCallback = callback;
    }

    void setConnectionListener(AuthClient.ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }


    void unbind(Context context) {
        if (context == null || !bound) {
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bound = false;
        // Cleared here because onServiceDisconnected is not invoked when the client itself
        // unbinds.
        service = null;
    }
}
