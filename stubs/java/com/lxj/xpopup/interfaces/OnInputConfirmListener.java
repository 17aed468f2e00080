// Stand-in for XPopup (com.lxj.xpopup, not served): the listener of the input-confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
