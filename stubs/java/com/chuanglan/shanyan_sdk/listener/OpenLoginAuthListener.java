// Stand-in for the Shanyan carrier one-key login SDK: listener of the auth page open result.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
