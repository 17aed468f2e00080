package cn.melberix.android.account.nextdata;

import android.content.Context;

import cn.melberix.android.account.bean.CaptchaVerifyVO;
import cn.melberix.android.account.listener.NetFailResultListener;
import cn.melberix.android.account.listener.NetSuccessResultListener;
import cn.melberix.android.account.nextdata.bean.NextDataConfig;

/**
 * Runs the NextData (Shumei) captcha: validate keeps the listeners and opens
 * NextDataCaptchaActivity, which shows the challenge with the config set here and hands the
 * server-checked ticket to the success listener.
 */
public class NextDataCaptchaManager {
    private static volatile NextDataCaptchaManager sInstance;
    private NextDataConfig mConfig;
    private NetSuccessResultListener<CaptchaVerifyVO> mSucListener;
    private NetFailResultListener mFailListener;

    private NextDataCaptchaManager() {
    }

    public static NextDataCaptchaManager getInstance() {
        if (sInstance == null) {
            synchronized (NextDataCaptchaManager.class) {
                if (sInstance == null) {
                    sInstance = new NextDataCaptchaManager();
                }
            }
        }
        return sInstance;
    }

    public NextDataConfig getConfig() {
        return mConfig;
    }

    public void setConfig(NextDataConfig config) {
        mConfig = config;
    }

    public NetSuccessResultListener<CaptchaVerifyVO> getSucListener() {
        return mSucListener;
    }

    public NetFailResultListener getFailListener() {
        return mFailListener;
    }

    public void validate(Context context, NetSuccessResultListener<CaptchaVerifyVO> sucListener,
                         NetFailResultListener failListener) {
        mSucListener = sucListener;
        mFailListener = failListener;
        NextDataCaptchaActivity.start(context);
    }

    /**
     * Drops the listeners, so a challenge still open reports to no one.
     */
    public void destroy() {
        mSucListener = null;
        mFailListener = null;
    }
}
