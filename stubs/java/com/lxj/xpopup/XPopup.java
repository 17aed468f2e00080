// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the global settings and the Builder that
// puts options on a popup and shows it. The app's code calls several members by the letters of an obfuscated
// build; they are kept here beside the real names (static f = setAnimationDuration, g = setShadowBgColor;
// Builder a = asCustom, b = asInputConfirm, d = autoDismiss, e = autoOpenSoftInput, f = dismissOnBackPressed,
// g = dismissOnTouchOutside, h = hasShadowBg, i = isDestroyOnDismiss, j = popupAnimation, l = setPopupCallback).
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.d.j;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class XPopup {
    public static int animationDuration = 360;
    public static int shadowBgColor = 0x6F000000;

    public static void f(int duration) {
        if (duration >= 0) animationDuration = duration;
    }

    public static void g(int color) {
        shadowBgColor = color;
    }

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder f(Boolean dismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismissOnBackPressed) {
            return f(dismissOnBackPressed);
        }

        public Builder g(Boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismissOnTouchOutside) {
            return g(dismissOnTouchOutside);
        }

        public Builder d(Boolean autoDismiss) {
            popupInfo.autoDismiss = autoDismiss;
            return this;
        }

        public Builder e(Boolean autoOpenSoftInput) {
            popupInfo.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder h(Boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder i(boolean isDestroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = isDestroyOnDismiss;
            return this;
        }

        public Builder j(PopupAnimation popupAnimation) {
            popupInfo.popupAnimation = popupAnimation;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            return j(popupAnimation);
        }

        public Builder hasStatusBar(boolean hasStatusBar) {
            popupInfo.hasStatusBar = hasStatusBar;
            return this;
        }

        public Builder hasNavigationBar(boolean hasNavigationBar) {
            popupInfo.hasNavigationBar = hasNavigationBar;
            return this;
        }

        public Builder l(j callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public Builder setPopupCallback(j callback) {
            return l(callback);
        }

        public InputConfirmPopupView b(CharSequence title, CharSequence content, CharSequence inputContent,
                                       CharSequence hint, OnInputConfirmListener listener) {
            InputConfirmPopupView popupView = new InputConfirmPopupView(context, title, content, inputContent, hint);
            popupView.setListener(listener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView a(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return a(popupView);
        }
    }
}
