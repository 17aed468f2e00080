// Stand-in for the Shanyan carrier one-key login SDK: click listener of a custom view on the auth page, under the
// obfuscated name com.chuanglan.shanyan_sdk.f.i.
package com.chuanglan.shanyan_sdk.f;

import android.content.Context;
import android.view.View;

public interface i {
    void a(Context context, View view);
}
