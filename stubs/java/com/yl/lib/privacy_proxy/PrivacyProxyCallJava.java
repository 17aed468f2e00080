// Stand-in for PrivacySentry (com.yl.lib.privacy_proxy.PrivacyProxyCallJava): passes through to Android.
package com.yl.lib.privacy_proxy;

import android.content.ClipboardManager;

public class PrivacyProxyCallJava {

    public static boolean hasPrimaryClip(ClipboardManager manager) {
        return manager.hasPrimaryClip();
    }
}
