// Stand-in for the Shanyan carrier one-key login SDK: listener of the init result.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
