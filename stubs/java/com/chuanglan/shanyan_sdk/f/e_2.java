// Stand-in for the Shanyan carrier one-key login SDK: listener of the init result, under the
// obfuscated name com.chuanglan.shanyan_sdk.f.e_2.
package com.chuanglan.shanyan_sdk.f;

public interface e_2 {
    void a(int code, String result);
}
