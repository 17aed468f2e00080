/*
 * Logs in through the BBK authorization service and forwards the returned code to the account
 * server. A caller first runs bindService, whose connection listener sets isBindService. After
 * that, login stores the listeners and sends an AuthParams request through the bound client. The
 * shared callBack parses the asynchronous response and passes the code to
 * AccountRequest.loginByBBK, using the listeners stored by the latest login call. clear drops
 * those listeners and unbinds. Because there is one shared instance, each login replaces the
 * listener pair of the one before it.
 */
package cn.melberix.android.account.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.melberix.android.account.bean.BBKLoginVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import auth.client.AuthClient;
import auth.client.result.AuthResult;
import auth.client.request.AuthParams;

public class BBKManager {

    /**
     * Set only by the connection listener registered in bindService; login reports failure instead
     * of sending while it is false.
     */
    private boolean isBindService = false;

    private NetSuccessResultListener mSuccessResultListener;
    private NetFailResultListener mFailResultListener;
    private AuthClient bfcAccountAuth;

    /**
     * volatile is needed for the double-checked locking below, so another thread cannot see a
     * reference to a partly built instance.
     */
    private static volatile BBKManager mInstance;

    public static BBKManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (mInstance == null) {
            synchronized (BBKManager.class) {
                if (mInstance == null) {
                    mInstance = new BBKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化 BBK 授权服务
     */
    public void bindService(Activity context) {
        // callBack is a field initializer, so it already exists when bind registers it here;
        // responses to later send calls arrive there rather than as return values.
        bfcAccountAuth = new AuthClient.Builder()
                .setDebug(true)
                .build(context);
        bfcAccountAuth.bind(context, callBack, new AuthClient.ConnectionListener() {
            @Override
            public void onConnected() {
                isBindService = true;
            }

            @Override
            public void onDisconnected() {
                isBindService = false;
            }
        });
    }

    /**
     * 清除 bind 的 context 和 回调
     */
    public void clear(Activity context) {
        // Once the listeners are null, a late response's failure branches report nothing, because
        // each of them checks for null first.
        mSuccessResultListener = null;
        mFailResultListener = null;
        // bfcAccountAuth is null if bindService never ran; that exception is caught and printed
        // like any unbind failure.
        try {
            bfcAccountAuth.unbind(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用步步高授权服务进行登录
     */
    public void login(Activity context, NetSuccessResultListener mSuccessResultListener, NetFailResultListener mFailResultListener) {
        // Stored before the bind check because callBack reads these fields when the asynchronous
        // response arrives.
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        // Binding completes asynchronously, so a login made right after bindService fails here
        // with 800037 until onConnected has fired.
        if (!isBindService) {
            if (mFailResultListener != null) {
                mFailResultListener.onFailure("800037", "未绑定服务");
            }
            return;
        }
        AuthParams params = new AuthParams.Builder()
                .setClientId(PlatformConfig.getBbkClientId())
                .setClientKey(PlatformConfig.getBbkClientKey())
                .setClientArgument(PlatformConfig.getBbkClientArgument())
                .setScope("USER_INFO_GRADE")
                .setPid(PlatformConfig.getPID())
                .build(context);
        bfcAccountAuth.send(context, params);

    }

    private final AuthClient.ResponseCallback callBack = new AuthClient.ResponseCallback() {
        @Override
        public void onResponse(int type, String request, String response) {
            // An empty response returns without calling either listener.
            if (TextUtils.isEmpty(response)) {
                return;
            }
            // Only type 1 is parsed as an auth result; any other type reports the generic failure
            // message.
            if (type == 1) {
                AuthResult authResult = new Gson().fromJson(response, AuthResult.class);
                if (authResult.isSuccess()) {
                    // Gson deserializes untyped data as a LinkedTreeMap, so the authorization code
                    // is read from the map's "code" key.
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) authResult.getData();
                    String code = linkedTreeMap.get("code").toString();
                    BBKLoginVO loginVO = new BBKLoginVO();
                    loginVO.setCode(code);
                    loginVO.setPid(PlatformConfig.getPID());
                    AccountRequest.loginByBBK(loginVO, mSuccessResultListener, mFailResultListener);

                } else {
                    if (mFailResultListener != null) {
                        // All mapped failures share error code 800037 and differ only in message;
                        // for example, auth code "1006" yields the package/clientId mismatch text,
                        // and unlisted codes get the generic text.
                        if (authResult.getCode().equals("5000")) {
                            mFailResultListener.onFailure("800037", "个人中心版本不支持");
                        } else if (authResult.getCode().equals("5002")) {
                            mFailResultListener.onFailure("800037", "未绑定服务");
                        } else if (authResult.getCode().equals("1006")) {
                            mFailResultListener.onFailure("800037", "应用包名与clientId不匹配");
                        } else if (authResult.getCode().equals("1001")) {
                            mFailResultListener.onFailure("800037", "client_id 或 client_key 错误或不存在");
                        } else {
                            mFailResultListener.onFailure("800037", "步步高授权失败");
                        }
                    }
                }
            } else {
                if (mFailResultListener != null) {
                    mFailResultListener.onFailure("800037", "步步高授权失败");
                }
            }
        }
    };
}
