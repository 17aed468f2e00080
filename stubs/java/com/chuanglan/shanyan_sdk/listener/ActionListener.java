// Stand-in for the Shanyan carrier one-key login SDK: listener of clicks on the auth page (type 2 = the
// agreement check box, with its state as code), under the SDK's own method name ActionListner.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
