// Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha.SmCaptchaWebView): SmOption, ResultListener,
// initWithOption. The captcha page comes from Shumei's servers, which are not reachable here: options
// are checked as the SDK does, then the page fails to load and the listener gets a network error.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {

    public static final int SMCAPTCHA_SUCCESS = 0;
    public static final int SMCAPTCHA_SDK_OPTION_EMPTY = 1001;
    public static final int SMCAPTCHA_SDK_OPTION_NOAPPID = 1003;
    public static final int SMCAPTCHA_WV_NETWORK_ERROR = 1004;

    private SmOption option;
    private ResultListener listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    /** An error code when the options cannot start a captcha, else SMCAPTCHA_SUCCESS. */
    public int initWithOption(SmOption option, ResultListener listener) {
        if (option == null) return SMCAPTCHA_SDK_OPTION_EMPTY;
        if (TextUtils.isEmpty(option.appId)) return SMCAPTCHA_SDK_OPTION_NOAPPID;
        this.option = option;
        this.listener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(SMCAPTCHA_WV_NETWORK_ERROR));
        }
        return SMCAPTCHA_SUCCESS;
    }

    public static class SmOption {
        String appId;
        String organization;
        String mode;
        int retry;
        String channel;
        String tipMessage;
        boolean https;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setTipMessage(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public void setHttps(boolean https) {
            this.https = https;
        }
    }

    public interface ResultListener {
        void onReady();

        void onSuccess(CharSequence token, boolean passed);

        void onError(int code);
    }
}
