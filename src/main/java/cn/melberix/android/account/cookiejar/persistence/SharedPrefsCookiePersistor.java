/*
 * Stores cookies in one private SharedPreferences file. Each entry's key is made from scheme,
 * domain, path and name, and its value is the cookie's Set-Cookie string; loading parses that
 * string against a URL rebuilt from the key. Saves and removes are batched in one editor and
 * written with apply.
 */
package cn.melberix.android.account.cookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps the account client's persistent cookies in SharedPreferences, each as its Set-Cookie text
 * under its origin and name.
 */
public class SharedPrefsCookiePersistor {
    private static final String PREFS = "MelbeRixAccountCookies";
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // An entry whose origin does not parse, or whose text Cookie.parse rejects, is skipped
            // without error.
            HttpUrl origin = HttpUrl.parse(key.substring(0, key.lastIndexOf('|')));
            Cookie cookie = origin == null ? null : Cookie.parse(origin, String.valueOf(entry.getValue()));
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.putString(keyOf(cookie), cookie.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadAll in the same process already sees the change.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : cookies) {
            editor.remove(keyOf(cookie));
        }
        editor.apply();
    }
}
