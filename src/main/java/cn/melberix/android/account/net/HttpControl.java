/*
 * Holds one process-wide OkHttp client and Retrofit instance for the account module's HTTP calls,
 * and hands out API proxies built on them on first use. init must run before getLoginApi or
 * getProtocolApi, because init builds mOkHttpClient first and then mRetrofit against
 * PlatformConfig's base URL. Every request passes through an interceptor that stamps device,
 * platform and version headers, followed by the init-time and global extra headers. Cookies are
 * kept by a jar backed by shared preferences, which getCookies and getCookieJar read as well.
 */
package cn.melberix.android.account.net;

import android.content.Context;

import cn.melberix.android.account.cookiejar.PersistentCookieJar;
import cn.melberix.android.account.cookiejar.cache.SetCookieCache;
import cn.melberix.android.account.cookiejar.persistence.SharedPrefsCookiePersistor;
import cn.melberix.android.account.util.DeviceInformationUtil;
import cn.melberix.android.account.util.PlatformConfig;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpControl {

    private static final int CONNECT_TIME_OUT = 10;
    private static volatile HttpControl mInstance;
    /**
     * Extra headers applied after the init-time map on every request. Because they go through
     * builder.header, a key here overrides the same key from headerArray or from a fixed header.
     */
    public static final HashMap<String, String> sRequestHeaderArray = new HashMap<>();
    private Context mContext;
    private Retrofit mRetrofit;
    private V3AccountApi mV3AccountApi;
    private OkHttpClient mOkHttpClient;
    private ProtocolApi mProtocolApi;

    /**
     * Adds the four fixed headers with addHeader, then applies both maps with header, which first
     * removes any existing value of that name. Example: fixed PID, then headerArray PID=a, then
     * global PID=b leaves a single PID header with value b.
     */
    private Request addGenerateHeader(Request.Builder builder, HashMap<String, String> headerArray) {
        builder.addHeader("X-MelbeRix-Mobile-Requested", DeviceInformationUtil.getHeader())
            .addHeader("Device-Data", DeviceInformationUtil.getDeviceHeader())
            .addHeader("PID", PlatformConfig.getPID())
            .addHeader("Api-Version", "3.1.0");

        if (headerArray != null && !headerArray.isEmpty()) {
            for (String key : headerArray.keySet()) {
                builder.header(key, headerArray.get(key));
            }
        }

        if (sRequestHeaderArray != null && !sRequestHeaderArray.isEmpty()) {
            for (String key : sRequestHeaderArray.keySet()) {
                builder.header(key, sRequestHeaderArray.get(key));
            }
        }

        return builder.build();
    }

    /**
     * Double-checked locking; mInstance is volatile, so a thread that sees it non-null also sees a
     * fully constructed object. The instance has no client or Retrofit until init runs.
     */
    public static HttpControl getInstance() {
        if (mInstance == null) {
            synchronized (HttpControl.class) {
                if (mInstance == null) {
                    mInstance = new HttpControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置服务器地址
     *
     * @param BASE_URL url
     */
    private void setBaseUrl(String BASE_URL) {
        // Retrofit tries converter factories in the order they are added, so String bodies are
        // handled by the scalars converter and all other types fall through to Gson. The RxJava2
        // adapter lets API methods return Flowable.
        mRetrofit = new Retrofit.Builder().client(mOkHttpClient)
            .baseUrl(BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build();
    }

    /**
     * 获得cookiejar
     *
     * @return cookiejar
     */
    public CookieJar getCookieJar() {
        // Builds a new jar over the same preferences store the client uses, with its own empty
        // in-memory cache; mContext is set only by init.
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext));
    }

    /**
     * 获得cookie
     *
     * @return cookie
     */
    public List<Cookie> getCookies() {
        // Reads the cookies saved in the preferences store rather than the client's in-memory
        // cache.
        return new SharedPrefsCookiePersistor(mContext).loadAll();
    }

    /**
     * 获得登录obj
     *
     * @return V3AccountApi
     */
    public V3AccountApi getLoginApi() {
        if (mV3AccountApi == null) {
            // Created once and then reused, so the proxy stays bound to the mRetrofit that existed
            // at the first call, even after a later init.
            mV3AccountApi = mRetrofit.create(V3AccountApi.class);
        }
        return mV3AccountApi;
    }

    /**
     * 获得okhttp
     *
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ProtocolApi getProtocolApi() {
        if (mProtocolApi == null) {
            mProtocolApi = mRetrofit.create(ProtocolApi.class);
        }
        return mProtocolApi;
    }

    /**
     * @param context context
     * @param isDebug 开启日志
     */
    public void init(Context context, boolean isDebug, HashMap<String, String> headerArray) {
        mContext = context;
        // Logs full request and response bodies, but is added to the chain only when isDebug is
        // true.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
            new SharedPrefsCookiePersistor(context));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.cookieJar(cookieJar);
        // Outside debug the client ignores any system proxy and connects directly.
        if (!isDebug) {
            builder.proxy(Proxy.NO_PROXY);
        }

        // Rebuilds every outgoing request with the generated headers. It is registered first, so
        // the logging and captcha interceptors after it see those headers.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            request = addGenerateHeader(requestBuilder, headerArray);
            return chain.proceed(request);
        });
        if (isDebug) {
            builder.addInterceptor(logging);
        }
        builder.addInterceptor(new CaptchaInterceptor());
        mOkHttpClient = builder.build();
        // Runs after build so that setBaseUrl captures the finished client.
        setBaseUrl(PlatformConfig.getMelberixUrl());
    }
}
