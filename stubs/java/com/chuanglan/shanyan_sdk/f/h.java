// Stand-in for the Shanyan carrier one-key login SDK: listener of the auth page open result, under the
// obfuscated name com.chuanglan.shanyan_sdk.f.h.
package com.chuanglan.shanyan_sdk.f;

public interface h {
    void a(int code, String result);
}
