package cn.melberix.android.sketch.xpopup.impl;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.xpopup.core.BasePopupView;
import cn.melberix.android.sketch.xpopup.enums.PopupAnimation;

/**
 * A popup whose content fills the screen; it has no shadow and comes in from the bottom.
 */
public abstract class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(@NonNull Context context) {
        super(context);
        hasShadowBg = false;
        dismissOnTouchOutside = false;
    }

    @Override
    protected LayoutParams contentLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        return PopupAnimation.TranslateAlphaFromBottom;
    }
}
