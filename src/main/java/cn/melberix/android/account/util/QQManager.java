package cn.melberix.android.account.util;

import android.app.Activity;
import android.content.Intent;

import cn.melberix.android.account.listener.AuthListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;

import java.util.List;

/**
 * QQ login and binding. This build carries no QQ SDK, so QQ counts as not installed: login reports
 * "800035" to the failure listener and the auth listener, as WechatManager does for WeChat
 * ("800034"), and no result ever comes back through setIUiListener.
 */
public class QQManager {
    private static volatile QQManager sInstance;
    private NetSuccessResultListener mSuccessResultListener;
    private NetFailResultListener mFailResultListener;

    private QQManager() {
    }

    public static QQManager getInstance() {
        if (sInstance == null) {
            synchronized (QQManager.class) {
                if (sInstance == null) {
                    sInstance = new QQManager();
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("rawtypes")
    public void login(boolean checkBind, AuthListener listener, List<String> agreeProtocolIds, Activity activity, int requestCode,
                      NetSuccessResultListener success, NetFailResultListener fail) {
        mSuccessResultListener = success;
        mFailResultListener = fail;
        LogUtils.d("QQ not installed, request " + requestCode);
        if (fail != null) {
            fail.onFailure("800035", "QQ未安装");
        }
        if (listener != null) {
            listener.onFailure("800035", "QQ未安装");
        }
    }

    /**
     * Takes the host's activity results of the QQ requests (100 and 101); without a QQ SDK none of
     * them carries a QQ answer.
     */
    public void setIUiListener(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 || requestCode == 101) {
            LogUtils.d("QQ result " + resultCode + " ignored: no QQ SDK");
        }
    }

    public void clear() {
        mSuccessResultListener = null;
        mFailResultListener = null;
    }
}
