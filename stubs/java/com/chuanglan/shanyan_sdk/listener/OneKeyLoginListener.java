// Stand-in for the Shanyan carrier one-key login SDK: listener of the one-key login (token) result.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
