/*
 * An OkHttp CookieJar that puts every cookie from a response into an in-memory cache and writes
 * the expiring ones through to SharedPreferences storage. On a request it returns the cached
 * cookies that match the URL and drops expired ones from both stores. The constructor seeds the
 * cache from storage, so cookies outlast a restart. Both callbacks are synchronized, so the
 * cache's HashMap is never changed by two threads at once.
 */
package cn.melberix.android.account.cookiejar;

import cn.melberix.android.account.cookiejar.cache.SetCookieCache;
import cn.melberix.android.account.cookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The account client's cookie jar: cookies live in the cache for the process, and the persistent
 * ones (those with an expiry) are also kept by the persistor, from which a new jar starts.
 */
public class PersistentCookieJar implements CookieJar {
    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Seeding happens only here. Stored cookies may already be expired; the first
        // loadForRequest removes them.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            // Session cookies, which have no expiry, stay out of storage and last only for the
            // process.
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        persistor.saveAll(persistent);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> expired = new ArrayList<>();
        List<Cookie> valid = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            // Expiry is checked before the URL, so one request clears expired cookies for every
            // host, not only the one asked for.
            if (cookie.expiresAt() < now) {
                expired.add(cookie);
                // Removing through the iterator keeps the walk over the map's values valid;
                // removing from the map directly here would throw ConcurrentModificationException.
                it.remove();
            } else if (cookie.matches(url)) {
                valid.add(cookie);
            }
        }
        persistor.removeAll(expired);
        return valid;
    }
}
