// Stand-in for the Shanyan carrier one-key login SDK: listener of the one-key login (token) result, under the
// obfuscated name com.chuanglan.shanyan_sdk.f.g_2.
package com.chuanglan.shanyan_sdk.f;

public interface g_2 {
    void a(int code, String result);
}
