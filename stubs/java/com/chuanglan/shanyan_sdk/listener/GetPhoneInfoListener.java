// Stand-in for the Shanyan carrier one-key login SDK: listener of the pre-fetch of the phone number (getPhoneInfo) result.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
