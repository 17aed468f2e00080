// Stand-in for XPopup (com.lxj.xpopup, not served): SimpleCallback, the popup callback whose every hook does
// nothing; back presses are not consumed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override public void onCreated(BasePopupView popupView) { }
    @Override public boolean onBackPressed(BasePopupView popupView) { return false; }
    @Override public void onShow(BasePopupView popupView) { }
    @Override public void onDrag(BasePopupView popupView, int position, float positionOffset, boolean positionOffsetPixels) { }
    @Override public void beforeShow(BasePopupView popupView) { }
    @Override public void onKeyBoardStateChanged(BasePopupView popupView, int height) { }
    @Override public void onDismiss(BasePopupView popupView) { }
    @Override public void beforeDismiss(BasePopupView popupView) { }
}
