// Stand-in for XPopup (com.lxj.xpopup, not served by the registry): the popup animations the app names.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateAlphaFromBottom
}
