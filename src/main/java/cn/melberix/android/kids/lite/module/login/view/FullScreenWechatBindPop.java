/*
 * Runs a WeChat QR-code binding flow inside a full-screen popup. x() finds the image, close and
 * loading views, wires their clicks and starts the first request. requestBindQrcode() asks the
 * account SDK for a code and shows the image bytes once they arrive. On an auth error or a network
 * failure it clears the image and shows the loading view again. A successful bind hands the
 * returned openId to the optional callback, and a failure passes its code and message on. Tapping
 * the image starts a new request that reuses the same view fields.
 */
package cn.melberix.android.kids.lite.module.login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.listener.WechatCodeListener;
import cn.melberix.android.kids.lite.componentbase.xpopupj.CMFullScreenPopupView;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import im.zego.videocapture.R;

@SuppressLint("ViewConstructor")
public class FullScreenWechatBindPop extends CMFullScreenPopupView {
    ImageView qrCodeImage;
    ImageView closeIcon;
    /**
     * Null-checked before each use, so with no callback set the results only update the views.
     */
    private MelbeRixAccountHelper.ResultCallback<String> callback;
    private View loadingView;

    /**
     * Needs x() to have assigned qrCodeImage and loadingView first, because the SDK callbacks
     * touch both fields.
     */
    public void requestBindQrcode() {
        MelbeRixAccount.bindByWechatCode(new WechatCodeListener() {
            @Override
            public void onAuthFinish(OAuthErrCode oAuthErrCode) {
                // Any non-OK code puts the view back to waiting: loading view shown, image
                // cleared.
                if (OAuthErrCode.WechatAuth_Err_OK != oAuthErrCode) {
                    loadingView.setVisibility(View.VISIBLE);
                    qrCodeImage.setImageDrawable(null);
                }
            }

            @Override
            public void onAuthGotQrcode(byte[] qrcode) {
                // Decodes the whole byte array as one image, and hides the loading view only after
                // the bitmap is set.
                qrCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(qrcode, 0, qrcode.length));
                loadingView.setVisibility(View.GONE);
            }
        }, new NetSuccessResultListener<String>() {
            @Override
            public void onSuccess(String openId) {
                if (callback != null) {
                    callback.onSuccess(openId);
                }
            }
        }, new NetFailResultListener() {
            @Override
            public void onFailure(String code, String msg) {
                // This is the same reset as a failed auth, so a network failure also leaves the
                // image empty until it is tapped again.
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
                // Hides the loading view before the new request; it shows again only if that
                // request fails.
                loadingView.setVisibility(View.GONE);
                requestBindQrcode();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Starts the first request as soon as the views are bound, so a code is requested without
        // any user action.
        requestBindQrcode();
    }

    @Override
    protected int getImplLayoutId() {
        return 2131558837;
    }

    /**
     * Protected, so only this package or a subclass can build an instance.
     */
    protected FullScreenWechatBindPop(Context context) {
        super(context);
    }

}
