/*
 * Passes WeChat SDK responses from the entry activity to a waiting listener by broadcast. onResp
 * packs the BaseResp into a Bundle, sends it as action "listenerVX" limited to this app's package,
 * calls the superclass, and reports to the callback field. listeneWxResp registers a one-shot
 * receiver on the application context. When it fires, it unregisters itself, rebuilds a
 * SendAuth.Resp from the extras and runs this instance's onResp, so the listening instance's
 * callback gets the result. Registering again replaces any receiver still stored in the field.
 */
package cn.melberix.android.kids.lite.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import cn.melberix.android.account.wxapi.WechatActivity;
import cn.melberix.android.kids.lite.KidsApplicationLike;
import cn.melberix.android.kids.lite.common.callback.BooleanCallback;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXEntryActivity extends WechatActivity {

    /**
     * The current receiver, kept so unregisterLisntener can remove it; the receiver sets it back
     * to null after it fires.
     */
    public BroadcastReceiver broadcastReceiver;

    /**
     * Set only by the two-argument listeneWxResp; it gets true for ERR_OK and false for a user
     * cancel or a denied auth, and no call for any other code.
     */
    private BooleanCallback callback;

    /**
     * 监听微信返回的消息
     *
     * @param context 上下文
     */
    public void listeneWxResp(Context context) {
        if (context == null) {
            return;
        }
        // Removes an earlier receiver so at most one stored receiver listens on "listenerVX".
        unregisterLisntener(context);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                SendAuth.Resp resp = new SendAuth.Resp();
                // The receiver unregisters before calling onResp, and onResp sends "listenerVX"
                // again; because of this order the re-sent broadcast does not reach this receiver
                // and start another round.
                context.unregisterReceiver(this);
                broadcastReceiver = null;
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    resp.fromBundle(bundle);
                    onResp(resp);
                }
            }
        };
        // From Android O on, RECEIVER_NOT_EXPORTED is passed so only broadcasts from this app are
        // delivered; older releases use the two-argument register call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(broadcastReceiver,
                    new IntentFilter("listenerVX"), RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(broadcastReceiver,
                    new IntentFilter("listenerVX"));
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            Intent intent = new Intent("listenerVX");
            // The package restriction delivers the response only to receivers inside this app.
            intent.setPackage(KidsApplicationLike.Companion.getApplication().getPackageName());
            Bundle bundle = new Bundle();
            // The receiver turns this Bundle back into an object with SendAuth.Resp.fromBundle.
            baseResp.toBundle(bundle);
            intent.putExtras(bundle);
            KidsApplicationLike.Companion.getApplication().sendBroadcast(intent);
            super.onResp(baseResp);
            final int errCode = baseResp.errCode;
            // For example, errCode ERR_OK gives onResult(true), ERR_USER_CANCEL or ERR_AUTH_DENIED
            // gives onResult(false), and any other code leaves the callback silent.
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                //用户同意
                if (callback != null) {
                    callback.onResult(true);
                }
            } else {
                if (BaseResp.ErrCode.ERR_USER_CANCEL == errCode || BaseResp.ErrCode.ERR_AUTH_DENIED == errCode) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        } catch (Exception e) {
            // If anything in the forwarding fails, the activity is finished, and a failure of
            // finish itself is only printed.
            e.printStackTrace();
            try {
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Unregisters from the application context, the same context used to register; it does nothing
     * when no receiver is stored.
     */
    public void unregisterLisntener(Context context) {
        if (context == null) {
            return;
        }
        if (broadcastReceiver != null) {
            context.getApplicationContext().unregisterReceiver(broadcastReceiver);
        }
    }


    /**
     * Same registration as the one-argument version, but it first stores the callback; when either
     * argument is null, nothing is registered and the earlier receiver stays in place.
     */
    public void listeneWxResp(Context context, BooleanCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        unregisterLisntener(context);
        this.callback = callback;
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                SendAuth.Resp resp = new SendAuth.Resp();
                context.unregisterReceiver(this);
                broadcastReceiver = null;
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    resp.fromBundle(bundle);
                    onResp(resp);
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().registerReceiver(broadcastReceiver,
                    new IntentFilter("listenerVX"), RECEIVER_NOT_EXPORTED);
        } else {
            context.getApplicationContext().registerReceiver(broadcastReceiver,
                    new IntentFilter("listenerVX"));
        }
    }
}
