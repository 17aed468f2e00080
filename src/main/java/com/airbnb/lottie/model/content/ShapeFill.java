/*
 * Holds a fill's settings: a string c, an enabled flag, a Path.FillType, two nullable values d and
 * e, and a boolean f. All of them are final fields set once in the constructor. Method a passes
 * this object, together with the given drawable and layer, to a new com.airbnb.lottie.q.b.g_2.
 */
package com.airbnb.lottie.model.content;

import android.graphics.Path;

import androidx.annotation.Nullable;

public class ShapeFill implements b_2 {
    private final boolean fillEnabled;
    private final Path.FillType fillType;
    private final String c;
    @Nullable
    private final com.airbnb.lottie.model.i.a d;
    @Nullable
    private final com.airbnb.lottie.model.i.d_2 e;
    private final boolean f;

    public ShapeFill(String c, boolean enabled, Path.FillType fillType, @Nullable com.airbnb.lottie.model.i.a d, @Nullable com.airbnb.lottie.model.i.d_2 e, boolean f) {
        this.c = c;
        this.fillEnabled = enabled;
        this.fillType = fillType;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    @Override
    public com.airbnb.lottie.q.b.c_2 a(com.airbnb.lottie.f_2 drawable, com.airbnb.lottie.model.layer.a layer) {
        return new com.airbnb.lottie.q.b.g_2(drawable, layer, this);
    }

    @Nullable
    public com.airbnb.lottie.model.i.a b() {
        return this.d;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    /**
     * Returns c, the constructor's first argument, not the field d.
     */
    public String d() {
        return this.c;
    }

    @Nullable
    public com.airbnb.lottie.model.i.d_2 e() {
        return this.e;
    }

    public boolean f() {
        return this.f;
    }

    @Override
    public String toString() {
        // Only fillEnabled appears in the text; no other field is included.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + '}';
    }
}
