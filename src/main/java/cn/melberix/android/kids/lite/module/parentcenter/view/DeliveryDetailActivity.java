/*
 * Shows delivery information as a web page, for a URL the caller supplies.
 * startDeliveryDetailActivity puts the URL into the intent under "delivery_info_url", and onCreate
 * reads it back under the same key. onCreate then loads it in the layout's WebView and also passes
 * it to the analytics helper. Tapping the detail text view closes the screen.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.databinding.ActivityDeliveryDetailBinding;
import cn.melberix.android.kids.lite.http.net.BaseActivity2;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

public class DeliveryDetailActivity extends BaseActivity2<ActivityDeliveryDetailBinding, BaseViewModel2> implements View.OnClickListener {

    public static void startDeliveryDetailActivity(Context context, String deliveryInfoUrl) {
        Intent intent = new Intent(context, DeliveryDetailActivity.class);
        // This key must match the one read in onCreate, or the page receives no URL.
        intent.putExtra("delivery_info_url", deliveryInfoUrl);
        context.startActivity(intent);
    }

    @Override
    public BaseViewModel2 createViewModel() {
        return new BaseViewModel2();
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_delivery_detail;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only deliveryDetailText is registered with this listener, so any click here closes the
        // activity; the click is reported to analytics after finish().
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.deliveryDetailText.setOnClickListener(this);

        binding.deliveryWebView.setup(this, false);
        String deliveryInfoUrl = getIntent().getStringExtra("delivery_info_url");
        WebView webView = binding.deliveryWebView;
        webView.loadUrl(deliveryInfoUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, deliveryInfoUrl);
    }

}
