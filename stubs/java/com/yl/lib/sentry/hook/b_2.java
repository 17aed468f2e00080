// Stand-in for PrivacySentry: the PrivacySentry.Privacy object under the obfuscated names the app
// calls (b_2.h is the instance; h = init, m = updatePrivacyShow, a = stopWatch). The proxies pass
// through to Android here, so this only keeps the state the app sets.
package com.yl.lib.sentry.hook;

import android.app.Application;

public final class b_2 {

    public static final b_2 h = new b_2();

    private Application application;
    private c_2 builder;
    private boolean privacyShown;
    private boolean watching;

    private b_2() {
    }

    /** init(Application, PrivacySentryBuilder): starts watching privacy calls. */
    public synchronized void h(Application application, c_2 builder) {
        this.application = application;
        this.builder = builder;
        this.watching = true;
    }

    /** updatePrivacyShow(): the user has agreed to the privacy policy. */
    public synchronized void m() {
        privacyShown = true;
    }

    /** stopWatch() */
    public synchronized void a() {
        watching = false;
    }
}
