// Stand-in for XPopup (com.lxj.xpopup, not served): the options a Builder gives its popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public Boolean autoOpenSoftInput = false;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean isDestroyOnDismiss = false;
    /** Set by the app's popups; kept with the popup's options. */
    public boolean optionEnabled = false;
    public PopupAnimation popupAnimation = null;
    public XPopupCallback xPopupCallback;
}
