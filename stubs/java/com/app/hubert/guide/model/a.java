// Stand-in for NewbieGuide (com.app.hubert.guide, not served): GuidePage under the letter names an obfuscated
// build gave it, as the app's code calls it: k = newInstance, m = setLayoutRes, n = setOnLayoutInflatedListener,
// l = setEverywhereCancelable.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

public class a extends GuidePage {
    public static a k() {
        return new a();
    }

    public a m(int layoutRes) {
        setLayoutRes(layoutRes);
        return this;
    }

    public a n(OnLayoutInflatedListener listener) {
        setOnLayoutInflatedListener(listener);
        return this;
    }

    public a l(boolean everywhereCancelable) {
        setEverywhereCancelable(everywhereCancelable);
        return this;
    }
}
