// Stand-in for XPopup (com.lxj.xpopup, not served): its SimpleCallback under the letter name the app's code
// extends: every hook of the popup callback does nothing, back presses are not consumed.
package com.lxj.xpopup.d;

import com.lxj.xpopup.core.BasePopupView;

public class i implements j {
    @Override public void a(BasePopupView popupView) { }
    @Override public boolean b(BasePopupView popupView) { return false; }
    @Override public void c(BasePopupView popupView) { }
    @Override public void d(BasePopupView popupView, int position, float positionOffset, boolean positionOffsetPixels) { }
    @Override public void e(BasePopupView popupView) { }
    @Override public void f(BasePopupView popupView, int height) { }
    @Override public void g(BasePopupView popupView) { }
    @Override public void h(BasePopupView popupView) { }
}
