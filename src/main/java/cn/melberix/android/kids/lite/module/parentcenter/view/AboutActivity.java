/*
 * Shows the about screen: the app version, a block of text with fixed ranges colored in the
 * primary color, and three texts that open agreement pages in the app's browser. Layout inflation,
 * span styling and click wiring all happen in onCreate. onClick sends each of the three texts to
 * its matching URL constant and reports every click to the analytics helper.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.RouterKt;
import cn.melberix.android.kids.lite.databinding.ActivityAboutBinding;
import cn.melberix.android.kids.lite.http.net.BaseActivity2;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 关于页面。
 显示应用版本信息以及用户协议、隐私政策等链接。
 */
public class AboutActivity extends BaseActivity2<ActivityAboutBinding, BaseViewModel2>
        implements View.OnClickListener, SimpleToolbar.BackListener {

    /**
     * Each of these three addresses is opened by one text view in onClick: detailText opens
     * agreementUrl, secondaryText opens privacyUrl and footerText opens childUrl.
     */
    public static final String agreementUrl = "https://platform.melberix.cn/513/1677573802750rocket-service.html";
    public static final String privacyUrl = "https://static-platform.melberix.cn/926/protocols/naiIBq91_privacyProtocol.html";
    public static final String childUrl = "https://static-platform.melberix.cn/926/protocols/naiIBq91_childrenPrivacyProtectProtocol.html";
    /**
     * The screen keeps no state of its own, so a plain base view model is enough.
     */
    @Override
    public BaseViewModel2 createViewModel() {
        return new BaseViewModel2();
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_about;
    }

    /**
     * 启动关于页面
     *
     * @param context 启动页面的 context
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set here with the same layout that contentViewId returns, and
        // binding takes the returned binding so the listeners below attach to the views on screen.
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_about
        );

        binding.detailText.setOnClickListener(this);
        binding.footerText.setOnClickListener(this);
        binding.secondaryText.setOnClickListener(this);

        // The spans use fixed character offsets into the string resource. If that text, or a
        // translation of it, changes length, the color lands on other characters, and an end
        // offset past the text length makes setSpan throw.
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.about_detail_simple));
        //构建一个改变字体颜色的Span
        int color = getResources().getColor(R.color.colorPrimary);
        // The end offset is exclusive: the range 2 to 11 colors the nine characters at indices 2
        // through 10.
        builder.setSpan(new ForegroundColorSpan(color), 2, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 25, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 53, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 58, 62, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 65, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 84, 99, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色
        builder.setSpan(new ForegroundColorSpan(color), 105, 119, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //改变特定范围的文本颜色

        binding.tertiaryText.setText(builder);

        // The version shown comes from a literal passed into the format string, not from the
        // package info.
        binding.primaryText.setText(String.format(getString(R.string.app_version_format), "4.0.5"));
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Each of the three text views opens its own URL. The im_back case closes the screen the same
     * way onBack does. The tracking call runs after the switch, so clicks on any id, matched or
     * not, are reported.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detailText:
                RouterKt.openBrowserOptions(this, agreementUrl, false, false);
                break;

            case R.id.footerText:
                RouterKt.openBrowserOptions(this, childUrl, false, false);
                break;

            case R.id.secondaryText:
                RouterKt.openBrowserOptions(this, privacyUrl, false, false);
                break;
            case R.id.im_back:
                finish();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
