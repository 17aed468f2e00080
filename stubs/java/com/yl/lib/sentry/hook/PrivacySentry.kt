// Stand-in for PrivacySentry: the PrivacySentry.Privacy object the app calls (init, updatePrivacyShow,
// stopWatch). The proxies pass through to Android here, so this only keeps the state the app sets.
package com.yl.lib.sentry.hook

import android.app.Application

class PrivacySentry {

    object Privacy {

        private var application: Application? = null
        private var builder: PrivacySentryBuilder? = null
        private var privacyShown = false
        private var watching = false

        /** Starts watching privacy calls. */
        @Synchronized
        fun init(application: Application, builder: PrivacySentryBuilder?) {
            this.application = application
            this.builder = builder
            this.watching = true
        }

        /** The user has agreed to the privacy policy. */
        @Synchronized
        fun updatePrivacyShow() {
            privacyShown = true
        }

        @Synchronized
        fun stopWatch() {
            watching = false
        }
    }
}
