/*
 * Keeps the last shared password text in a private SharedPreferences file, reached through the
 * application context so that any caller context finds the same store.
 */
package com.melberix.mengxin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PasswordStore {

    private static SharedPreferences.Editor editor(Context context) {
        return preferences(context).edit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(CachePreference.PRIVATE_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveSharePassword(Context context, String password) {
        // commit writes synchronously, so a following getSharePassword sees the new value; its
        // boolean result is ignored.
        editor(context.getApplicationContext())
                .putString(CachePreference.PASSWORD, password)
                .commit();
    }

    public static String getSharePassword(Context context) {
        // Returns an empty string when nothing has been saved.
        return preferences(context.getApplicationContext())
                .getString(CachePreference.PASSWORD, "");
    }



    private static class CachePreference {

        public static final String PASSWORD = "share_password";

        public static final String PRIVATE_PREFERENCES = "kodemon";

    }


}
