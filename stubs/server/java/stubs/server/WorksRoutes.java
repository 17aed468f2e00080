/*
 * Stand-in for the app server's "my works" and public class endpoints: the free and
 * course work lists the works centre pages through, saving and deleting a work, the bought course ids
 * used to claim local course works, the public class group (/tab/second) and the works centre's extend
 * page (/tab/extend). State is in memory.
 * IdeRoutes registers it (it is not in StubServer.MODULES); register is idempotent.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WorksRoutes {
    private WorksRoutes() {
    }

    /** Free works saved through POST /app/free/creation/work/save, in save order. */
    public static List<JsonObject> freeWorks(StubServer s) {
        return s.table("works.free", CopyOnWriteArrayList::new);
    }

    /** Course works saved through POST /app/course/work/save, in save order. */
    public static List<JsonObject> courseWorks(StubServer s) {
        return s.table("works.course", CopyOnWriteArrayList::new);
    }

    /** Public class groups by group id, each {title, shared, headImg, items:[{name, imageUrl, router}]}. */
    public static Map<String, JsonObject> openCourses(StubServer s) {
        return s.table("works.openCourses", () -> {
            Map<String, JsonObject> m = new LinkedHashMap<>();
            JsonObject group = new JsonObject();
            group.addProperty("title", "Public class");
            group.addProperty("shared", false);
            JsonArray items = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("name", "Public class " + i);
                item.addProperty("imageUrl", "");
                item.addProperty("router", "melberix://rocket/video?url=http%3A%2F%2F127.0.0.1%2Fopen" + i + ".mp4");
                items.add(item);
            }
            group.add("items", items);
            m.put("1", group);
            return m;
        });
    }

    /** The extend page (/tab/extend): {title, top:{title, id, topList:[...]}, subList:[...]}. */
    public static JsonObject extendTab(StubServer s) {
        Map<String, JsonObject> m = s.table("works.extendTab", () -> {
            Map<String, JsonObject> t = new LinkedHashMap<>();
            JsonObject page = new JsonObject();
            page.addProperty("title", "Explore");
            JsonObject top = new JsonObject();
            top.addProperty("id", "top");
            JsonArray topList = new JsonArray();
            JsonObject item = new JsonObject();
            item.addProperty("id", "1");
            item.addProperty("name", "My works");
            item.addProperty("previewUrl", "");
            item.addProperty("router", "melberix://rocket/create_center");
            topList.add(item);
            top.add("topList", topList);
            page.add("top", top);
            page.add("subList", new JsonArray());
            t.put("page", page);
            return t;
        });
        return m.get("page");
    }

    public static void register(StubServer s) {
        if (s.state.putIfAbsent("works.registered", Boolean.TRUE) != null) return;
        s.on("GET", "/app/free/creation/work/page", r -> page(freeWorks(s), r));
        s.on("GET", "/app/course/work/page", r -> page(courseWorks(s), r));
        s.on("POST", "/app/free/creation/work/save", r -> {
            JsonObject b = r.json();
            save(freeWorks(s), b);
            return new JsonObject();
        });
        s.on("POST", "/app/course/work/save", r -> {
            JsonObject b = r.json();
            for (String key : new String[]{"packageId", "linkId"}) if (!b.has(key)) b.addProperty(key, 0);
            for (String key : new String[]{"stepId", "courseDefaultBcmUrl"}) if (!b.has(key)) b.addProperty(key, "");
            save(courseWorks(s), b);
            return new JsonObject();
        });
        s.on("DELETE", "/app/free/creation/work/delete/(\\d+)", r -> {
            JsonObject w = find(freeWorks(s), Long.parseLong(r.group(1)));
            if (w == null) return new StubServer.Reply(404, StubServer.error("no work " + r.group(1)));
            freeWorks(s).remove(w);
            return new JsonObject();
        });
        // The courses an account has bought: none unless a test's own call bought; once bought, the
        // courses its saved course works belong to.
        s.on("GET", "/app/courses/ids", r -> {
            String token = r.header("authorization");
            List<Long> ids = new ArrayList<>();
            if (StartRoutes.account(s, token == null ? "" : token).buyStatus != 0) {
                for (JsonObject w : courseWorks(s)) {
                    long id = w.has("courseId") ? w.get("courseId").getAsLong() : 0L;
                    if (id != 0L && !ids.contains(id)) ids.add(id);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("courseIds", ids);
            return m;
        });
        s.on("GET", "/tab/extend", r -> extendTab(s));
        s.on("GET", "/tab/second", r -> {
            JsonObject group = openCourses(s).get(r.query.get("groupId"));
            if (group == null) return new StubServer.Reply(404, StubServer.error("no group " + r.query.get("groupId")));
            return group;
        });
    }

    private static Object page(List<JsonObject> works, StubServer.Request r) {
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        int limit = Math.max(1, Integer.parseInt(r.query.getOrDefault("limit", "20")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < works.size() && i < page * limit; i++) {
            items.add(works.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("limit", limit);
        o.addProperty("page", page);
        o.addProperty("total", works.size());
        return o;
    }

    /** Saves a work under its workId: a known id is updated (its create time kept), a new one appended. */
    private static void save(List<JsonObject> works, JsonObject b) {
        long id = b.get("workId").getAsLong();
        long time = b.has("localUpdateTime") ? b.get("localUpdateTime").getAsLong() : System.currentTimeMillis();
        JsonObject w = find(works, id);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("localCreateTime", time);
            works.add(w);
        }
        for (String key : b.keySet()) w.add(key, b.get(key));
        w.addProperty("localUpdateTime", time);
        if (!w.has("workCover")) w.addProperty("workCover", "");
        if (!w.has("workName")) w.addProperty("workName", "");
    }

    private static JsonObject find(List<JsonObject> works, long id) {
        for (JsonObject w : works) {
            if (w.get("workId").getAsLong() == id) return w;
        }
        return null;
    }
}
