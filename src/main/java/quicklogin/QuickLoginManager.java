package quicklogin;

import android.content.Context;

import callback.ErrorListener;
import callback.OneKeyLoginListener;
import callback.QuickLoginCallback;
import callback.ResultListener;
import log.Logger;
import app.login.shanyan.BaseLoginPlatform;
import app.login.shanyan.ShanyanLoginPlatform;
import app.toast.style.StyleFactory;
import onekey.login.sdk.core.util.ContextUtil;

import cn.melberix.android.account.R;
import cn.melberix.android.account.bean.OnekeyLoginCheckRequestVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoRequestVO;
import cn.melberix.android.account.bean.PreOnekeyLoginInfoVO;
import cn.melberix.android.account.bean.SilentLoginResultVO;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.util.PlatformConfig;

import java.util.List;

public class QuickLoginManager {
    public static StyleFactory sProvider;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile QuickLoginManager instance;
    private Context context;
    private QuickLoginCallback callback;
    private String providerName = "UNKNOWN";
    // 服务商返回的结果码
    private int resultCode = 10002;
    /**
     * After a failed SDK result, init re-runs only while this stays at or above 0. From -1 it
     * falls to -2, so no retry happens.
     */
    private int retriesLeft = -1;
    private int maxRetries = 3;
    private List<String> agreementIds;
    private BaseLoginPlatform provider;
    // 获取一键登录信息接口失败后的重试次数
    private int loginRetryCount = 0;

    private QuickLoginManager() {
    }

    /**
     * Copies the Logger flag so SDK debug output matches this class's logging.
     */
    private QuickLoginManager bindProvider(BaseLoginPlatform provider) {
        this.provider = provider;

        this.provider.setDebugMode(Logger.getInstance().isEnabled());
        logConfig();
        return this;
    }

    private void logConfig() {
        // 输出配置
        final StringBuilder sb = new StringBuilder();
        if (provider != null) {
            sb.append("\n" + provider.getProviderName());
        }
        Logger.getInstance().error("正在配置一键登录服务，当前已配置的服务：" + sb);
    }

    public static QuickLoginManager getInstance() {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing until a platform is bound. Prefetch results go to noOpListener and are ignored.
     */
    private void preLogin(Context context) {
        if (provider == null) {
            return;
        }

        // 预取号
        provider.preFetchNumber(context, noOpListener);
    }

    /**
     * A null result keeps any earlier binding. JIGUANG sets the name and code but binds no
     * platform, so unless one is already bound the failure branch below runs.
     */
    private void onPreLoginInfo(Context context, PreOnekeyLoginInfoVO result) {
        if (result != null) {
            if ("SHANYAN".equals(result.getProvider().toUpperCase())) {
                setProviderName("SHANYAN");
                bindProvider(new ShanyanLoginPlatform(PlatformConfig.getOnekeyShanyanAppId()));
                resultCode = 10001;
            } else if ("JIGUANG".equals(result.getProvider().toUpperCase())) {
                setProviderName("JIGUANG");
                resultCode = 10001;
            }
        }

        if (provider != null) {
            provider.initSdk(context, resultListener);
        } else {
            // Resetting to -1 stops onProviderResult from scheduling further init retries.
            retriesLeft = -1;
            Logger.getInstance().error("未能正确找到一键登录服务商，初始化失败");
        }
    }

    private void requestPreLoginInfo(Context context) {
        PreOnekeyLoginInfoRequestVO paramsVO = new PreOnekeyLoginInfoRequestVO();
        paramsVO.setPid(PlatformConfig.getPID());
        paramsVO.setPlatform("Android");
        AccountRequest.getOnekeyLoginInfo(paramsVO,
                result -> onPreLoginInfo(context, result),
                (code, msg) -> onPreLoginError(context, code, msg));
    }

    /**
     * The counter rises after each re-request, so one chain makes at most three requests in all.
     * The third failure resets it to 0 for a later init.
     */
    private void onPreLoginError(Context context, String code, String msg) {
        if (loginRetryCount < 2) {
            requestPreLoginInfo(context);
            loginRetryCount++;
        } else {
            loginRetryCount = 0;
        }
        Logger.getInstance().error("接口请求报错，错误码：" + code + "，msg：" + msg);
    }

    private OneKeyLoginListener tokenListener = new OneKeyLoginListener() {

        // A null result skips onSuccess but still clears the loading state. Only a SHANYAN token
        // closes the auth page here.
        private void handleLoginSuccess(String token, String provider, SilentLoginResultVO result) {
            if (QuickLoginManager.this.callback != null && result != null) {
                QuickLoginManager.this.callback.onSuccess(providerName, result, token);
            }

            if (QuickLoginManager.this.callback != null) {
                QuickLoginManager.this.callback.onLoading(false);
            }
            if (provider.equals("SHANYAN")) {
                if (QuickLoginManager.this.provider != null) {
                    QuickLoginManager.this.provider.dismissAuthPage();
                }
            }
        }

        // Reads the message from the context stored by init, so init must have run first. Errors
        // are reported upstream as 13002 with subCode -1.
        private void handleLoginError(String token, String provider, String code, String errorMsg) {
            if (QuickLoginManager.this.callback != null) {
                String msg = context.getResources().getString(R.string.str_one_key_login_fail);
                QuickLoginManager.this.callback.onError(providerName, 13002, -1, msg, token, code);
            }
            Logger.getInstance().error("调用 tiger/v3/app/accounts/one-click/token/check 返回错误，请求返回code：" + code + "，msg：" + errorMsg);

            if (QuickLoginManager.this.callback != null) {
                QuickLoginManager.this.callback.onLoading(false);
            }
            if (provider.equals("SHANYAN")) {
                if (QuickLoginManager.this.provider != null) {
                    QuickLoginManager.this.provider.dismissAuthPage();
                }
            }
        }

        // 错误回调
        @Override
        public void onError(final String provider, final int code, final int subCode, final String errorMsg) {
            if (QuickLoginManager.this.callback != null) {
                QuickLoginManager.this.callback.onError(providerName, code, subCode, errorMsg, "", "");
            }
        }

        @Override
        public void onAuthPageState(final boolean success, final boolean state) {
            if (QuickLoginManager.this.callback != null) {
                QuickLoginManager.this.callback.onAuthPageState(success, state);
            }
        }

        @Override
        public void onTokenReceived(final String provider, final String opToken, final String token, final int status, String jsonString) {
            if (QuickLoginManager.this.callback != null) {
                QuickLoginManager.this.callback.onLoading(true);
            }

            // 获得 token 以后调用后台接口校验并登录
            OnekeyLoginCheckRequestVO checkRequestVo = new OnekeyLoginCheckRequestVO();
            checkRequestVo.setAppid(opToken);
            checkRequestVo.setToken(token);
            checkRequestVo.setPid(PlatformConfig.getPID());
            checkRequestVo.setAgreementIds(agreementIds);
            AccountRequest.checkOnekeyLoginToken(checkRequestVo,
                    result -> handleLoginSuccess(token, provider, result),
                    (code, errorMsg) -> handleLoginError(token, provider, code, errorMsg));
        }
    };

    private ErrorListener noOpListener = (provider, code, subCode, msg) -> {

    };

    private ResultListener resultListener = (provider, code, subCode, msg) -> onProviderResult(provider, code, subCode, msg);

    /**
     * 10000 means the SDK is ready and triggers a number prefetch. Any other code may re-run init.
     * The code is stored after the branch either way.
     */
    private void onProviderResult(final String provider, final int code, int subCode, final String msg) {
        if (code != 10000) {
            retriesLeft--;
            if (retriesLeft >= 0) {
                init(context);
            }
        } else {
            preLogin(context);
        }

        resultCode = code;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void cancel() {
        if (provider != null) {
            provider.dismissAuthPage();
        }
    }

    /**
     * Drops the callbacks before releasing the platform. The platform reference itself is kept.
     */
    public void release() {
        resultListener = null;
        callback = null;

        if (null != provider) {
            provider.release();
        }
    }

    public String getProviderName() {
        return providerName;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Only the first non-null context is stored; later arguments are ignored. Every call
     * re-requests provider info.
     */
    public void init(Context context) {
        if (this.context == null) {
            if (context == null) {
                throw new RuntimeException("初始化的 init 的参数 application 不能为空");
            }
            ContextUtil.init(context);
            this.context = context;
        }

        if (resultListener == null) {
            resultListener = (provider, code, subCode, msg) -> onProviderResult(provider, code, subCode, msg);
        }

        requestPreLoginInfo(this.context);
    }

    /**
     * 10000 comes only from a ready SDK. 10001 means a provider was named, and 10002 means none
     * was found.
     */
    public boolean isLoginSuccess() {
        return resultCode == 10000;
    }

    /**
     * The callback and agreement ids are stored even when context is null. The prefetch uses the
     * context stored by init, not this argument.
     */
    public void openAuthPage(Context context, List<String> agreementIds, QuickLoginCallback callback) {
        this.callback = callback;
        this.agreementIds = agreementIds;

        if (context == null) {
            Logger.getInstance().error("打开授权页面的context不能为空");
            return;
        }

        if (callback != null) {
            callback.onAuthPageState(true, false);
        }

        // Without a platform, reports 10002 and a closed page through the same listener as SDK
        // errors.
        if (null == provider) {
            if (tokenListener != null) {
                tokenListener.onError(providerName, 10002, -1, "");
                tokenListener.onAuthPageState(false, false);
            }
            return;
        }

        if (!provider.getPreLoadSuccess()) {
            preLogin(this.context);
        }

        // The login page is configured before authorize starts listening for the token.
        provider.startLogin(context, "", PlatformConfig.getOnekeyProtocolMap());
        provider.authorize(context, tokenListener);
    }

    /**
     * Sets the Logger flag even without a platform; bindProvider copies it later.
     */
    public QuickLoginManager setDebugMode(final boolean debug) {
        Logger.getInstance().setEnabled(debug);
        if (provider == null) {
            return this;
        }
        provider.setDebugMode(debug);
        return this;
    }
}
