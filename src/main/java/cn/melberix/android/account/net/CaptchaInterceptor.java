package cn.melberix.android.account.net;

import android.text.TextUtils;

import cn.melberix.android.account.bean.CaptchaInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the captcha a request carries (a CaptchaInfo tag, see V3AccountApi) to the server as the
 * Captcha-Ticket and Captcha-AppId headers. Requests without one pass unchanged.
 */
public class CaptchaInterceptor implements Interceptor {
    public static final String HEADER_TICKET = "Captcha-Ticket";
    public static final String HEADER_APP_ID = "Captcha-AppId";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CaptchaInfo captcha = request.tag(CaptchaInfo.class);
        if (captcha == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(captcha.getTicket())) {
            builder.header(HEADER_TICKET, captcha.getTicket());
        }
        if (!TextUtils.isEmpty(captcha.getAppId())) {
            builder.header(HEADER_APP_ID, captcha.getAppId());
        }
        return chain.proceed(builder.build());
    }
}
