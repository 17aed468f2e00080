// Stand-in for the Shanyan carrier one-key login SDK: listener of the auth page's agreement check box (type, state, view),
// under the obfuscated name com.chuanglan.shanyan_sdk.f.a.
package com.chuanglan.shanyan_sdk.f;

public interface a {
    void a(int type, int checkState, String view);
}
