/*
 * Activity that shows a captcha web view in a window sized from NextDataCaptchaManager's config,
 * and turns the outcome into one callback to the manager's listeners. The web view's result
 * listener only records state (a token in mRid, or an error code and message once attempts run
 * out) and then finishes. onDestroy then either sends the token for server verification through
 * AccountRequest.nextDataVerify or reports the failure. Setup failures in onCreate and
 * initCaptchaView are reported at once and set mFailureReported, so onDestroy does not report them
 * again.
 */
package cn.melberix.android.account.nextdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.R;
import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.bean.NextDataRequest;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.net.AccountRequest;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class NextDataCaptchaActivity extends AppCompatActivity {
    private LinearLayout mLlCaptcha;
    private int mCaptchaWidth;

    private int mCaptchaHeight;
    private NextDataConfig mConfig;
    private int mReCheckNum;
    private String mRid;
    private String mErrorCode;
    private String mErrorMsg;
    /**
     * Set when a failure was already sent during setup; onDestroy then skips its own failure
     * report.
     */
    private boolean mFailureReported;

    /**
     * Both listeners are read from the manager singleton when the activity object is constructed,
     * so the manager must hold them before start is called.
     */
    private final NetSuccessResultListener<CaptchaVerifyVO> mSucListener = NextDataCaptchaManager.getInstance()
        .getSucListener();
    private final NetFailResultListener mFailListener = NextDataCaptchaManager.getInstance().getFailListener();

    /**
     * Full display width in pixels, used as the base for the captcha width ratio.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * @param nextDataConfig 数美config
     */
    private void initCaptchaView(NextDataConfig nextDataConfig) {
        SmCaptchaWebView smCaptchaWebView = new SmCaptchaWebView(this);
        // Colour 0 is fully transparent, so the container's background shows through.
        smCaptchaWebView.setBackgroundColor(0);
        //captcha设置布局相关
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mCaptchaWidth, mCaptchaHeight);
        params.gravity = Gravity.CENTER;
        smCaptchaWebView.setLayoutParams(params);
        //captcha设置常用选项
        SmCaptchaWebView.SmOption options = new SmCaptchaWebView.SmOption();
        // appid需要注册
        options.setOrganization("YOUR_APP_ID");
        options.setAppId("default");
        options.setMode(nextDataConfig.getCaptchaMode());
        // The same count feeds both the widget and mReCheckNum, which the result listener
        // decrements on each failed check or error.
        options.setRetry(nextDataConfig.getReCheckNum());
        if (!TextUtils.isEmpty(nextDataConfig.getChannel())) {
            options.setChannel(nextDataConfig.getChannel());
        }
        String tip = nextDataConfig.getTip();
        if (!TextUtils.isEmpty(tip)) {
            options.setTipMessage(tip);
        }
        options.setHttps(true);
        //添加结果回调的listener，开始验证
        int errCode = smCaptchaWebView.initWithOption(options, mCaptchaListener);
        // On an init error the failure is reported with errCode and an empty message, once, and
        // the activity finishes.
        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS != errCode) {
            // 初始化captcha异常，请根据errCode查阅错误码代表的含义
            if (mFailListener != null) {
                mFailListener.onFailure(String.valueOf(errCode), "");
            }
            mFailureReported = true;
            finish();
        }
        mLlCaptcha.removeAllViews();
        mLlCaptcha.addView(smCaptchaWebView);
    }

    private void initWindow() {
        setFinishOnTouchOutside(mConfig.isCloseByTouchOutside());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: on a 1080 px wide screen with a width ratio of 0.8, the width is 864 px; with a
        // width-to-height ratio of 1.6, the captcha height is 540 px. The window wraps its content
        // height, so the web view's height decides it.
        mCaptchaWidth = (int) (getScreenWidth() * mConfig.getCaptchaWidthRatio());
        lp.width = mCaptchaWidth;
        mCaptchaHeight = (int) (mCaptchaWidth / mConfig.getWHRatio());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = mConfig.getShowGravity();
        window.setAttributes(lp);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NextDataCaptchaActivity.class);
        // Needed so start can be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 数美回调函数
     */
    private final SmCaptchaWebView.ResultListener mCaptchaListener = new SmCaptchaWebView.ResultListener() {
        @Override
        public void onReady() {
            //当captcha内容加载完成后回调
        }

        @Override
        public void onSuccess(CharSequence token, boolean shumeiShow) {
            // true means the check passed and token is the rid to verify; false counts as one
            // failed attempt.
            if (shumeiShow) {
                // 数美验证码通过，返回一个验证token
                mRid = token.toString();
                finish();
            } else {
                //false-数美验证未通过
                mReCheckNum -= 1;
                // Example: with a recheck count of 3, the third failure finishes with code ND_2
                // and the token text as the message. Earlier failures leave the widget open for
                // another try.
                if (mReCheckNum <= 0) {
                    mErrorCode = "ND_2";
                    mErrorMsg = token.toString();
                    finish();
                }
            }
        }

        @Override
        public void onError(int code) {
            // Errors use up the same attempt budget as failed checks; the message stays null, and
            // the widget's numeric code becomes the error code.
            mReCheckNum -= 1;
            if (mReCheckNum <= 0) {
                mErrorCode = String.valueOf(code);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_captcha_nextdata);
        NextDataConfig nextDataConfig = NextDataCaptchaManager.getInstance().getConfig();

        // A missing config is reported at once with an empty code; mFailureReported stops
        // onDestroy from also reporting ND_1.
        if (nextDataConfig == null) {
            mFailListener.onFailure("", "数美验证码配置信息错误!");
            mFailureReported = true;
            finish();
            return;
        }
        mConfig = nextDataConfig;
        initWindow();
        // Attempt budget that the captcha listener counts down.
        mReCheckNum = nextDataConfig.getReCheckNum();
        mLlCaptcha = findViewById(R.id.ll_captcha);
        mLlCaptcha.setBackgroundResource(nextDataConfig.getBgColorId());
        ImageView ivClose = findViewById(R.id.iv_close);
        //关闭按钮
        ivClose.setVisibility(nextDataConfig.isNeedShowClose() ? View.VISIBLE : View.GONE);
        // Closing leaves mErrorCode empty, so onDestroy reports ND_1; the click is then passed to
        // the analytics tracking helper.
        ivClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        initCaptchaView(nextDataConfig);
    }

    @Override
    protected void onDestroy() {
        // Outcomes not already reported are reported from here. A non-empty rid triggers server verification with
        // the config's appId. Otherwise the failure listener gets the stored code, or "ND_1" when
        // none was set (back press, close button, outside touch).
        if (TextUtils.isEmpty(mRid)) {
            if (mFailListener != null && !mFailureReported) {
                if (TextUtils.isEmpty(mErrorCode)) {
                    mErrorCode = "ND_1";
                }
                mFailListener.onFailure(mErrorCode, mErrorMsg);
            }
        } else {
            NextDataRequest nextDataRequest = new NextDataRequest();
            nextDataRequest.setRid(mRid);
            nextDataRequest.setAppid(mConfig.getAppId());
            // The verification result reaches the same listeners, so success is reported only
            // after this server check, not when the captcha passes.
            AccountRequest.nextDataVerify(nextDataRequest, mSucListener, mFailListener);
        }
        super.onDestroy();
    }
}
