// Stand-in for the Shumei captcha SDK (com.ishumei.sdk.captcha.SmCaptchaWebView) under the obfuscated
// names the app calls: c_2 = SmOption (s = appId, o = organization, r = mode, t = re-check count,
// p = channel, u = tip message, q = https), b_2 = ResultListener, j = initWithOption, a_4 = the
// success code. The captcha page comes from Shumei's servers, which are not reachable here: options
// are checked as the SDK does, then the page fails to load and the listener gets a network error.
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {

    /** SMCAPTCHA_SUCCESS */
    public static final int a_4 = 0;
    public static final int SMCAPTCHA_SDK_OPTION_EMPTY = 1001;
    public static final int SMCAPTCHA_SDK_OPTION_NOAPPID = 1003;
    public static final int SMCAPTCHA_WV_NETWORK_ERROR = 1004;

    private c_2 option;
    private b_2 listener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    /** initWithOption: an error code when the options cannot start a captcha, else a_4. */
    public int j(c_2 option, b_2 listener) {
        if (option == null) return SMCAPTCHA_SDK_OPTION_EMPTY;
        if (TextUtils.isEmpty(option.appId)) return SMCAPTCHA_SDK_OPTION_NOAPPID;
        this.option = option;
        this.listener = listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(SMCAPTCHA_WV_NETWORK_ERROR));
        }
        return a_4;
    }

    /** SmOption */
    public static class c_2 {
        String appId;
        String organization;
        String mode;
        int reCheckNum;
        String channel;
        String tipMessage;
        boolean https;

        public void s(String appId) {
            this.appId = appId;
        }

        public void o(String organization) {
            this.organization = organization;
        }

        public void r(String mode) {
            this.mode = mode;
        }

        public void t(int reCheckNum) {
            this.reCheckNum = reCheckNum;
        }

        public void p(String channel) {
            this.channel = channel;
        }

        public void u(String tipMessage) {
            this.tipMessage = tipMessage;
        }

        public void q(boolean https) {
            this.https = https;
        }
    }

    /** ResultListener */
    public interface b_2 {
        void onReady();

        void onSuccess(CharSequence token, boolean passed);

        void onError(int code);
    }
}
