// Stand-in for XPopup (com.lxj.xpopup, not served): its popup callback interface (XPopupCallback), under the
// letter names the app's code implements.
package com.lxj.xpopup.d;

import com.lxj.xpopup.core.BasePopupView;

public interface j {
    /** The popup's views were created (after onCreate). */
    void a(BasePopupView popupView);

    /** Back was pressed while the popup showed: true consumes it, false lets the popup handle it. */
    boolean b(BasePopupView popupView);

    /** The popup is shown (after its show animation). */
    void c(BasePopupView popupView);

    /** The popup is dragged: position, fraction, direction. */
    void d(BasePopupView popupView, int position, float positionOffset, boolean positionOffsetPixels);

    /** The popup is about to show. */
    void e(BasePopupView popupView);

    /** The soft keyboard height changed while the popup showed. */
    void f(BasePopupView popupView, int height);

    /** The popup is dismissed (after its dismiss animation). */
    void g(BasePopupView popupView);

    /** The popup is about to dismiss. */
    void h(BasePopupView popupView);
}
