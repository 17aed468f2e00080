// Stand-in for the CMCC SSO SDK inside the Shanyan SDK (com.cmic.sso.sdk.activity.LoginAuthActivity):
// the carrier's auth page. The carrier login never opens it here; the app only names it.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
