// Stand-in for DSBridge's X5 web view (wendu.dsbridge.X5DWebView, not served by the registry), on the served X5
// WebView. It speaks the DSBridge protocol of the page's dsbridge.js:
// - JavaScript calls native through the interface "_dsbridge": call("namespace.method", "{data, _dscbstub}").
//   A method (Object, CompletionHandler) of the object added under that namespace runs asynchronously and answers
//   through window[_dscbstub]; a method (Object) answers at once with {code, data}. Only methods annotated
//   @JavascriptInterface are called.
// - Native calls JavaScript with callHandler: window._handleMessageFromNative({method, callbackId, data}); the page
//   answers through _dsb.returnValue({id, data, complete}). Calls made before the page's _dsb.dsinit are queued.
package wendu.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects page JavaScript and native objects through one WebView, using reflection for native
 * methods and a queue for calls into the page. init registers the raw _dsbridge entry and the
 * built-in _dsb object that dsbridge.js uses for hasNativeMethod, closePage, dsinit and
 * returnValue. call splits "ns.method" at the last dot with parseNamespace, then looks for an
 * (Object, CompletionHandler) method before an (Object) one on the object added under that
 * namespace. callHandler numbers each call from callID and keeps its OnReturnValue in handlerMap
 * until the page reports the call complete. While callInfoList exists, callHandler holds the
 * script there; loadUrl of a non-javascript: URL and reload start a new list, and dsinit sends the
 * queued scripts on the main looper and sets the list to null so later calls run at once.
 */
public class X5DWebView extends com.tencent.smtt.sdk.WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String TAG = "X5DWebView";

    /** Closing the page from JavaScript (_dsb.closePage) asks this first: false keeps the page. */
    public interface JavascriptCloseWindowListener {
        boolean onClose();
    }

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> callInfoList = new ArrayList<>();
    private int callID = 0;
    private JavascriptCloseWindowListener closeWindowListener;

    public X5DWebView(Context context) {
        super(context);
        init();
    }

    public X5DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return X5DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
        addJavascriptObject(new InternalApi(), "_dsb");
    }

    /** The namespace's built-in methods that dsbridge.js calls. */
    private class InternalApi {
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws Exception {
            JSONObject jsonObject = (JSONObject) args;
            String[] names = parseNamespace(jsonObject.getString("name").trim());
            String type = jsonObject.getString("type").trim();
            Object jsb = javaScriptNamespaceInterfaces.get(names[0]);
            if (jsb == null) return false;
            boolean async;
            Method method;
            try {
                method = jsb.getClass().getMethod(names[1], Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                try {
                    method = jsb.getClass().getMethod(names[1], Object.class);
                    async = false;
                } catch (NoSuchMethodException ex) {
                    return false;
                }
            }
            if (method.getAnnotation(JavascriptInterface.class) == null) return false;
            return "all".equals(type) || (async && "asyn".equals(type)) || (!async && "syn".equals(type));
        }

        @JavascriptInterface
        public void closePage(Object object) {
            runOnMainThread(() -> {
                if (closeWindowListener == null || closeWindowListener.onClose()) {
                    Context context = getContext();
                    if (context instanceof Activity) ((Activity) context).onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void dsinit(Object jsonObject) {
            runOnMainThread(X5DWebView.this::dispatchStartupQueue);
        }

        @JavascriptInterface
        public void returnValue(Object obj) {
            runOnMainThread(() -> {
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    int id = jsonObject.getInt("id");
                    boolean isCompleted = jsonObject.getBoolean("complete");
                    OnReturnValue handler = handlerMap.get(id);
                    Object data = jsonObject.has("data") ? jsonObject.get("data") : null;
                    if (isCompleted) handlerMap.remove(id);
                    if (handler != null) handler.onValue(data);
                } catch (Exception e) {
                    Log.e(TAG, "returnValue", e);
                }
            });
        }
    }

    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String[] names = parseNamespace(methodName.trim());
            Object jsb = javaScriptNamespaceInterfaces.get(names[0]);
            if (jsb == null) {
                Log.w(TAG, "no JavaScript object in namespace \"" + names[0] + "\"");
                return ret.toString();
            }
            Object arg = null;
            String callback = null;
            JSONObject args = new JSONObject(argStr);
            if (args.has("_dscbstub")) callback = args.getString("_dscbstub");
            if (args.has("data")) arg = args.get("data");

            Method method = null;
            boolean async = false;
            try {
                method = jsb.getClass().getMethod(names[1], Object.class, CompletionHandler.class);
                async = true;
            } catch (NoSuchMethodException e) {
                try {
                    method = jsb.getClass().getMethod(names[1], Object.class);
                } catch (NoSuchMethodException ignored) {
                }
            }
            if (method == null || method.getAnnotation(JavascriptInterface.class) == null) {
                Log.w(TAG, "no @JavascriptInterface method \"" + methodName + "\"");
                return ret.toString();
            }
            method.setAccessible(true);
            if (async) {
                final String cb = callback;
                method.invoke(jsb, arg, (CompletionHandler<Object>) retValue -> {
                    if (cb == null) return;
                    try {
                        JSONObject result = new JSONObject();
                        result.put("code", 0);
                        result.put("data", retValue);
                        evaluateJavascript(String.format("%s(%s.data);delete window.%s", cb, result, cb));
                    } catch (Exception e) {
                        Log.e(TAG, "complete", e);
                    }
                });
            } else {
                Object retData = method.invoke(jsb, arg);
                ret.put("code", 0);
                ret.put("data", retData);
            }
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
        }
        return ret.toString();
    }

    private static String[] parseNamespace(String method) {
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    /** Adds an object whose @JavascriptInterface methods JavaScript calls as "namespace.method". */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) namespace = "";
        if (object != null) javaScriptNamespaceInterfaces.put(namespace, object);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject info = new JSONObject();
        try {
            int id = ++callID;
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
            if (handler != null) handlerMap.put(id, handler);
        } catch (Exception e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        String script = String.format("window._handleMessageFromNative(%s)", info);
        if (callInfoList != null) {
            callInfoList.add(script);
        } else {
            evaluateJavascript(script);
        }
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /** Asks the page whether it registered a JavaScript handler of that name. */
    public void hasJavascriptMethod(String handlerName, OnReturnValue<Boolean> existCallback) {
        callHandler("_hasJavascriptMethod", new Object[]{handlerName}, existCallback);
    }

    public void setJavascriptCloseWindowListener(JavascriptCloseWindowListener listener) {
        closeWindowListener = listener;
    }

    private void dispatchStartupQueue() {
        if (callInfoList == null) return;
        List<String> queued = callInfoList;
        callInfoList = null;
        for (String script : queued) evaluateJavascript(script);
    }

    /**
     * Prepares the view for the pages an activity shows in it (DeliveryDetailActivity calls it before its first
     * loadUrl): DOM storage on, links open in this view; debug turns on web contents debugging.
     */
    public void setup(Activity activity, boolean debug) {
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new com.tencent.smtt.sdk.WebViewClient());
        android.webkit.WebView.setWebContentsDebuggingEnabled(debug);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) callInfoList = new ArrayList<>();
        super.loadUrl(url);
    }

    @Override
    public void reload() {
        callInfoList = new ArrayList<>();
        super.reload();
    }

    private void evaluateJavascript(String script) {
        runOnMainThread(() -> super.evaluateJavascript(script, null));
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
