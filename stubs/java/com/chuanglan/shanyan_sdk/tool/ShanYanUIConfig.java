// Stand-in for the Shanyan carrier one-key login SDK: the auth page's look (ShanYanUIConfig and its
// Builder). Most builder setters still carry the letters an obfuscated build gave them (their real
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

        public Builder B2(int v0) {
            return set("B2", v0);
        }

        public Builder S1(boolean v0) {
            return set("S1", v0);
        }

        public Builder C2(boolean v0) {
            return set("C2", v0);
        }

        public Builder j2(Drawable v0) {
            return set("j2", v0);
        }

        public Builder k2(String v0) {
            return set("k2", v0);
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

        public Builder b2(boolean v0) {
            return set("b2", v0);
        }

        public Builder c2(Drawable v0) {
            return set("c2", v0);
        }

        public Builder e2(int v0) {
            return set("e2", v0);
        }

        public Builder a2(int v0) {
            return set("a2", v0);
        }

        public Builder d2(int v0) {
            return set("d2", v0);
        }

        public Builder n2(int v0) {
            return set("n2", v0);
        }

        public Builder o2(int v0) {
            return set("o2", v0);
        }

        public Builder m2(boolean v0) {
            return set("m2", v0);
        }

        public Builder l2(int v0) {
            return set("l2", v0);
        }

        public Builder z2(int v0) {
            return set("z2", v0);
        }

        public Builder A2(int v0) {
            return set("A2", v0);
        }

        public Builder y2(int v0) {
            return set("y2", v0);
        }

        public Builder W1(boolean v0) {
            return set("W1", v0);
        }

        public Builder T1(int v0) {
            return set("T1", v0);
        }

        public Builder V1(int v0) {
            return set("V1", v0);
        }

        public Builder X1(int v0) {
            return set("X1", v0);
        }

        public Builder Y1(int v0) {
            return set("Y1", v0);
        }

        public Builder U1(Drawable v0) {
            return set("U1", v0);
        }

        public Builder Z1(int v0) {
            return set("Z1", v0);
        }

        public Builder P1(boolean v0) {
            return set("P1", v0);
        }

        public Builder u2(boolean v0) {
            return set("u2", v0);
        }

        public Builder t2(int v0) {
            return set("t2", v0);
        }

        public Builder w2(boolean v0) {
            return set("w2", v0);
        }

        public Builder x2(int v0) {
            return set("x2", v0);
        }

        public Builder F2(int v0, int v1) {
            return set("F2", v0, v1);
        }

        public Builder Q1(int v0, int v1, int v2, int v3) {
            return set("Q1", v0, v1, v2, v3);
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

        public Builder E2(Drawable v0) {
            return set("E2", v0);
        }

        public Builder R1(Drawable v0) {
            return set("R1", v0);
        }

        public Builder p2(boolean v0) {
            return set("p2", v0);
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return set("setAppPrivacyColor", v0, v1);
        }

        public Builder v2(String v0, String v1, String v2, String v3, String v4) {
            return set("v2", v0, v1, v2, v3, v4);
        }

        public Builder q2(Toast v0) {
            return set("q2", v0);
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
