// Stand-in for the Shanyan carrier one-key login SDK: the auth page's look (ShanYanUIConfig and its
// Builder). Some builder setters still carry the letters an obfuscated build gave them (their real
// names are not established here); the builder records each setting under its name; the auth page
// that would read them never opens here (the carrier login reports failure before it).
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builder calls only record each setting and custom view, and this config keeps them with no
 * getter, so nothing reads them back, whereas the SDK's own config is what its auth page takes its
 * look and custom views from.
 */
public class ShanYanUIConfig {

    private final Map<String, Object[]> settings;
    private final List<CustomView> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** A view the app adds to the auth page, whether a click closes the page, and its click listener. */
    static final class CustomView {
        final View view;
        final boolean finish;
        final boolean type;
        final ShanYanCustomInterface listener;

        CustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            this.view = view;
            this.finish = finish;
            this.type = type;
            this.listener = listener;
        }
    }

    public static class Builder {

        private final Map<String, Object[]> settings = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder set(String key, Object... values) {
            settings.put(key, values);
            return this;
        }

        public Builder setAuthBGImgPath(Drawable v0) {
            return set("setAuthBGImgPath", v0);
        }

        public Builder setStatusBarColor(int v0) {
            return set("setStatusBarColor", v0);
        }

        public Builder S1(boolean v0) {
            return set("S1", v0);
        }

        public Builder setStatusBarHidden(boolean v0) {
            return set("setStatusBarHidden", v0);
        }

        public Builder setNavReturnImgPath(Drawable v0) {
            return set("setNavReturnImgPath", v0);
        }

        public Builder setNavText(String v0) {
            return set("setNavText", v0);
        }

        public Builder g2(int v0) {
            return set("g2", v0);
        }

        public Builder h2(int v0) {
            return set("h2", v0);
        }

        public Builder i2(int v0) {
            return set("i2", v0);
        }

        public Builder f2(int v0) {
            return set("f2", v0);
        }

        public Builder O1(boolean v0) {
            return set("O1", v0);
        }

        public Builder setLogoHidden(boolean v0) {
            return set("setLogoHidden", v0);
        }

        public Builder setLogoImgPath(Drawable v0) {
            return set("setLogoImgPath", v0);
        }

        public Builder e2(int v0) {
            return set("e2", v0);
        }

        public Builder setLogoHeight(int v0) {
            return set("setLogoHeight", v0);
        }

        public Builder d2(int v0) {
            return set("d2", v0);
        }

        public Builder setNumberColor(int v0) {
            return set("setNumberColor", v0);
        }

        public Builder setNumberSize(int v0) {
            return set("setNumberSize", v0);
        }

        public Builder setNumberBold(boolean v0) {
            return set("setNumberBold", v0);
        }

        public Builder setNumFieldOffsetY(int v0) {
            return set("setNumFieldOffsetY", v0);
        }

        public Builder setSloganTextColor(int v0) {
            return set("setSloganTextColor", v0);
        }

        public Builder setSloganTextSize(int v0) {
            return set("setSloganTextSize", v0);
        }

        public Builder setSloganOffsetY(int v0) {
            return set("setSloganOffsetY", v0);
        }

        public Builder setLogBtnTextBold(boolean v0) {
            return set("setLogBtnTextBold", v0);
        }

        public Builder setLogBtnHeight(int v0) {
            return set("setLogBtnHeight", v0);
        }

        public Builder setLogBtnOffsetY(int v0) {
            return set("setLogBtnOffsetY", v0);
        }

        public Builder setLogBtnTextColor(int v0) {
            return set("setLogBtnTextColor", v0);
        }

        public Builder setLogBtnTextSize(int v0) {
            return set("setLogBtnTextSize", v0);
        }

        public Builder setLogBtnImgPath(Drawable v0) {
            return set("setLogBtnImgPath", v0);
        }

        public Builder setLogBtnWidth(int v0) {
            return set("setLogBtnWidth", v0);
        }

        public Builder P1(boolean v0) {
            return set("P1", v0);
        }

        public Builder u2(boolean v0) {
            return set("u2", v0);
        }

        public Builder setPrivacyOffsetY(int v0) {
            return set("setPrivacyOffsetY", v0);
        }

        public Builder w2(boolean v0) {
            return set("w2", v0);
        }

        public Builder x2(int v0) {
            return set("x2", v0);
        }

        public Builder setcheckBoxOffsetXY(int v0, int v1) {
            return set("setcheckBoxOffsetXY", v0, v1);
        }

        public Builder setCheckBoxMargin(int v0, int v1, int v2, int v3) {
            return set("setCheckBoxMargin", v0, v1, v2, v3);
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return set("setAppPrivacyOne", v0, v1);
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return set("setAppPrivacyTwo", v0, v1);
        }

        public Builder setAppPrivacyThree(String v0, String v1) {
            return set("setAppPrivacyThree", v0, v1);
        }

        public Builder r2(boolean v0) {
            return set("r2", v0);
        }

        public Builder setUncheckedImgPath(Drawable v0) {
            return set("setUncheckedImgPath", v0);
        }

        public Builder setCheckedImgPath(Drawable v0) {
            return set("setCheckedImgPath", v0);
        }

        public Builder p2(boolean v0) {
            return set("p2", v0);
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return set("setAppPrivacyColor", v0, v1);
        }

        public Builder setPrivacyText(String v0, String v1, String v2, String v3, String v4) {
            return set("setPrivacyText", v0, v1, v2, v3, v4);
        }

        public Builder setPrivacyCustomToast(Toast v0) {
            return set("setPrivacyCustomToast", v0);
        }

        public Builder D2(boolean v0) {
            return set("D2", v0);
        }

        public Builder s2(int v0) {
            return set("s2", v0);
        }

        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, finish, type, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
