package cn.melberix.android.sketch.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A popup whose content sits in the middle of the screen at its own size.
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected LayoutParams contentLayoutParams() {
        return params(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, CENTER);
    }
}
