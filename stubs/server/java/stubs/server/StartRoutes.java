/*
 * Stand-in for the app server's start-path endpoints (splash, main shell, update check, analytics
 * intake): part of the server stand-in (see StubServer). State is in memory: per-account buy and
 * study flags (keyed by the authorization token, "" for a visitor), the splash and home adverts,
 * the published app version and its package, and what the app reported (after-login, ASO activation, analytics
 * events). Nothing is bought unless a test's own call buys.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StartRoutes {
    /** The version code of the app build here; the update server answers it unless a newer one is published. */
    public static final int APP_VERSION_CODE = 405;

    private StartRoutes() {
    }

    /** What the server keeps for one account (or the visitor). */
    public static final class AccountState {
        public volatile int buyStatus = 0;
        public volatile boolean studyToday = false;
    }

    public static void register(StubServer s) {
        s.on("GET", "/config/init/v4", r -> settingConfig(s));
        s.on("GET", "/app/common/field", r -> {
            AccountState a = account(s, r);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isStudyToday", a.buyStatus != 0 && a.studyToday);
            m.put("buyStatus", a.buyStatus);
            return m;
        });
        s.on("GET", "/app/user/purchase-status/v2", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("hasLesson", account(s, r).buyStatus != 0);
            return m;
        });
        s.on("POST", "/app/after-login", r -> {
            afterLoginReports(s).add(token(r));
            return new JsonObject();
        });
        s.on("GET", "/banners/open/advert", r -> new ArrayList<>(splashAds(s)));
        s.on("GET", "/banners/home/pop", r -> {
            Map<String, Object> ad = homeAd(s).get("current");
            return ad == null ? new JsonObject() : ad;
        });
        s.on("POST", "/aso/report/active", r -> {
            asoReports(s).add(r.json());
            return new JsonObject();
        });
        s.on("GET", "/update/check", r -> {
            Map<String, Object> m = new LinkedHashMap<>(publishedVersion(s));
            return m;
        });
        // The download host of the update packages: the bytes a test published under that name.
        s.on("GET", "/update/download/(.+)", r -> {
            byte[] pkg = packages(s).get(r.group(1));
            return pkg == null ? new StubServer.Reply(404, StubServer.error("no package")) : pkg;
        });
        s.on("POST", "/sa", r -> {
            analyticsEvents(s).add(r.body);
            return "";
        });
    }

    // ---- what tests call ----

    /** The account of this token ("" = visitor), made on first use. */
    public static AccountState account(StubServer s, String token) {
        Map<String, AccountState> accounts = s.table("start.accounts", ConcurrentHashMap::new);
        return accounts.computeIfAbsent(token == null ? "" : token, k -> new AccountState());
    }

    /** A purchase made by a test for this token: buyStatus 1 from now on. */
    public static void buy(StubServer s, String token) {
        account(s, token).buyStatus = 1;
    }

    /** Puts a splash advert (the fields of the app's SplashItemBean) in the list the app fetches. */
    public static void addSplashAd(StubServer s, Map<String, Object> ad) {
        splashAds(s).add(ad);
    }

    /** Sets the advert the home screen pops up (the fields of the app's HomeAdsBean). */
    public static void setHomeAd(StubServer s, Map<String, Object> ad) {
        homeAd(s).put("current", ad);
    }

    /** Publishes a new app version: the next update checks answer it. */
    public static void publishVersion(StubServer s, int versionCode, String name, boolean force, String desc,
                                      double pkgSize, String downloadUrl) {
        Map<String, Object> v = publishedVersion(s);
        v.put("versionCode", versionCode);
        v.put("newVersion", name);
        v.put("isForceUpdate", force);
        v.put("updateDesc", desc);
        v.put("pkgSize", pkgSize);
        v.put("downloadUrl", downloadUrl);
    }

    /** Serves [content] as the update package [name] at /update/download/[name]. */
    public static void putPackage(StubServer s, String name, byte[] content) {
        packages(s).put(name, content);
    }

    public static List<String> afterLoginReports(StubServer s) {
        return s.table("start.afterLogin", CopyOnWriteArrayList::new);
    }

    public static List<JsonObject> asoReports(StubServer s) {
        return s.table("start.aso", CopyOnWriteArrayList::new);
    }

    public static List<String> analyticsEvents(StubServer s) {
        return s.table("start.analytics", CopyOnWriteArrayList::new);
    }

    // ---- state ----

    private static String token(StubServer.Request r) {
        String t = r.header("authorization");
        return t == null ? "" : t;
    }

    private static AccountState account(StubServer s, StubServer.Request r) {
        return account(s, token(r));
    }

    private static List<Map<String, Object>> splashAds(StubServer s) {
        return s.table("start.splashAds", CopyOnWriteArrayList::new);
    }

    private static Map<String, Map<String, Object>> homeAd(StubServer s) {
        return s.table("start.homeAd", ConcurrentHashMap::new);
    }

    private static Map<String, byte[]> packages(StubServer s) {
        return s.table("start.packages", ConcurrentHashMap::new);
    }

    private static Map<String, Object> publishedVersion(StubServer s) {
        return s.table("start.version", () -> {
            Map<String, Object> v = new ConcurrentHashMap<>();
            v.put("versionCode", APP_VERSION_CODE);
            v.put("newVersion", "4.0.5");
            v.put("isForceUpdate", false);
            v.put("updateDesc", "");
            v.put("pkgSize", 0.0);
            v.put("downloadUrl", "");
            return v;
        });
    }

    /** The settings the app fetches at start: seed.json's "settingConfig", else this default. */
    private static JsonElement settingConfig(StubServer s) {
        JsonElement seeded = s.seed.get("settingConfig");
        if (seeded != null) return seeded;
        return s.table("start.settingConfig", () -> JsonParser.parseString("{"
                + "\"reviewVersion\":\"3.5.0\","
                + "\"mine\":{\"topBar\":[],\"items\":["
                + "{\"iconUrl\":\"\",\"title\":\"My account\",\"router\":\"melberix://rocket/account?forcelogin=true&safetylock=true\"},"
                + "{\"iconUrl\":\"\",\"title\":\"My orders\",\"router\":\"melberix://rocket/order?forcelogin=true&safetylock=true\"},"
                + "{\"iconUrl\":\"\",\"title\":\"Messages\",\"router\":\"melberix://rocket/message?forcelogin=true\"},"
                + "{\"iconUrl\":\"\",\"title\":\"Feedback\",\"router\":\"melberix://rocket/feedback?forcelogin=true&safetylock=true\"},"
                + "{\"iconUrl\":\"\",\"title\":\"Settings\",\"router\":\"melberix://rocket/setting\"}],"
                + "\"remark\":\"\"},"
                + "\"firstGuideResource\":{\"linkUrl\":\"\",\"videoUrl\":\"\",\"pictureUrl\":\"\"},"
                + "\"studentPageResource\":[]}"));
    }
}
