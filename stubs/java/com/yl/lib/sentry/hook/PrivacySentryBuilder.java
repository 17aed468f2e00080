// Stand-in for PrivacySentry: its configuration builder (PrivacySentryBuilder); the app builds it with
// no options.
package com.yl.lib.sentry.hook;

public class PrivacySentryBuilder {
}
