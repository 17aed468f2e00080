// Stand-in for XPopup (com.lxj.xpopup, not served): the XPopup class under the letter name an obfuscated
// build gave it, as the app's code calls it: a() = getAnimationDuration(), a_2 = its Builder.
package com.lxj.xpopup;

import android.content.Context;

public class a {
    public static int a() {
        return XPopup.animationDuration;
    }

    public static class a_2 extends XPopup.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
