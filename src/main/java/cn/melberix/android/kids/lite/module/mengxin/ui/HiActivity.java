/*
 * Full-screen activity with no title that shows a single X5 web page and closes when the cl_close
 * view is tapped. onCreate loads the fixed home address, and onNewIntent loads a new URI into the
 * same view only when isSameOrigin accepts it. onPause and onResume pause and resume the view's
 * timers, and onDestroy destroys the view. Every load is also reported to the SensorsData tracker.
 */
package cn.melberix.android.kids.lite.module.mengxin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.kids.lite.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import wendu.dsbridge.X5DWebView;

public class HiActivity extends AppCompatActivity implements View.OnClickListener {

    private X5DWebView webView;
    /**
     * Base address: the page loaded at start, and the origin that isSameOrigin compares incoming
     * URIs against.
     */
    private final String url = "https://hi.kidscode.example/";

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hi);
        //初始化渲染WebView

        webView = findViewById(R.id.webView);
        //加载主页地址
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        findViewById(R.id.cl_close).setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebView view = webView;
        if (view != null) {
            view.destroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if ((intent != null) && (webView != null) && (intent.getData() != null)
                && isSameOrigin(intent.getData())) {
            WebView view = webView;
            String data = intent.getData().toString();
            view.loadUrl(data);
            SensorsDataAutoTrackHelper.loadUrl2(view, data);
        }
    }

    /**
     * Compares scheme and host ignoring case, and port exactly; the path is not checked. getPort
     * returns -1 when no port is written, so the base matches only URIs without an explicit port.
     * The same host written in capitals with any path passes, while http, another host, or an
     * added :443 fails.
     */
    private boolean isSameOrigin(Uri target) {
        Uri base = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            webView.resumeTimers();
            webView.onResume();
        }
    }
}
