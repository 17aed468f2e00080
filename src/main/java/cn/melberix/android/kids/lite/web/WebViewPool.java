/*
 * Hands out and tears down X5DWebView instances for the app through a lazily created singleton.
 * obtainWebView takes a queued view when the queue has one, detaching it from any old parent
 * first. Otherwise it builds a new one in createWebView, which fixes the settings, the user agent
 * and the chrome client. recycleWebView does not queue the view it gets: it detaches it, clears
 * its cache, history and listeners, and then destroys it, logging any exception instead of
 * throwing. preloadWebView only builds a throwaway platform WebView.
 */
package cn.melberix.android.kids.lite.web;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.melberix.android.kids.lite.KidsApplicationLike;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.utils.DeviceUtils;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import wendu.dsbridge.X5DWebView;

/**
 * WebView 池
 */
public class WebViewPool {

    private int maxSize = 2;

    /**
     * Queue that obtainWebView polls from; isEmpty is checked before poll, so poll does not return
     * null there when only one thread uses it.
     */
    private final Queue<X5DWebView> pool;

    /**
     * The nested holder class is initialised on the first call here, so the pool is built once,
     * lazily, under the JVM's class-init locking.
     */
    public static WebViewPool getInstance() {
        return SingletonHolder.instance;
    }

    private WebViewPool() {
        // Runs once, when the singleton is built, and turns off remote inspection of page contents
        // for these views.
        X5DWebView.setWebContentsDebuggingEnabled(false);
        pool = new LinkedBlockingQueue<>();
    }

    private static class SingletonHolder {
        private static final WebViewPool instance = new WebViewPool();
    }

    /**
     * Builds a view that fills a FrameLayout parent, draws on a hardware layer, runs JavaScript
     * with DOM storage and the database on, reads no cache, and blocks file URLs from reaching
     * other files or origins.
     */
    private X5DWebView createWebView(Context context) {
        X5DWebView webView = new X5DWebView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setLayoutParams(layoutParams);

        com.tencent.smtt.sdk.WebSettings webViewSetting = webView.getSettings();
        webViewSetting.setJavaScriptEnabled(true);
        // Every load skips the cache, which fits with the app cache being turned off on the next
        // line.
        webViewSetting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        webViewSetting.setAppCacheEnabled(false);
        webViewSetting.setSupportZoom(false);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);

        webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSetting.setDomStorageEnabled(true);
        webViewSetting.setAllowFileAccess(true);
        webViewSetting.setAllowFileAccessFromFileURLs(false);
        webViewSetting.setAllowContentAccess(true);
        webViewSetting.setAllowUniversalAccessFromFileURLs(false);
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setBuiltInZoomControls(false);

        webViewSetting.setDatabaseEnabled(true);

        webViewSetting.setGeolocationEnabled(false);

        webViewSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSetting.setTextZoom(100);
        // The suffix depends on the device type; on a tablet the agent becomes "<default agent>
        // Mobile_Rocket_Pad/4.0.5 Android", and on a phone the same string without "_Pad".
        String identifier = DeviceUtils.isTablet(context) ? "Mobile_Rocket_Pad/4.0.5" : "Mobile_Rocket/4.0.5";
        webViewSetting.setUserAgentString(webViewSetting.getUserAgentString() + " " + identifier + " Android");

        webView.setWebChromeClient(new ProgressWebChromeClient());

        // The X5 extension can come back null, so the scroll-bar fading setting is applied only
        // when it exists.
        IX5WebViewExtension scrollBarExt = webView.getX5WebViewExtension();
        if (scrollBarExt != null) {
            scrollBarExt.setScrollBarFadingEnabled(false);
        }

        return webView;
    }


    /**
     * 获取WebView
     *
     * @param context 为空时使用Application
     */
    public X5DWebView obtainWebView(Context context) {
        // With a null context the view is tied to the Application, so it can be created without an
        // Activity.
        if (context == null) {
            context = KidsApplicationLike.Companion.getApplication();
        }
        // An empty queue means a fresh view, which comes back with no parent.
        if (pool == null || pool.isEmpty()) {
            X5DWebView webView = createWebView(context);
            LogHelper.info("WebViewPool", "getWebView new " + webView);
            return webView;
        }

        X5DWebView webView = pool.poll();

        // A pooled view may still be attached; detaching it lets the caller add it to a new
        // parent, because Android throws IllegalStateException when a view that already has a
        // parent is added again.
        ViewGroup viewGroup = (ViewGroup) webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }

        LogHelper.info("WebViewPool", "getWebView old " + webView + " size = " + pool.size());
        return webView;
    }

    /**
     * 清空WebView缓存，释放内存
     */
    private void destroyWebView(X5DWebView wrapperView) {
        // Detaches before destroy so the old layout no longer holds the view; the caches and
        // history are then cleared.
        ViewGroup viewGroup = (ViewGroup) wrapperView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(wrapperView);
        }
        wrapperView.clearCache(true);
        wrapperView.setJavascriptCloseWindowListener(null);
        wrapperView.clearHistory();

        // The LegacyWebViewClient has to drop its listener before the client is replaced with
        // null, because after that the reference can no longer be reached.
        if (wrapperView.getWebViewClient() instanceof LegacyWebViewClient) {
            ((LegacyWebViewClient) wrapperView.getWebViewClient()).clearListener();
        }
        wrapperView.setWebViewClient(null);
        wrapperView.setWebChromeClient(null);
        wrapperView.destroy();

    }

    /**
     * 预加载WebView
     */
    public void preloadWebView() {
        LogHelper.verbose("WebViewPool", "webview preload");
        // Builds a platform WebView and discards it at once, so the system loads its WebView
        // implementation before any page needs it.
        new WebView(KidsApplicationLike.Companion.getApplication());
    }



    /**
     * 回收WebView
     */
    public void recycleWebView(X5DWebView wrapperView) {
        // Any exception from teardown is logged and swallowed, so a failed destroy never reaches
        // the caller.
        try {
            destroyWebView(wrapperView);
            trimPool();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info("WebViewPool", "recycleWebView  error:" + e.getLocalizedMessage());
        }
    }

    private void trimPool() {
    }

}
