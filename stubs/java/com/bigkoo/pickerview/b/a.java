// Stand-in for Android-PickerView's OptionsPickerBuilder (com.bigkoo.pickerview, not served) under the letter names
// an obfuscated build gave it, as the app's code calls it: d = setLayoutRes, f = setTextColorCenter,
// g = setTextColorOut, b = isDialog, e = setLineSpacingMultiplier, c = setItemVisibleCount, a = build.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.f.b_2;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class a {
    private final PickerOptions options;

    public a(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    public a d(int res, CustomListener customListener) {
        options.layoutRes = res;
        options.customListener = customListener;
        return this;
    }

    public a f(int textColorCenter) {
        options.textColorCenter = textColorCenter;
        return this;
    }

    public a g(int textColorOut) {
        options.textColorOut = textColorOut;
        return this;
    }

    public a b(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public a e(float lineSpacingMultiplier) {
        options.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public a c(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    public <T> b_2<T> a() {
        return new b_2<>(options);
    }
}
