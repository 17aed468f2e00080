/*
 * Collects popup options in a builder and copies them onto a BasePopupView in asCustom; the
 * popup's own show() does the rest. The context given to the builder is not stored.
 */
package cn.melberix.android.sketch.xpopup;

import android.content.Context;

import cn.melberix.android.sketch.xpopup.animator.PopupAnimator;
import cn.melberix.android.sketch.xpopup.core.BasePopupView;
import cn.melberix.android.sketch.xpopup.enums.PopupAnimation;

/**
 * Builds a popup: new XPopup.Builder(context).option(..).asCustom(popupView).show().
 */
public class XPopup {

    public static class Builder {
        /**
         * Defaults equal BasePopupView's own field defaults, so a builder with no options leaves
         * those two fields as they were.
         */
        private boolean dismissOnBackPressed = true;
        private boolean autoOpenSoftInput = false;
        private PopupAnimation popupAnimation;
        private PopupAnimator customAnimator;

        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder popupAnimation(PopupAnimation popupAnimation) {
            this.popupAnimation = popupAnimation;
            return this;
        }

        public Builder customAnimator(PopupAnimator customAnimator) {
            this.customAnimator = customAnimator;
            return this;
        }

        /** Puts this builder's options on the popup, ready to show(). */
        public BasePopupView asCustom(BasePopupView popupView) {
            // These two flags are always copied, overwriting values set on the popup before; the
            // animation fields are copied only when set, so otherwise the popup's own choice
            // stays.
            popupView.dismissOnBackPressed = dismissOnBackPressed;
            popupView.autoOpenSoftInput = autoOpenSoftInput;
            if (popupAnimation != null) {
                popupView.popupAnimation = popupAnimation;
            }
            if (customAnimator != null) {
                popupView.customAnimator = customAnimator;
            }
            return popupView;
        }
    }
}
