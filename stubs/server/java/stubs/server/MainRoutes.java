/*
 * Stand-in for the app server's main-shell endpoints (home and explore feeds, their videos, the
 * home quick tools): part of the server stand-in (see StubServer). The feeds are seeded from
 * stubs/server/main-seed.json and kept in memory; tests may replace a tab's feed or make it fail, and can read how
 * often the app reported opening each feed entry (GET /tab/add/count).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MainRoutes {
    /** The tab the app asks for with GET /tab/home/v2. */
    public static final String HOME_TAB = "homepage";
    /** The tab the app asks for with GET /tab/extend/v2. */
    public static final String EXPLORE_TAB = "explore";

    private MainRoutes() {
    }

    public static void register(StubServer s) {
        s.on("GET", "/tab/home/v2", r -> refused(s).contains(HOME_TAB)
                ? new StubServer.Reply(500, StubServer.error("feed unavailable")) : tab(s, HOME_TAB));
        s.on("GET", "/tab/extend/v2", r -> refused(s).contains(EXPLORE_TAB)
                ? new StubServer.Reply(500, StubServer.error("feed unavailable")) : tab(s, EXPLORE_TAB));
        s.on("GET", "/tab/home/video", r -> {
            String configId = r.query.get("configId");
            JsonElement videos = configId == null ? null : seed(s).getAsJsonObject("homeVideos").get(configId);
            return videos == null ? new JsonArray() : videos;
        });
        s.on("GET", "/tab/add/count", r -> {
            String id = r.query.get("id");
            if (id == null || id.isEmpty()) return new StubServer.Reply(400, StubServer.error("id is required"));
            tabCounts(s).merge(id, 1, Integer::sum);
            return new JsonObject();
        });
        s.on("GET", "/tab/home/quick/list", r -> seed(s).get("quickTools"));
        // Pictures the feeds and the home advert name (/cdn/home/..., /cdn/quick/...): a plain placeholder square.
        s.on("GET", "/cdn/(home|quick)/.*\\.png", r -> placeholderPng());
    }

    // ---- what tests call ----

    /** Replaces the feed a tab serves (a HomeTabBean: title and modules). */
    public static void setTab(StubServer s, String tabId, JsonObject feed) {
        tabs(s).put(tabId, feed);
    }

    /** Makes a tab's feed answer a server error (refused) or its feed again. */
    public static void refuseTab(StubServer s, String tabId, boolean refused) {
        if (refused) refused(s).add(tabId); else refused(s).remove(tabId);
    }

    /** How many times the app reported each feed entry (by config id) as opened. */
    public static Map<String, Integer> tabCounts(StubServer s) {
        return s.table("main.tabCounts", ConcurrentHashMap::new);
    }

    // ---- state ----

    private static byte[] placeholderPng() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.LIGHT_GRAY);
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonElement tab(StubServer s, String tabId) {
        JsonObject feed = tabs(s).get(tabId);
        return feed == null ? seed(s).getAsJsonObject("tabs").get(tabId) : feed;
    }

    private static java.util.Set<String> refused(StubServer s) {
        return s.table("main.refusedTabs", ConcurrentHashMap::newKeySet);
    }

    private static Map<String, JsonObject> tabs(StubServer s) {
        return s.table("main.tabs", ConcurrentHashMap::new);
    }

    /** stubs/server/main-seed.json (-Dstub.server.mainSeed overrides the path). */
    private static JsonObject seed(StubServer s) {
        return s.table("main.seed", () -> {
            Path p = Paths.get(System.getProperty("stub.server.mainSeed", "stubs/server/main-seed.json"));
            try {
                return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("main seed " + p, e);
            }
        });
    }
}
