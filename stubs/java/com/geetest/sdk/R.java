// Stand-in for the Geetest SDK's R (com.geetest.sdk; the served sensebot 4.3.4.6 declares no ids left/right): the
// ids the app looks up under this R are the app's own ids of those names.
package com.geetest.sdk;

public final class R {
    public static final class id {
        public static final int left = cn.melberix.android.kids.lite.R.id.left;
        public static final int right = cn.melberix.android.kids.lite.R.id.right;
    }
}
