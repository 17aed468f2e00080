/*
 * Runs a WeChat QR-code login inside a full-screen popup, in the same way as the binding popup but
 * through the SDK's login call. x() binds the image, close and loading views and starts the first
 * request. requestLoginQrcode() shows the image bytes when they arrive. On an auth error or a
 * network failure it clears the image and shows the loading view. A successful login passes the
 * SDK's result object to the callback, and a failure passes its code and message. Tapping the
 * image requests a fresh code with the same view fields.
 */
package cn.melberix.android.kids.lite.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.WechatLoginResultVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import im.zego.videocapture.R;

@SuppressLint("ViewConstructor")
public class FullScreenWechatPop extends CMFullScreenPopupView {
    /**
     * Fixed at construction and null-checked before each use, so a null callback leaves only the
     * view updates.
     */
    private final WechatLoginCallback callback;
    ImageView qrCodeImage;
    ImageView closeIcon;
    private View loadingView;

    public FullScreenWechatPop(Context context, WechatLoginCallback loginCallback) {
        super(context);
        this.callback = loginCallback;
    }

    /**
     * onLoginSuccess receives the SDK's login result. onFailure receives the failed request's code
     * and message after the views have already been reset.
     */
    public interface WechatLoginCallback {
        void onLoginSuccess(WechatLoginResultVO wechatLoginResultVO);

        void onFailure(String code, String msg);

    }

    /**
     * Must run after x() has assigned qrCodeImage and loadingView, since every SDK callback writes
     * to them.
     */
    public void requestLoginQrcode() {
        MelbeRixAccount.loginByWechatCode(new WechatCodeListener() {
            @Override
            public void onAuthFinish(OAuthErrCode oAuthErrCode) {
                // Any code other than OK restores the waiting look: loading view visible, image
                // cleared.
                if (OAuthErrCode.WechatAuth_Err_OK != oAuthErrCode) {
                    loadingView.setVisibility(View.VISIBLE);
                    qrCodeImage.setImageDrawable(null);
                }
            }

            @Override
            public void onAuthGotQrcode(byte[] qrcode) {
                // The whole array is decoded as one image, and the loading view is hidden only
                // once the bitmap is in place.
                qrCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(qrcode, 0, qrcode.length));
                loadingView.setVisibility(View.GONE);
            }
        }, new NetSuccessResultListener<WechatLoginResultVO>() {
            @Override
            public void onSuccess(WechatLoginResultVO wechatLoginResultVO) {
                if (callback != null) {
                    callback.onLoginSuccess(wechatLoginResultVO);
                }
            }
        }, new NetFailResultListener() {
            @Override
            public void onFailure(String code, String msg) {
                // Resets the views before reporting, so the caller sees an empty image with the
                // loading view shown.
                loadingView.setVisibility(View.VISIBLE);
                qrCodeImage.setImageDrawable(null);
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    @Override
    protected void x() {
        super.x();
        qrCodeImage = findViewById(R.id.iv_wechat_qrcode_image);
        closeIcon = findViewById(R.id.iv_close);
        loadingView = findViewById(R.id.iv_wechat_loading);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Hides the loading view and asks for a new code; a failure of that request shows
                // the loading view again.
                loadingView.setVisibility(View.GONE);
                requestLoginQrcode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The first request starts once the views are bound, with no tap needed.
        requestLoginQrcode();
    }

    @Override
    protected int getImplLayoutId() {
        // Returns the same value as the binding popup, so both flows inflate one layout and look
        // up the same view ids.
        return 2131558837;
    }

}
