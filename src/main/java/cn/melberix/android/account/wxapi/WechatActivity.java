/*
 * Receives replies from the WeChat client, sorts each into share or login by its type, and answers
 * the listeners WechatManager stored before the request. An OK auth reply is accepted only if its
 * state equals the one WechatManager generated. Its code is then posted to the server as a login
 * (type 110) or a bind (type 111). Every reply ends with finish() and WechatManager.clear(), so a
 * later reply finds no stored listeners or state.
 */
package cn.melberix.android.account.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import share.sdk.core.api.listener.ShareListener;

import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.event.WxRespEvent;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.util.LogUtils;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.android.account.util.WechatManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "AssistActivity";

    /** 授权登录的回调类型 */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    /** 分享的回调类型 */
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI mAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAPI = WXAPIFactory.createWXAPI(this, PlatformConfig.getWechatAppId());
        // handleIntent parses the launching intent and calls back onResp or onReq on this
        // activity.
        mAPI.handleIntent(this.getIntent(), this);
        LogUtils.d("wechatAppId:"+PlatformConfig.getWechatAppId());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this,intent);
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent() calls return it rather than the one that
        // launched the activity.
        setIntent(intent);
        mAPI.handleIntent(intent, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("errCode:" + resp.errCode + "-openId:" + resp.openId);
        // Both may be null if clear() already ran or wxRequest never set them.
        NetSuccessResultListener mSuccessResultListener = WechatManager.getInstance().getNetSuccessResultListener();
        NetFailResultListener mFailResultListener = WechatManager.getInstance().getNetFailResultListener();
        boolean isAuthResp = false;
        boolean isShareResp = false;
        switch (resp.getType()) {
            case RETURN_MSG_TYPE_SHARE://分享
                isShareResp = true;
                break;
            case RETURN_MSG_TYPE_LOGIN://登录
                isAuthResp = true;
                // A login-type reply is handled as auth only when both listeners are present;
                // otherwise it gets no auth callbacks and the activity just finishes.
                if (mSuccessResultListener == null || mFailResultListener == null) {
                    isAuthResp = false;
                }
                break;
            default:
                break;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (isAuthResp && mFailResultListener != null) {
                    mFailResultListener.onFailure("800032", "微信授权取消");
                }
                if (isShareResp) {
                    ShareListener iShareResult = WechatManager.getInstance().getIshareResult();
                    if (iShareResult != null) {
                        iShareResult.onCancel("微信分享取消");
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Even when WeChat reports OK, a state mismatch is reported as the same failure as
                // any other auth error. The fail listener cannot be null here, because isAuthResp
                // requires both listeners.
                if (isAuthResp && !isExpectedState(resp)) {
                    mFailResultListener.onFailure("800033", "微信授权失败");
                } else if (isAuthResp) {
                    WxRespEvent event = new WxRespEvent(resp);
                    if (event.isAuth() && event.isSuccess()) {
                        LogUtils.d("test");
                        // Any type other than 110 or 111 sends no request and calls no listener.
                        if (110 == WechatManager.getInstance().getType()) {
                            //登录成功获取给予用户信息
                            WechatLoginVO mWechatLoginVO = new WechatLoginVO();
                            mWechatLoginVO.setCode(event.code());
                            mWechatLoginVO.setApp_id(PlatformConfig.getWechatAppId());
                            mWechatLoginVO.setPid(PlatformConfig.getPID());
                            mWechatLoginVO.setAgreeProtocolIds(WechatManager.getInstance().getAgreeProtocolIds());
                            // The listeners are passed by reference, so the clear() at the end of
                            // onResp does not stop this request from reporting to them.
                            AccountRequest.loginByWechat(mWechatLoginVO, mSuccessResultListener, mFailResultListener);
                        } else if (111 == WechatManager.getInstance().getType()) {
                            // 微信绑定页
                            WechatBindVO mWechatBindVO = new WechatBindVO();
                            mWechatBindVO.setCode(event.code());
                            mWechatBindVO.setApp_id(PlatformConfig.getWechatAppId());
                            AccountRequest.bindWechat(mWechatBindVO, mSuccessResultListener, mFailResultListener);
                        }
                    }
                }
                if (isShareResp) {
                    ShareListener iShareResult = WechatManager.getInstance().getIshareResult();
                    if (iShareResult != null) {
                        iShareResult.onSuccess("微信分享成功");
                    }
                }
                break;
            // Any error code other than cancel or OK lands here.
            default:
                if (isAuthResp && mFailResultListener != null) {
                    mFailResultListener.onFailure("800033", "微信授权失败");
                }
                if (isShareResp) {
                    ShareListener iShareResult = WechatManager.getInstance().getIshareResult();
                    if (iShareResult != null) {
                        iShareResult.onFailure("微信分享失败");
                    }
                }
        }
        // Runs for every reply type and error code, after all listener calls above.
        finish();
        WechatManager.getInstance().clear();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Returns false when no state is stored, when the reply is not a SendAuth.Resp, or when the
     * two states differ.
     */
    private boolean isExpectedState(BaseResp resp) {
        String expected = WechatManager.getInstance().getState();
        return expected != null && resp instanceof SendAuth.Resp
                && expected.equals(((SendAuth.Resp) resp).state);
    }

}
