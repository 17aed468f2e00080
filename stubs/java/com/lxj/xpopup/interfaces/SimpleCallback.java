// Stand-in for XPopup (com.lxj.xpopup, not served): SimpleCallback with the real hook name the app overrides.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.d.i;

public class SimpleCallback extends i {
    @Override
    public void g(BasePopupView popupView) {
        onDismiss(popupView);
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
