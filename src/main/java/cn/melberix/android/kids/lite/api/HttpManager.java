package cn.melberix.android.kids.lite.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Process-wide HTTP client holder. init3 must be called once before the first getInstance.
 */
public class HttpManager {
  public final static MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
  private static String baseUrl;
  private static List<Interceptor> interceptors;
  private static boolean initialized = false;
  private static Context appContext;
  private final Retrofit retrofit;
  private final Retrofit noCacheRetrofit;
  private final Map<Class<?>, Object> serviceCache;
  public OkHttpClient okHttpClient;

  private void addInterceptors(OkHttpClient.Builder builder) {
    if (interceptors != null && interceptors.size() != 0) {
      for (Interceptor interceptor : interceptors) {
        builder.addInterceptor(interceptor);
      }
    }
  }

  /**
   * If init3 has not run, the holder's class initialization throws. After that the JVM refuses to
   * load the holder again, so getInstance keeps failing even if init3 is called later.
   */
  public static HttpManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * May be called only once; a second call throws. An empty base URL is rejected, and calling with
   * no interceptors gives an empty list.
   */
  public static void init3(Context context, String base, Interceptor... newInterceptors) {
    if (initialized) {
      throw new RuntimeException("HttpManager already be inited!");
    }
    Objects.requireNonNull(context, "context is null!");
    if (TextUtils.isEmpty(base)) {
      throw new NullPointerException("baseURL is empty!");
    }
    appContext = context.getApplicationContext();
    baseUrl = base;
    interceptors = Arrays.asList(newInterceptors);
    initialized = true;
  }

  @SuppressWarnings("unchecked")
  public <T> T getService(Class<T> service) {
    if (!serviceCache.containsKey(service)) {
      Object obj = retrofit.create(service);
      serviceCache.put(service, obj);
    }
    return (T) serviceCache.get(service);
  }

  /**
   * The same cached service as getService.
   */
  public <T> T create(Class<T> service) {
    return getService(service);
  }

  public <T> T createService(Class<T> service) {
    return noCacheRetrofit.create(service);
  }

  private HttpManager() {
    if (!initialized) {
      throw new RuntimeException("please invoke init() at first!");
    }
    HttpLoggingInterceptor interceptor =
        new HttpLoggingInterceptor();
    // BODY level logs full request and response bodies on the main client, in debuggable builds only.
    boolean debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
        new SharedPrefsCookiePersistor(appContext));
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
        .connectTimeout(20L, TimeUnit.SECONDS)
        .readTimeout(20L, TimeUnit.SECONDS)
        .writeTimeout(20L, TimeUnit.SECONDS)
        .addNetworkInterceptor(interceptor)
        .cookieJar(cookieJar);
    addInterceptors(clientBuilder);
    okHttpClient = clientBuilder.build();
    // Retrofit requires the base URL to end with '/'; otherwise build throws
    // IllegalArgumentException.
    retrofit = new Retrofit.Builder().client(okHttpClient)
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
    // The second client has 1-second timeouts and no logging interceptor. It keeps cookies in the
    // same cookie jar, and so the same in-memory cache, as the main client.
    OkHttpClient.Builder noCacheClientBuilder = new OkHttpClient.Builder()
        .connectTimeout(1000L, TimeUnit.MILLISECONDS)
        .readTimeout(1000L, TimeUnit.MILLISECONDS)
        .writeTimeout(1000L, TimeUnit.MILLISECONDS)
        .cookieJar(cookieJar);
    addInterceptors(noCacheClientBuilder);
    noCacheRetrofit = new Retrofit.Builder().client(noCacheClientBuilder.build())
        .baseUrl(baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
    serviceCache = new HashMap<>();
  }

  private static class SingletonHolder {
    private static final HttpManager INSTANCE = new HttpManager();
  }
}
