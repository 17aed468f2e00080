// Stand-in for the Shanyan carrier one-key login SDK (com.chuanglan.shanyan_sdk.view.CmccLoginActivity): the SDK's auth page.
// The carrier login never opens it here; the app only names it.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class CmccLoginActivity extends Activity {
}
