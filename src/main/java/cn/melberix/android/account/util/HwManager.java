/*
 * Runs the HMS account sign-in to obtain an authorization code, then passes it with the agreed
 * protocol ids to AccountRequest.loginByHw. hwRequest stores the listeners and request options on
 * the single instance and launches the sign-in intent through ActResultRequest. Its result is
 * routed to onHwResult, which either builds the login request or reports a cancel or failure. The
 * stored listeners are read again in that later callback, so a second request made before the
 * first returns replaces them.
 */
package cn.melberix.android.account.util;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import cn.melberix.android.account.bean.HwLoginResultVO;
import cn.melberix.android.account.bean.HwLoginVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.feature.service.AuthService;

import java.util.List;

public class HwManager {

    /**
     * The holder class is initialized only on the first get call, and JVM class initialization
     * makes that creation thread-safe without locking.
     */
    private static final class Holder {
        private static final HwManager ins = new HwManager();
    }

    public static HwManager get() {
        return Holder.ins;
    }

    private HwManager() {
    }

    private int type;
    private NetSuccessResultListener<HwLoginResultVO> mSuccessResultListener; //成功监听
    private NetFailResultListener mFailResultListener;       //失败监听
    private boolean checkBind;
    private List<String> mAgreeProtocolIds;

    /**
     * 清除回调监听
     */
    public void clear() {
        mSuccessResultListener = null;
        mFailResultListener = null;
    }

    /**
     * Unlike loginFailed, this keeps the listeners in place after reporting 800038.
     */
    private void cancelLogin() {
        if (mFailResultListener != null) {
            mFailResultListener.onFailure("800038", "华为授权取消");
        }
    }

    private void loginFailed() {
        if (mFailResultListener != null) {
            mFailResultListener.onFailure("800039", "华为请求失败");
        }
        clear();
    }


    public void hwRequest(boolean checkBind,List<String> agreeProtocolIds, FragmentActivity activity, int type, NetSuccessResultListener<HwLoginResultVO> successResultListener, NetFailResultListener failResultListener) {
        this.type = type;
        this.mAgreeProtocolIds=agreeProtocolIds;
        this.mSuccessResultListener = successResultListener;
        this.mFailResultListener = failResultListener;
        this.checkBind = checkBind;
        try {
            // setAuthorizationCode makes the sign-in result carry an authorization code, which
            // onHwResult reads.
            AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().createParams();

            AuthService mAuthService = AccountAuthManager.getService(activity, authParams);
            // 结果统一按请求码 120 交给 onHwResult 处理
            new ActResultRequest(activity).startForResult(mAuthService.getSignInIntent(), (requestCode, data) -> onHwResult(120, data));
        } catch (Exception e) {
            // Any exception while building params or launching the intent reports 800039 and
            // clears the listeners.
            e.printStackTrace();
            loginFailed();
        }
    }


    /**
     * 华为授权回调
     */
    public void onHwResult(int requestCode, Intent data) {
        // Only request code 120 is handled; any other value returns without calling a listener.
        switch (requestCode) {
            case 120:
                // 解析返回结果
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
                if (authAccountTask.isSuccessful()) {
                    // 登录成功
                    AuthAccount account = authAccountTask.getResult();
                    // 获取登录成功账号授权码 authorization code。
                    String code = account.getAuthorizationCode();
                    HwLoginVO hwLoginVO = new HwLoginVO();
                    // mAgreeProtocolIds is passed exactly as it was stored by hwRequest.
                    hwLoginVO.setAgreeProtocolIds(mAgreeProtocolIds);
                    hwLoginVO.setAppid(PlatformConfig.getHwAppId());
                    hwLoginVO.setPid(PlatformConfig.getPID());
                    hwLoginVO.setCode(code);
                    // The stored listeners go to the server request, which reports the final login
                    // outcome.
                    AccountRequest.loginByHw(hwLoginVO, mSuccessResultListener, mFailResultListener);


                } else {
                    // 登录失败
                    if (((ApiException) authAccountTask.getException()).getStatusCode() == 2012) {
                        // An ApiException status of 2012 is reported as a cancellation (800038);
                        // every other status is reported as a failure (800039).
                        cancelLogin();
                    } else {
                        loginFailed();
                    }
                }
                break;
            default:
                break;
        }
    }


}
