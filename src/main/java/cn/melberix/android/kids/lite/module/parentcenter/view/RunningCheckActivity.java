/*
 * Shows device information on an environment-check screen and, on confirm, shares it through
 * WeChat. onCreate builds one RunningCheckBean and one WxShareHelper and captures them in the
 * confirm button's listener, so every tap reuses the same pair. The shared text is whatever tvInfo
 * displays at the moment of the tap.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import cn.melberix.android.kids.lite.utils.EventTracker;
import android.os.Bundle;
import android.view.View;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.databinding.RunningCheckBinding;
import cn.melberix.android.kids.lite.http.net.BaseActivity2;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.module.parentcenter.data.RunningCheckBean;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.DeviceInfoUtils;
import cn.melberix.android.kids.lite.utils.LogUploader;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.utils.WxShareHelper;
import cn.melberix.android.kids.lite.views.SimpleToolbar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 运行环境检测页面
 */
public class RunningCheckActivity extends BaseActivity2<RunningCheckBinding, BaseViewModel2> implements SimpleToolbar.BackListener {

    @Override
    public BaseViewModel2 createViewModel() {
        return new BaseViewModel2();
    }

    @Override
    public int contentViewId() {
        return R.layout.activity_runnning_check;
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RunningCheckBean runningCheckBean = new RunningCheckBean();
        WxShareHelper wxShareHelper = new WxShareHelper(this);
        binding.tvConfirm.setOnClickListener(view -> onCheckClick(runningCheckBean, wxShareHelper, view));
        binding.setUserInfo(DeviceInfoUtils.buildDeviceInfo(this));
    }

    @SensorsDataInstrumented
    private void onCheckClick(RunningCheckBean runningCheckBean, WxShareHelper wxShareHelper, View view) {
        // The check event is sent on every tap, whether or not WeChat is present.
        EventTracker.instance.sendRunningCheck(runningCheckBean);
        if (wxShareHelper.isWeChatInstalled()) {
            ToastHelper.show(getString(R.string.string_wx_installed));
            // Shares the current tvInfo text together with a fixed tip string. Logs are uploaded
            // afterwards only for a logged-in user. Without WeChat, nothing is shared or uploaded;
            // only a toast is shown.
            wxShareHelper.share(binding.tvInfo.getText().toString(), getString(R.string.string_wx_share_tip));
            // 产生日志上传
            if (MelbeRixAccountHelper.isLoggedIn()) {
                LogUploader.Companion.getInstance().uploadLogs();
            }
        } else {
            ToastHelper.show(getString(R.string.string_no_wx));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
