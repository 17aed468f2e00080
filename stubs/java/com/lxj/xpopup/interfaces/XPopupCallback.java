// Stand-in for XPopup (com.lxj.xpopup, not served): its popup callback interface.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /** The popup's views were created (after onCreate). */
    void onCreated(BasePopupView popupView);

    /** Back was pressed while the popup showed: true consumes it, false lets the popup handle it. */
    boolean onBackPressed(BasePopupView popupView);

    /** The popup is shown (after its show animation). */
    void onShow(BasePopupView popupView);

    /** The popup is dragged: position, fraction, direction. */
    void onDrag(BasePopupView popupView, int position, float positionOffset, boolean positionOffsetPixels);

    /** The popup is about to show. */
    void beforeShow(BasePopupView popupView);

    /** The soft keyboard height changed while the popup showed. */
    void onKeyBoardStateChanged(BasePopupView popupView, int height);

    /** The popup is dismissed (after its dismiss animation). */
    void onDismiss(BasePopupView popupView);

    /** The popup is about to dismiss. */
    void beforeDismiss(BasePopupView popupView);
}
