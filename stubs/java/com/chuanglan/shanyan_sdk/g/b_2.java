// Stand-in for the Shanyan carrier one-key login SDK: the auth page's look (ShanYanUIConfig and its
// Builder) under the obfuscated names com.chuanglan.shanyan_sdk.g.b_2 / b_2.b_3 and the builder
// letters the app calls. The builder records each setting under its letter; the auth page that would
// read them never opens here (the carrier login reports failure before it).
package com.chuanglan.shanyan_sdk.g;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.f.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

    private final Map<String, Object[]> settings;
    private final List<CustomView> customViews;

    private b_2(b_3 builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** A view the app adds to the auth page, whether a click closes the page, and its click listener. */
    static final class CustomView {
        final View view;
        final boolean finish;
        final boolean type;
        final i listener;

        CustomView(View view, boolean finish, boolean type, i listener) {
            this.view = view;
            this.finish = finish;
            this.type = type;
            this.listener = listener;
        }
    }

    public static class b_3 {

        private final Map<String, Object[]> settings = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private b_3 set(String key, Object... values) {
            settings.put(key, values);
            return this;
        }

        public b_3 N1(Drawable v0) {
            return set("N1", v0);
        }

        public b_3 B2(int v0) {
            return set("B2", v0);
        }

        public b_3 S1(boolean v0) {
            return set("S1", v0);
        }

        public b_3 C2(boolean v0) {
            return set("C2", v0);
        }

        public b_3 j2(Drawable v0) {
            return set("j2", v0);
        }

        public b_3 k2(String v0) {
            return set("k2", v0);
        }

        public b_3 g2(int v0) {
            return set("g2", v0);
        }

        public b_3 h2(int v0) {
            return set("h2", v0);
        }

        public b_3 i2(int v0) {
            return set("i2", v0);
        }

        public b_3 f2(int v0) {
            return set("f2", v0);
        }

        public b_3 O1(boolean v0) {
            return set("O1", v0);
        }

        public b_3 b2(boolean v0) {
            return set("b2", v0);
        }

        public b_3 c2(Drawable v0) {
            return set("c2", v0);
        }

        public b_3 e2(int v0) {
            return set("e2", v0);
        }

        public b_3 a2(int v0) {
            return set("a2", v0);
        }

        public b_3 d2(int v0) {
            return set("d2", v0);
        }

        public b_3 n2(int v0) {
            return set("n2", v0);
        }

        public b_3 o2(int v0) {
            return set("o2", v0);
        }

        public b_3 m2(boolean v0) {
            return set("m2", v0);
        }

        public b_3 l2(int v0) {
            return set("l2", v0);
        }

        public b_3 z2(int v0) {
            return set("z2", v0);
        }

        public b_3 A2(int v0) {
            return set("A2", v0);
        }

        public b_3 y2(int v0) {
            return set("y2", v0);
        }

        public b_3 W1(boolean v0) {
            return set("W1", v0);
        }

        public b_3 T1(int v0) {
            return set("T1", v0);
        }

        public b_3 V1(int v0) {
            return set("V1", v0);
        }

        public b_3 X1(int v0) {
            return set("X1", v0);
        }

        public b_3 Y1(int v0) {
            return set("Y1", v0);
        }

        public b_3 U1(Drawable v0) {
            return set("U1", v0);
        }

        public b_3 Z1(int v0) {
            return set("Z1", v0);
        }

        public b_3 P1(boolean v0) {
            return set("P1", v0);
        }

        public b_3 u2(boolean v0) {
            return set("u2", v0);
        }

        public b_3 t2(int v0) {
            return set("t2", v0);
        }

        public b_3 w2(boolean v0) {
            return set("w2", v0);
        }

        public b_3 x2(int v0) {
            return set("x2", v0);
        }

        public b_3 F2(int v0, int v1) {
            return set("F2", v0, v1);
        }

        public b_3 Q1(int v0, int v1, int v2, int v3) {
            return set("Q1", v0, v1, v2, v3);
        }

        public b_3 K1(String v0, String v1) {
            return set("K1", v0, v1);
        }

        public b_3 M1(String v0, String v1) {
            return set("M1", v0, v1);
        }

        public b_3 L1(String v0, String v1) {
            return set("L1", v0, v1);
        }

        public b_3 r2(boolean v0) {
            return set("r2", v0);
        }

        public b_3 E2(Drawable v0) {
            return set("E2", v0);
        }

        public b_3 R1(Drawable v0) {
            return set("R1", v0);
        }

        public b_3 p2(boolean v0) {
            return set("p2", v0);
        }

        public b_3 J1(int v0, int v1) {
            return set("J1", v0, v1);
        }

        public b_3 v2(String v0, String v1, String v2, String v3, String v4) {
            return set("v2", v0, v1, v2, v3, v4);
        }

        public b_3 q2(Toast v0) {
            return set("q2", v0);
        }

        public b_3 D2(boolean v0) {
            return set("D2", v0);
        }

        public b_3 s2(int v0) {
            return set("s2", v0);
        }

        /** addCustomView(View, finish, type, listener) */
        public b_3 H1(View view, boolean finish, boolean type, i listener) {
            customViews.add(new CustomView(view, finish, type, listener));
            return this;
        }

        /** build() */
        public b_2 I1() {
            return new b_2(this);
        }
    }
}
