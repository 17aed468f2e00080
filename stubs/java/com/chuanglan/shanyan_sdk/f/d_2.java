// Stand-in for the Shanyan carrier one-key login SDK: listener of the pre-fetch of the phone number (getPhoneInfo) result, under the
// obfuscated name com.chuanglan.shanyan_sdk.f.d_2.
package com.chuanglan.shanyan_sdk.f;

public interface d_2 {
    void a(int code, String result);
}
