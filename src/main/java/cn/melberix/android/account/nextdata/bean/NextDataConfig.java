/*
 * Holds the display settings NextDataCaptchaManager passes to NextDataCaptchaActivity. Values are
 * copied from a Builder at build time. After that only appId can change, through setAppId; every
 * other field is read-only.
 */
package cn.melberix.android.account.nextdata.bean;

import android.view.Gravity;

/**
 * How NextDataCaptchaActivity shows the Shumei captcha. The Builder's defaults: slide mode, three
 * tries, 80 % of the screen width at a width/height ratio of 1.5, centred, white background, a close
 * button, closing on an outside touch.
 */
public class NextDataConfig {
    /**
     * The one field a built config can still change, so a shared config can be pointed at another
     * app id.
     */
    private String appId;
    private String captchaMode;
    private int reCheckNum;
    private String channel;
    private String tip;
    /**
     * A fraction of the screen width: 0.8 on a 1080-pixel-wide screen gives 864 pixels.
     */
    private float captchaWidthRatio;
    /**
     * Width divided by height, so an 864-pixel width at 1.5 gives a 576-pixel height.
     */
    private float whRatio;
    /**
     * A Gravity constant that sets where the challenge sits on screen.
     */
    private int showGravity;
    /**
     * A colour resource id, not a colour value, so it must be resolved through resources before
     * use.
     */
    private int bgColorId;
    private boolean needShowClose;
    private boolean closeByTouchOutside;

    private NextDataConfig(Builder builder) {
        appId = builder.appId;
        captchaMode = builder.captchaMode;
        reCheckNum = builder.reCheckNum;
        channel = builder.channel;
        tip = builder.tip;
        captchaWidthRatio = builder.captchaWidthRatio;
        whRatio = builder.whRatio;
        showGravity = builder.showGravity;
        bgColorId = builder.bgColorId;
        needShowClose = builder.needShowClose;
        closeByTouchOutside = builder.closeByTouchOutside;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCaptchaMode() {
        return captchaMode;
    }

    public int getReCheckNum() {
        return reCheckNum;
    }

    public String getChannel() {
        return channel;
    }

    public String getTip() {
        return tip;
    }

    public float getCaptchaWidthRatio() {
        return captchaWidthRatio;
    }

    public float getWHRatio() {
        return whRatio;
    }

    public int getShowGravity() {
        return showGravity;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public boolean isNeedShowClose() {
        return needShowClose;
    }

    public boolean isCloseByTouchOutside() {
        return closeByTouchOutside;
    }

    public static class Builder {
        /**
         * Final and required by the constructor, so no config is built without an app id.
         */
        private final String appId;
        /**
         * The Builder has no setters, so build copies these initial values into every config
         * unchanged.
         */
        private String captchaMode = "slide";
        private int reCheckNum = 3;
        private String channel = "";
        private String tip = "";
        private float captchaWidthRatio = 0.8f;
        private float whRatio = 1.5f;
        private int showGravity = Gravity.CENTER;
        private int bgColorId = android.R.color.white;
        private boolean needShowClose = true;
        private boolean closeByTouchOutside = true;

        public Builder(String appId) {
            this.appId = appId;
        }

        public NextDataConfig build() {
            return new NextDataConfig(this);
        }
    }
}
