/*
 * Stand-in for the app server's reward and parent-centre endpoints (achievements, task centre, coins and
 * points, the spirit assistant, the Mine tab, messages, orders, upload tokens and feedback): part of the
 * server stand-in (see StubServer). State is in memory and starts from small built-in data: a few
 * achievements (one waiting to be received), tasks (the red point shows while a task's reward waits), system
 * messages, no orders (nothing is bought unless a test's own call adds an order), the coins sent for lessons'
 * links per term and course (none unless a test's own call sends some), and what the app sent (feedback, logs,
 * confirmed strategies, reports).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes added by register all work on one State, which every handler fetches again through
 * state(s) from the server's "rewards" table, so the app's own calls change later answers. For
 * example, receiving an achievement changes the flag and list counts, and receiving a task adds
 * its award nums to the coin balance. Link awards sit in a separate "rewards.linkAwards" table,
 * keyed by term and course; a key is created on its first read and is then only appended to. The
 * spirit config is read from the seed file when register runs, and only if no config is held yet.
 * Unknown ids and wrong statuses answer a Reply with 404 or 400.
 */
public final class RewardsRoutes {
    private RewardsRoutes() {
    }

    /** Achievement status values of the app (AchievementInfo.Status). */
    public static final int UNDONE = 0, RECEIVING = 1, RECEIVED = 2;
    /** Task status values of the app (TaskTypeView): 1 = to do, 2 = reward waiting, 3 = received. */
    public static final int TASK_TODO = 1, TASK_DONE = 2, TASK_RECEIVED = 3;

    /** Everything this module keeps. */
    public static final class State {
        public final List<JsonObject> achievements = new CopyOnWriteArrayList<>();
        /** achievementType (1 grow, 2 study) of each achievement, by id. */
        public final Map<Long, Integer> achievementTypes = new LinkedHashMap<>();
        public final List<JsonObject> tasks = new CopyOnWriteArrayList<>();
        public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
        public final List<JsonObject> orders = new CopyOnWriteArrayList<>();
        public final Map<Long, JsonObject> orderDetails = new LinkedHashMap<>();
        public final List<String> confirmedStrategies = new CopyOnWriteArrayList<>();
        public final List<JsonObject> activatedStrategies = new CopyOnWriteArrayList<>();
        public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
        public final List<String> logs = new CopyOnWriteArrayList<>();
        public final List<String> reports = new CopyOnWriteArrayList<>();
        public volatile long coins = 0;
        public volatile long points = 0;
        public volatile JsonObject spiritConfig;
        public volatile String nickname = "Kid";
        public volatile String avatarUrl = "";
    }

    public static State state(StubServer s) {
        return s.table("rewards", RewardsRoutes::initialState);
    }

    private static State initialState() {
        State st = new State();
        addAchievement(st, 1, 1, "First lesson", RECEIVING);
        addAchievement(st, 2, 1, "Seven days", UNDONE);
        addAchievement(st, 3, 2, "First program", RECEIVED);
        st.tasks.add(task("t1", "Finish a lesson", TASK_DONE, 10));
        st.tasks.add(task("t2", "Share a work", TASK_TODO, 5));
        st.messages.add(message("1", "Welcome", false));
        st.messages.add(message("2", "New course", true));
        return st;
    }

    public static JsonObject addAchievement(State st, long id, int type, String title, int status) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("describe", title + ".");
        a.addProperty("grayIconUrl", "");
        a.addProperty("iconUrl", "");
        a.addProperty("title", title);
        a.addProperty("status", status);
        a.addProperty("router", "");
        a.addProperty("completionTime", status == UNDONE ? 0 : 1_700_000_000_000L);
        a.addProperty("describeAudioUrl", "");
        a.addProperty("ranking", id);
        a.addProperty("collectionTime", status == RECEIVED ? 1_700_000_000_000L : 0);
        a.addProperty("titleAudioUrl", "");
        st.achievements.add(a);
        st.achievementTypes.put(id, type);
        return a;
    }

    static JsonObject task(String recordId, String title, int status, long coins) {
        JsonObject award = new JsonObject();
        award.addProperty("awardType", 1);
        award.addProperty("num", coins);
        JsonArray awards = new JsonArray();
        awards.add(award);
        JsonObject t = new JsonObject();
        t.add("awardDetails", awards);
        t.addProperty("router", "");
        t.addProperty("taskRecordId", recordId);
        t.addProperty("taskStatus", status);
        t.addProperty("taskTitle", title);
        return t;
    }

    public static JsonObject message(String id, String title, boolean read) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("msgType", "system");
        m.addProperty("contentType", "text");
        m.addProperty("title", title);
        m.addProperty("content", title);
        m.addProperty("description", title);
        m.addProperty("clickable", false);
        m.addProperty("readStatus", read);
        m.addProperty("createdAt", System.currentTimeMillis() / 1000); // seconds, as the app reads it
        m.addProperty("router", "");
        m.addProperty("businessType", "system");
        return m;
    }

    /** A test's own purchase: adds an order (with its detail) to the list the app shows. */
    public static JsonObject addOrder(StubServer s, long purchasedPackageId, String packageName, int price) {
        State st = state(s);
        JsonObject o = new JsonObject();
        o.addProperty("purchasedPackageId", purchasedPackageId);
        o.addProperty("packageId", (int) purchasedPackageId);
        o.addProperty("termId", 1);
        o.addProperty("attribute", "");
        o.addProperty("purchasedTime", 1_700_000_000_000L);
        o.addProperty("price", price);
        o.addProperty("packageName", packageName);
        o.addProperty("termName", "Term 1");
        o.addProperty("wasBuy", true);
        o.addProperty("purchasedTimeDesc", "2023-11-14");
        o.addProperty("priceDesc", String.valueOf(price / 100.0));
        st.orders.add(o);
        JsonObject d = new JsonObject();
        JsonObject delivery = new JsonObject();
        delivery.addProperty("address", "");
        delivery.addProperty("area", "");
        delivery.addProperty("phone", "");
        delivery.addProperty("userName", "");
        d.add("deliveryInfo", delivery);
        d.addProperty("packageName", packageName);
        d.addProperty("price", price);
        d.addProperty("purchasedTime", 1_700_000_000_000L);
        d.addProperty("purchasedTimeDesc", "2023-11-14");
        d.addProperty("priceDesc", String.valueOf(price / 100.0));
        JsonObject teacher = new JsonObject();
        teacher.addProperty("teacherWechatId", "teacher");
        teacher.addProperty("teacherWechatName", "Teacher");
        teacher.addProperty("teacherWechatUrl", "");
        d.add("teacherInfo", teacher);
        d.addProperty("termName", "Term 1");
        d.add("treasures", new JsonArray());
        st.orderDetails.put(purchasedPackageId, d);
        return o;
    }

    /**
     * The awards of one lesson's links (GET app/award/link): a coding lesson's by link type
     * (normalCourseAwards), an interactive lesson's (lessonType 1, a course of MathRoutes) by link id.
     */
    public static JsonObject linkAwards(StubServer s, String termId, String courseId) {
        Map<String, JsonObject> all = s.table("rewards.linkAwards", java.util.concurrent.ConcurrentHashMap::new);
        return all.computeIfAbsent(termId + ":" + courseId, k -> {
            JsonObject a = new JsonObject();
            a.addProperty("lessonType", MathRoutes.state(s).courses.containsKey(courseId) ? 1 : 0);
            a.add("normalCourseAwards", new JsonArray());
            a.add("interactiveCourseAwards", new JsonArray());
            return a;
        });
    }

    /** The server sends [coins] coins for a link (a coding lesson's link type, or an interactive lesson's link id), not shown yet. */
    public static void addLinkAward(StubServer s, String termId, String courseId, Object link, int coins) {
        JsonObject coin = new JsonObject();
        coin.addProperty("awardType", 1);
        coin.addProperty("num", coins);
        coin.addProperty("imgUrl", "");
        coin.addProperty("text", "");
        coin.addProperty("status", 3); // sent, not shown yet (AwardDetail.Status.SENT_UNSHOW)
        JsonArray details = new JsonArray();
        details.add(coin);
        JsonObject award = new JsonObject();
        boolean byType = link instanceof Integer;
        if (byType) award.addProperty("linkType", (Integer) link);
        else award.addProperty("linkId", String.valueOf(link));
        award.add("awardDetails", details);
        linkAwards(s, termId, courseId).getAsJsonArray(byType ? "normalCourseAwards" : "interactiveCourseAwards").add(award);
    }

    public static void register(StubServer s) {
        // ---- achievements ----
        s.on("GET", "/app/achievement/list", r -> achievementList(state(s)));
        s.on("GET", "/app/achievement/flag", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalUncollected", count(state(s), RECEIVING));
            return m;
        });
        s.on("POST", "/app/achievement/receive", r -> {
            State st = state(s);
            long id = r.json().get("achievementId").getAsLong();
            JsonObject a = findAchievement(st, id);
            if (a == null) return new StubServer.Reply(404, StubServer.error("no achievement " + id));
            if (a.get("status").getAsInt() != RECEIVING) {
                return new StubServer.Reply(400, StubServer.error("achievement " + id + " cannot be received"));
            }
            a.addProperty("status", RECEIVED);
            a.addProperty("collectionTime", System.currentTimeMillis());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", count(st, RECEIVED));
            return m;
        });
        s.on("POST", "/app/user/achievement", r -> {
            state(s).reports.add(r.body);
            return new JsonObject();
        });
        s.on("POST", "/log/user/answer", r -> {
            state(s).reports.add(r.body);
            return new JsonObject();
        });
        // A work saved on the server (workSourceType 1 free, 2 course) is shared (status 0); one it does
        // not hold answers status 2 (no such work) and no link.
        s.on("GET", "/app/works/share/link", r -> {
            String id = r.query.getOrDefault("workId", "");
            boolean saved = false;
            for (JsonObject w : "2".equals(r.query.get("workSourceType")) ? WorksRoutes.courseWorks(s) : WorksRoutes.freeWorks(s)) {
                saved |= w.get("workId").getAsString().equals(id);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", saved ? 0 : 2);
            m.put("shareLink", saved ? "http://127.0.0.1:" + s.port() + "/share/work/" + id : null);
            return m;
        });

        // ---- task centre ----
        s.on("GET", "/app/task/list", r -> {
            JsonObject group = new JsonObject();
            JsonArray details = new JsonArray();
            state(s).tasks.forEach(details::add);
            group.add("taskDetails", details);
            group.addProperty("taskType", 1);
            List<JsonObject> l = new ArrayList<>();
            l.add(group);
            return l;
        });
        // The bottom bar's red point: a task's reward is waiting.
        s.on("GET", "/app/task/red-point", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isExist", state(s).tasks.stream().anyMatch(t -> t.get("taskStatus").getAsInt() == TASK_DONE));
            return m;
        });
        s.on("PUT", "/app/task/receive", r -> {
            State st = state(s);
            String id = r.json().has("taskRecordId") ? r.json().get("taskRecordId").getAsString() : null;
            for (JsonObject t : st.tasks) {
                if (t.get("taskRecordId").getAsString().equals(id)) {
                    if (t.get("taskStatus").getAsInt() != TASK_DONE) {
                        return new StubServer.Reply(400, StubServer.error("task " + id + " has no reward waiting"));
                    }
                    t.addProperty("taskStatus", TASK_RECEIVED);
                    for (JsonElement a : t.getAsJsonArray("awardDetails")) {
                        st.coins += a.getAsJsonObject().get("num").getAsLong();
                    }
                    return "";
                }
            }
            return new StubServer.Reply(404, StubServer.error("no task " + id));
        });

        // ---- coins and points ----
        s.on("GET", "/app/miao-coin/balance", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("totalNum", state(s).coins);
            return m;
        });
        s.on("GET", "/shop/integral", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("total", state(s).points);
            return m;
        });
        s.on("GET", "/app/award/link", r ->
                linkAwards(s, r.query.getOrDefault("termId", ""), r.query.getOrDefault("courseId", "")));

        // ---- spirit assistant ----
        // The config starts as stubs/server/spirit-seed.json (-Dstub.server.spiritSeed overrides the path).
        if (state(s).spiritConfig == null) {
            try {
                java.nio.file.Path p = java.nio.file.Paths.get(System.getProperty("stub.server.spiritSeed", "stubs/server/spirit-seed.json"));
                if (java.nio.file.Files.exists(p)) state(s).spiritConfig = JsonParser.parseString(java.nio.file.Files.readString(p)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("spirit seed", e);
            }
        }
        s.on("GET", "/ai-genie/config", r -> {
            JsonObject c = state(s).spiritConfig;
            return c == null ? new StubServer.Reply(404, StubServer.error("no spirit config")) : c;
        });
        s.on("GET", "/ai-genie/strategy/user/list", r -> {
            State st = state(s);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.activatedStrategies) {
                if (!st.confirmedStrategies.contains(a.get("id").getAsString())) l.add(a);
            }
            return l;
        });
        s.on("PUT", "/ai-genie/strategy/confirm", r -> {
            state(s).confirmedStrategies.add(r.json().get("id").getAsString());
            return "";
        });

        // ---- Mine tab and messages ----
        s.on("GET", "/app/user/v5", r -> personInfo(s, state(s)));
        s.on("GET", "/message/show/red/point", r -> {
            boolean unread = state(s).messages.stream().anyMatch(m -> !m.get("readStatus").getAsBoolean());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("showRedPoint", unread);
            return m;
        });
        s.on("GET", "/message/system", r -> new ArrayList<>(state(s).messages));
        s.on("GET", "/message/system/([^/]+)", r -> {
            for (JsonObject m : state(s).messages) {
                if (m.get("id").getAsString().equals(r.group(1))) return m;
            }
            return new StubServer.Reply(404, StubServer.error("no message " + r.group(1)));
        });
        s.on("POST", "/message/read", r -> {
            JsonElement body = JsonParser.parseString(r.body);
            for (JsonElement e : body.getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                for (JsonObject m : state(s).messages) {
                    if (m.get("id").getAsString().equals(id)) m.addProperty("readStatus", true);
                }
            }
            return "";
        });

        // ---- orders ----
        s.on("GET", "/app/orders", r -> {
            State st = state(s);
            int page = Integer.parseInt(r.query.getOrDefault("page", "1"));
            int limit = Integer.parseInt(r.query.getOrDefault("limit", "10"));
            int from = Math.max(0, (page - 1) * limit);
            List<JsonObject> items = new ArrayList<>();
            for (int i = from; i < Math.min(st.orders.size(), from + limit); i++) items.add(st.orders.get(i));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("items", items);
            m.put("offset", from);
            m.put("limit", limit);
            m.put("total", st.orders.size());
            m.put("counted", true);
            return m;
        });
        s.on("GET", "/app/orders/detail", r -> {
            JsonObject d = state(s).orderDetails.get(Long.parseLong(r.query.getOrDefault("purchasedPackageId", "-1")));
            return d == null ? new StubServer.Reply(404, StubServer.error("no order")) : d;
        });

        // ---- uploads and feedback ----
        s.on("GET", "/app/cdn/token/1", r -> {
            String name = r.query.getOrDefault("prefix", "upload") + "/" + System.nanoTime() + "."
                    + r.query.getOrDefault("type", "png");
            JsonObject t = new JsonObject();
            // In Qiniu's upload-token form (access key, signature, URL-safe Base64 of the put policy), which
            // the upload SDK reads before it sends.
            String policy = "{\"scope\":\"upload\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder();
            // The middle part is the URL-safe Base64 of a fixed word, not Qiniu's HMAC-SHA1 of the
            // encoded policy under a secret key, and the access key is a fixed word too, so the
            // token only has the shape of a real Qiniu token.
            t.addProperty("token", "stub:" + b64.encodeToString("unsigned".getBytes()) + ":"
                    + b64.encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            t.addProperty("filename", name);
            JsonArray data = new JsonArray();
            data.add(t);
            JsonObject m = new JsonObject();
            m.addProperty("bucket_url", "http://127.0.0.1:" + s.port() + "/cdn/");
            m.add("data", data);
            return m;
        });
        s.on("POST", "/system/upload/log/question", r -> {
            state(s).feedback.add(r.json());
            return "\"ok\"";
        });
        s.on("POST", "/system/upload/log", r -> {
            state(s).logs.add(r.body);
            return "\"ok\"";
        });
    }

    static JsonObject findAchievement(State st, long id) {
        for (JsonObject a : st.achievements) {
            if (a.get("id").getAsLong() == id) return a;
        }
        return null;
    }

    static int count(State st, int status) {
        int n = 0;
        for (JsonObject a : st.achievements) {
            if (a.get("status").getAsInt() == status) n++;
        }
        return n;
    }

    static JsonObject achievementList(State st) {
        JsonArray groups = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            JsonArray infos = new JsonArray();
            for (JsonObject a : st.achievements) {
                if (st.achievementTypes.get(a.get("id").getAsLong()) == type) infos.add(a);
            }
            JsonObject g = new JsonObject();
            g.addProperty("achievementType", type);
            g.add("achievementInfoList", infos);
            groups.add(g);
        }
        JsonObject m = new JsonObject();
        m.addProperty("shareLink", "http://127.0.0.1/share/achievement");
        m.addProperty("shareText", "My medals");
        m.addProperty("shareLinkAndroid", "http://127.0.0.1/share/achievement");
        m.addProperty("totalCount", st.achievements.size());
        m.addProperty("receiveCount", count(st, RECEIVED));
        m.add("achievementList", groups);
        return m;
    }

    static JsonObject personInfo(StubServer s, State st) {
        JsonObject ach = new JsonObject();
        ach.add("packageDetails", new com.google.gson.Gson().toJsonTree(CourseRoutes.packageProgress(s)));
        ach.addProperty("ncompletedCourses", 0);
        ach.addProperty("ncreatedWorks", 0);
        ach.addProperty("nkeepLearning", 0);
        ach.addProperty("nranCodes", 0);
        ach.addProperty("nstars", count(st, RECEIVED));
        JsonObject p = new JsonObject();
        p.add("achievement", ach);
        p.addProperty("avatarUrl", st.avatarUrl);
        p.addProperty("nickname", st.nickname);
        p.addProperty("userId", 1L);
        p.addProperty("nremainedTickets", 0L);
        return p;
    }
}
