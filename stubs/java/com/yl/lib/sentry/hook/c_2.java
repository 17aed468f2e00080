// Stand-in for PrivacySentry: its configuration builder (PrivacySentryBuilder) under the obfuscated
// name com.yl.lib.sentry.hook.c_2; the app builds it with no options.
package com.yl.lib.sentry.hook;

public class c_2 {
}
