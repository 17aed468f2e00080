/*
 * Runs two WeChat sign-in routes through one shared instance. The QR routes fetch a nonce,
 * timestamp and signature from the account server and pass them to the SDK's DiffDevOAuth. Its
 * callbacks deliver the QR image and, on success, an auth code, which is posted to the server as a
 * login or a bind depending on isLoginScan. The app-to-app route, wxRequest, stores the caller's
 * listeners, type, protocol ids and a fresh random state, then launches the WeChat client.
 * WechatActivity later reads these back through the getters and calls clear() once it has handled
 * the reply.
 */
package cn.melberix.android.account.util;

import android.content.Context;
import android.text.TextUtils;

import share.sdk.core.api.listener.ShareListener;

import cn.melberix.android.account.bean.WechatBindVO;
import cn.melberix.android.account.bean.WechatCodeLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.bean.WechatLoginVO;
import cn.melberix.android.account.listener.AuthListener;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.account.net.AccountRequest;

import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;

/**
 * Desc 微信Manager
 */
@SuppressWarnings("unused")
public class WechatManager {

    /**
     * 微信code扫描listener
     */
    private WechatCodeListener mWechatCodeListener;
    /**
     * 微信登陆/绑定登陆状态listener
     */
    @SuppressWarnings("rawtypes")
    private NetSuccessResultListener mSuccessResultListener;
    /**
     * 微信登陆/绑定失败
     */
    private NetFailResultListener mFailResultListener;
    /**
     * 是否为扫码登陆（否则为扫码绑定）
     */
    public boolean isLoginScan;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * reference to a partly constructed instance.
     */
    private static volatile WechatManager mInstance;
    private List<String> mAgreeProtocolIds;
    /**
     * Chooses the action for an app-to-app auth reply: WechatActivity logs in on 110 and binds on
     * 111.
     */
    private int type;
    private AuthListener mAuthListener;
    private ShareListener mIshareResult;
    private IWXAPI mIWXAPI;
    /**
     * Only stored by wxRequest and exposed through isCheckBind; nothing in this class reads it.
     */
    private boolean checkBind;
    /**
     * One SecureRandom shared by every wxRequest call to produce unguessable state values.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Holds the state sent with the latest wxRequest. It is null until the first request reaches
     * sendReq and again after clear(), and WechatActivity rejects any reply while it is null.
     */
    private String mState;

    @SuppressWarnings("unused")
    WechatManager() {
    }

    public	static WechatManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (WechatManager.class) {
                if (mInstance == null) {
                    mInstance = new WechatManager();
                }
            }
        }
        return mInstance;
    }

    @SuppressWarnings("unused")
    private NetResultListener mNetResultListener;

    /**
     * Resets only the per-request listeners, the API handle and the state. mWechatCodeListener,
     * isLoginScan, type, the protocol ids and checkBind keep their values.
     */
    public void clear() {
        mAuthListener = null;
        mIshareResult = null;
        mIWXAPI = null;
        mNetResultListener = null;
        mFailResultListener = null;
        mSuccessResultListener = null;
        // Dropping the state makes any later auth reply fail the state comparison in
        // WechatActivity.
        mState = null;
    }

    public boolean isCheckBind() {
        return checkBind;
    }

    public String getState() {
        return mState;
    }

    public ShareListener getIshareResult() {
        return mIshareResult;
    }

    public void setIshareResult(ShareListener mIshareResult) {
        this.mIshareResult = mIshareResult;
    }

    public int getType() {
        return type;
    }

    public List<String> getAgreeProtocolIds() {
        return mAgreeProtocolIds;
    }

    public AuthListener getAuthListener() {
        return mAuthListener;
    }

    public NetFailResultListener getNetFailResultListener() {
        return mFailResultListener;
    }

    public NetSuccessResultListener getNetSuccessResultListener() {
        return mSuccessResultListener;
    }


    /**
     * One DiffDevOAuth object serves both QR routes, and each route stops it before starting, so
     * only the newest QR session is meant to be active.
     */
    private IDiffDevOAuth auth = DiffDevOAuthFactory.getDiffDevOAuth();
  
    /**
     * 微信扫码绑定
     * @param mWechatCodeListener  扫码的listener
     * @param mSuccessResultListener 微信授权成功
     * @param mFailResultListener 微信授权失败
     */
    public void bindByWechatCode(WechatCodeListener mWechatCodeListener, final NetSuccessResultListener<String> mSuccessResultListener, final NetFailResultListener mFailResultListener) {
        // Stops any running QR session before its listeners are overwritten by the new ones below.
        stopWechatCode();
        // False sends the resulting auth code down the bind branch of oAuthListener.
        this.isLoginScan = false;
        this.mWechatCodeListener = mWechatCodeListener;
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        // The server supplies the signed parameters. If that request fails, only the code listener
        // hears of it, as a network error, and the success and fail listeners are not called.
        AccountRequest.getWechatCode(new NetSuccessResultListener<WechatCodeLoginResultVO>() {
            @Override
            public void onSuccess(WechatCodeLoginResultVO result) {
                auth.auth(PlatformConfig.getWechatAppId(), "snsapi_userinfo", result.getNonce_str(), result.getTime_stamp(), result.getSignature(), oAuthListener);
            }
        }, (code, msg) -> mWechatCodeListener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr));
    }

    /**
     * 停止扫码
     */
    private void stopWechatCode() {
        auth.stopAuth();
    }

    /**
     * Reads the instance fields when each callback fires, not when a route starts, so it always
     * reports to the listeners of the most recent route.
     */
    OAuthListener oAuthListener = new OAuthListener() {
        @Override
        public void onAuthFinish(OAuthErrCode errCode, String authCode) {
            LogUtils.d("onAuthFinish:" + errCode + "-errCode:" + authCode);
            // The code listener is told of every outcome, failure included, before the result is
            // checked.
            mWechatCodeListener.onAuthFinish(errCode);
            // On any non-OK code the success and fail listeners are never called.
            if (OAuthErrCode.WechatAuth_Err_OK != errCode) {
                return;
            }
            if (WechatManager.this.isLoginScan) {
                WechatLoginVO mWechatLoginVO = new WechatLoginVO();
                mWechatLoginVO.setCode(authCode);
                mWechatLoginVO.setApp_id(PlatformConfig.getWechatAppId());
                mWechatLoginVO.setPid(PlatformConfig.getPID());
                // The login request also carries the pid; the bind request below does not.
                AccountRequest.loginByWechat(mWechatLoginVO, new NetSuccessResultListener<WechatLoginResultVO>() {
                    @Override
                    public void onSuccess(WechatLoginResultVO wechatLoginResultVO) {
                        if (wechatLoginResultVO != null) {
                            LogUtils.d("wechatLoginResultVO:" + wechatLoginResultVO.toString());
                        }
                        // A null result still reaches the success listener; the null check only
                        // guards the log line.
                        mSuccessResultListener.onSuccess(wechatLoginResultVO);
                    }
                }, (code, msg) -> {
                    // 登陆失败
                    LogUtils.d("code:" + code + "-msg:" + msg);
                    mFailResultListener.onFailure(code, msg);
                });
            } else {
                WechatBindVO mWechatBindVO = new WechatBindVO();
                mWechatBindVO.setCode(authCode);
                mWechatBindVO.setApp_id(PlatformConfig.getWechatAppId());
                AccountRequest.bindWechat(mWechatBindVO, new NetSuccessResultListener<String>() {
                    @Override
                    public void onSuccess(String wechatLoginResultVO) {
                        if (wechatLoginResultVO != null) {
                            LogUtils.d("wechatLoginResultVO:" + wechatLoginResultVO);
                        }
                        mSuccessResultListener.onSuccess(wechatLoginResultVO);
                    }
                }, (code, msg) -> {
                    LogUtils.d("code:" + code + "-msg:" + msg);
                    mFailResultListener.onFailure(code, msg);
                });
            }

        }

        @Override
        public void onAuthGotQrcode(String qrcodePath, byte[] qrcodeImgBuf) {
            LogUtils.d("onAuthGotQrcode:qrcodeImgPath:" + qrcodePath + "-imgBuf:" + qrcodeImgBuf);
            // Only the image bytes are forwarded; the path is used just for logging.
            mWechatCodeListener.onAuthGotQrcode(qrcodeImgBuf);
        }

        @Override
        public void onQrcodeScanned() {
            LogUtils.d("onQrcodeScanned");
        }
    };


    /**
     * 微信登陆
     *
     * @param mWechatCodeListener    扫码的listener
     * @param mSuccessResultListener 登陆成功的listener
     * @param mFailResultListener    登陆失败的listener
     */
    public void loginByWechatCode(WechatCodeListener mWechatCodeListener, final NetSuccessResultListener<WechatLoginResultVO> mSuccessResultListener, final NetFailResultListener mFailResultListener) {
        stopWechatCode();
        // True sends the resulting auth code down the login branch of oAuthListener.
        this.isLoginScan = true;
        this.mWechatCodeListener = mWechatCodeListener;
        this.mSuccessResultListener = mSuccessResultListener;
        this.mFailResultListener = mFailResultListener;
        AccountRequest.getWechatCode(new NetSuccessResultListener<WechatCodeLoginResultVO>() {
            @Override
            public void onSuccess(WechatCodeLoginResultVO result) {
                auth.auth(PlatformConfig.getWechatAppId(), "snsapi_userinfo", result.getNonce_str(), result.getTime_stamp(), result.getSignature(), oAuthListener);
            }
        },(code,msg)->{
            mWechatCodeListener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NetworkErr);
        });
    }

    /**
     * 判断微信是否安装
     *
     * @return 是否安装
     */
    private boolean isWechatInstalled() {
        boolean flag = true;
        if (!mIWXAPI.isWXAppInstalled()) {
            LogUtils.d("您还未安装微信客户端");
            flag = false;
        }
        return flag;

    }

    /**
     * 微信授权
     * @param checkBind 检查绑定
     * @param agreeProtocolIds 同意账号协议
     * @param listener 微信授权监听
     * @param type 登陆/绑定
     * @param success 登陆/绑定成功
     */
    @SuppressWarnings("rawtypes")
    public void wxRequest(final boolean checkBind, final List<String> agreeProtocolIds, final AuthListener listener, final Context context, int type , final NetSuccessResultListener success, final NetFailResultListener fail) {
        // Every listener and option is stored before validation. A thrown exception or a missing
        // client therefore still leaves them overwritten.
        this.type = type;
        mAgreeProtocolIds = agreeProtocolIds;
        mSuccessResultListener = success;
        mFailResultListener = fail;
        this.checkBind = checkBind;
        mAuthListener = listener;
        // An empty app id is a caller setup error, so it throws instead of reporting through the
        // listeners.
        if (TextUtils.isEmpty(PlatformConfig.getWechatAppId())) {
            throw new IllegalArgumentException("Please call setWeChatAppKey to init!");
        }
        mIWXAPI = WXAPIFactory.createWXAPI(context, PlatformConfig.getWechatAppId());
        // With no client installed, both the fail listener and the auth listener receive the same
        // code, each only if non-null. The method then returns before a new state is made, so
        // mState keeps its previous value.
        if (!isWechatInstalled()) {
            if (fail != null) {
                fail.onFailure("800034", "微信未安装");
            }
            if (listener != null) {
                listener.onFailure("800034", "微信未安装");
            }
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Uses 130 random bits written in base 32, so the state is at most 26 characters (130 / 5
        // bits per digit). Each request overwrites it, so a reply to an older request no longer
        // matches.
        mState = new BigInteger(130, STATE_RANDOM).toString(32);
        req.state = mState;
        // Nothing is returned here. The reply arrives in WechatActivity.onResp, which relies on
        // the fields stored above.
        mIWXAPI.sendReq(req);
    }


}
