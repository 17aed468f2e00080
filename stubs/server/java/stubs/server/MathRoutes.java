/*
 * Stand-in for the app server's math and interactive course endpoints (course overall and preview,
 * link and step study records, the next-link unlock check, interactive video records and node
 * awards, study statistics and class behaviour, picture work submission) and for the upload and file
 * host those courses use (Qiniu form upload at "/", files under /cdn/): part of the server stand-in
 * (see StubServer). State is in memory and starts from one built-in math course; what the app sent is
 * kept in lists a test can read.
 *
 * Rules kept here, as the app expects them from the real service:
 * - a link is unlocked when it is the first link or the link before it is complete;
 * - a link becomes complete when its step record's completion entry (an empty step id) says isComplete
 *   (the child finished the link's steps) or an interactive video record says wasDone; its last visited
 *   step becomes maxCompleteStepId;
 * - an interaction node answered in time gives its coins (nodeAwardCoins) to the coin balance once;
 * - a paid course (not free) answers every link after the first as locked until a test's own call
 *   buys it (buy()).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MathRoutes {
    private MathRoutes() {
    }

    /** Link types of the app (Link.TYPE). */
    public static final int LINK_NORMAL = 1, LINK_PICTURE = 5;
    /** Step types of the app (Step.TYPE). */
    public static final int STEP_VIDEO = 1, STEP_GAME = 3, STEP_AUDIO = 5, STEP_H5 = 7;

    /** The built-in course. */
    public static final String COURSE_ID = "501", TERM_ID = "11";
    public static final long PACKAGE_ID = 3;

    /** One course: its overall (as the app reads it), whether it is free, whether a test bought it. */
    public static final class Course {
        public final JsonObject overall;
        public volatile boolean free;
        public volatile boolean bought;

        public Course(JsonObject overall, boolean free) {
            this.overall = overall;
            this.free = free;
        }
    }

    /** Everything this module keeps. */
    public static final class State {
        public final Map<String, Course> courses = new ConcurrentHashMap<>();
        /** Files served under /cdn/ (uploads and course resources), by path. */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        public final List<JsonObject> stepRecords = new CopyOnWriteArrayList<>();
        public final List<JsonObject> interactiveRecords = new CopyOnWriteArrayList<>();
        public final List<JsonObject> unlockChecks = new CopyOnWriteArrayList<>();
        public final List<JsonObject> statistics = new CopyOnWriteArrayList<>();
        public final List<JsonObject> behaviours = new CopyOnWriteArrayList<>();
        public final List<JsonObject> attendances = new CopyOnWriteArrayList<>();
        public final List<JsonObject> reportClicks = new CopyOnWriteArrayList<>();
        public final List<JsonObject> audioRecords = new CopyOnWriteArrayList<>();
        public final List<JsonElement> pictureSubmits = new CopyOnWriteArrayList<>();
        public final List<String> uploadedKeys = new CopyOnWriteArrayList<>();
        /** The interaction nodes whose coins were given, by "termId:courseId" (each node once). */
        public final Map<String, List<String>> awardedNodes = new ConcurrentHashMap<>();
        public volatile int nodeAwardCoins = 1;
    }

    public static State state(StubServer s) {
        return s.table("math", MathRoutes::initialState);
    }

    private static State initialState() {
        State st = new State();
        st.courses.put(COURSE_ID, new Course(builtInCourse(), true));
        return st;
    }

    public static void register(StubServer s) {
        s.on("GET", "/app/courses/([^/]+)/overall", r -> overall(s, r.group(1)));
        s.on("GET", "/app/courses/([^/]+)/preview", r -> overall(s, r.group(1)));
        s.on("POST", "/app/study/link-step/record", r -> {
            JsonObject body = r.json();
            state(s).stepRecords.add(body);
            applyStepRecord(s, body);
            return "\"ok\"";
        });
        s.on("GET", "/app/courses/link/unlock/check", r -> {
            JsonObject check = new JsonObject();
            r.query.forEach(check::addProperty);
            state(s).unlockChecks.add(check);
            Course c = state(s).courses.get(r.query.getOrDefault("courseId", ""));
            if (c == null) return new StubServer.Reply(404, StubServer.error("no course"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("unlock", isUnlocked(c, r.query.getOrDefault("linkId", "")));
            return m;
        });
        s.on("POST", "/app/study/interactive-video/record(/v2)?", r -> {
            JsonObject body = r.json();
            state(s).interactiveRecords.add(body);
            if (body.has("wasDone") && !body.get("wasDone").isJsonNull() && body.get("wasDone").getAsBoolean()) {
                Course c = state(s).courses.get(str(body, "courseId"));
                if (c != null) completeLink(c, str(body, "linkId"));
            }
            return "\"ok\"";
        });
        s.on("POST", "/app/study/interactive-video/audio/save", r -> {
            state(s).audioRecords.add(r.json());
            return new JsonObject();
        });
        s.on("GET", "/app/award/interactive-node/complete/status", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 1);
            m.put("interactiveIds", awardedNodes(s, r));
            return m;
        });
        // A node answered in time (isTimeOut false) gives its coins to the balance, once per node.
        s.on("POST", "/app/award/interactive-node/complete", r -> {
            List<String> done = awardedNodes(s, r);
            String node = r.query.getOrDefault("interactiveId", "");
            List<Map<String, Object>> awards = new ArrayList<>();
            if (node.isEmpty() || done.contains(node) || Boolean.parseBoolean(r.query.get("isTimeOut"))) return awards;
            done.add(node);
            RewardsRoutes.State rewards = RewardsRoutes.state(s);
            rewards.coins += state(s).nodeAwardCoins;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("awardType", 1);
            m.put("addNum", state(s).nodeAwardCoins);
            m.put("totalMiaoCoinNum", rewards.coins);
            m.put("imgUrl", "");
            m.put("text", "");
            awards.add(m);
            return awards;
        });
        s.on("POST", "/app/study/course/statistic", r -> {
            state(s).statistics.add(r.json());
            return "";
        });
        s.on("POST", "/app/courses/behaviour", r -> {
            state(s).behaviours.add(r.json());
            return "";
        });
        s.on("POST", "/app/study/attendance", r -> {
            state(s).attendances.add(r.json());
            return "\"ok\"";
        });
        s.on("POST", "/app/study/report/click", r -> {
            state(s).reportClicks.add(r.json());
            return "";
        });
        s.on("POST", "/picture/submit", r -> {
            JsonElement body = JsonParser.parseString(r.body.isEmpty() ? "[]" : r.body);
            state(s).pictureSubmits.add(body);
            if (body.isJsonArray()) applyPictures(s, body.getAsJsonArray());
            return "";
        });
        // Qiniu form upload (multipart: token, key, file): the file is kept under its key.
        s.on("POST", "/", r -> {
            // The form is read byte for byte (ISO-8859-1), so the file part keeps its bytes.
            String form = new String(r.bytes, StandardCharsets.ISO_8859_1);
            String key = formField(form, "key");
            if (key == null) return new StubServer.Reply(400, StubServer.error("no key"));
            byte[] content = filePart(form);
            state(s).files.put(key, content);
            state(s).uploadedKeys.add(key);
            JsonObject m = new JsonObject();
            m.addProperty("key", key);
            m.addProperty("hash", md5(content));
            return m;
        });
        s.on("GET", "/cdn/(.+)", r -> {
            byte[] content = state(s).files.get(r.group(1));
            return content == null ? new StubServer.Reply(404, StubServer.error("no file")) : content;
        });
    }

    // ---- what tests call ----

    /** A purchase made by a test: every link of the course may be unlocked from now on. */
    public static void buy(StubServer s, String courseId) {
        state(s).courses.get(courseId).bought = true;
    }

    /** Makes the course a paid one (not bought). */
    public static void setPaid(StubServer s, String courseId) {
        state(s).courses.get(courseId).free = false;
    }

    /** Serves [content] under /cdn/[path] and lists it as a resource of the course ([size] and md5 from it). */
    public static void addResource(StubServer s, String courseId, String path, byte[] content) {
        state(s).files.put(path, content);
        JsonObject res = new JsonObject();
        res.addProperty("url", "http://127.0.0.1:" + s.port() + "/cdn/" + path);
        res.addProperty("path", "/" + path);
        res.addProperty("size", content.length);
        res.addProperty("md5", md5(content));
        state(s).courses.get(courseId).overall.getAsJsonArray("resourceList").add(res);
    }

    /** The link of the course with this id (its JSON, changed in place by the records). */
    public static JsonObject link(StubServer s, String courseId, String linkId) {
        for (JsonElement e : state(s).courses.get(courseId).overall.getAsJsonArray("linkList")) {
            if (linkId.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- the rules ----

    private static List<String> awardedNodes(StubServer s, StubServer.Request r) {
        return state(s).awardedNodes.computeIfAbsent(r.query.getOrDefault("termId", "") + ":"
                + r.query.getOrDefault("courseId", ""), k -> new CopyOnWriteArrayList<>());
    }

    private static Object overall(StubServer s, String courseId) {
        Course c = state(s).courses.get(courseId);
        if (c == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
        JsonObject copy = c.overall.deepCopy();
        for (JsonElement e : copy.getAsJsonArray("linkList")) {
            JsonObject link = e.getAsJsonObject();
            link.addProperty("isUnlock", isUnlocked(c, str(link, "id")));
        }
        return copy;
    }

    static boolean isUnlocked(Course c, String linkId) {
        JsonArray links = c.overall.getAsJsonArray("linkList");
        for (int i = 0; i < links.size(); i++) {
            JsonObject link = links.get(i).getAsJsonObject();
            if (!linkId.equals(str(link, "id"))) continue;
            if (i == 0) return true;
            if (!c.free && !c.bought) return false;
            return links.get(i - 1).getAsJsonObject().get("isComplete").getAsBoolean();
        }
        return false;
    }

    private static void applyStepRecord(StubServer s, JsonObject body) {
        Course c = state(s).courses.get(str(body, "courseId"));
        if (c == null || !body.has("record")) return;
        String lastStep = null;
        String linkId = null;
        boolean complete = false;
        for (JsonElement e : body.getAsJsonArray("record")) {
            JsonObject rec = e.getAsJsonObject();
            linkId = str(rec, "linkId");
            String stepId = str(rec, "stepId");
            if (stepId == null || stepId.isEmpty()) {
                complete = rec.has("isComplete") && rec.get("isComplete").getAsBoolean();
            } else {
                lastStep = stepId;
            }
        }
        if (linkId == null) return;
        JsonObject link = findLink(c, linkId);
        if (link == null) return;
        if (lastStep != null && link.has("normalDetail") && link.get("normalDetail").isJsonObject()) {
            link.getAsJsonObject("normalDetail").addProperty("maxCompleteStepId", lastStep);
        }
        if (complete) completeLink(c, linkId);
    }

    private static void completeLink(Course c, String linkId) {
        JsonObject link = findLink(c, linkId);
        if (link == null) return;
        link.addProperty("isComplete", true);
        link.addProperty("wasDone", true);
    }

    private static void applyPictures(StubServer s, JsonArray pictures) {
        for (JsonElement e : pictures) {
            JsonObject p = e.getAsJsonObject();
            Course c = state(s).courses.get(str(p, "courseId"));
            if (c == null) continue;
            JsonObject link = findLink(c, str(p, "linkId"));
            if (link == null || !link.has("pictureDetail")) continue;
            JsonObject detail = link.getAsJsonObject("pictureDetail");
            if (!detail.has("pictures") || detail.get("pictures").isJsonNull()) {
                JsonObject pics = new JsonObject();
                pics.add("urls", new JsonArray());
                detail.add("pictures", pics);
            }
            JsonObject url = new JsonObject();
            url.add("pictureUrl", p.get("pictureUrl"));
            url.add("upPictureUrl", p.get("upPictureUrl"));
            url.add("templateId", p.get("templateId"));
            detail.getAsJsonObject("pictures").getAsJsonArray("urls").add(url);
            link.addProperty("isComplete", true);
            link.addProperty("wasDone", true);
        }
    }

    private static JsonObject findLink(Course c, String linkId) {
        for (JsonElement e : c.overall.getAsJsonArray("linkList")) {
            if (linkId != null && linkId.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- the built-in course ----

    private static JsonObject builtInCourse() {
        JsonObject overall = new JsonObject();
        overall.addProperty("courseName", "Shapes around us");
        overall.addProperty("contentType", 0);
        overall.addProperty("classId", "c1");
        overall.addProperty("mathlandVersion", "1.0.0");
        overall.addProperty("mathGameVersion", "1.0.0");
        JsonArray links = new JsonArray();
        links.add(multiStepLink("101", "Meet the shapes", step("s1", "Watch", STEP_VIDEO), step("s2", "Watch again", STEP_VIDEO)));
        links.add(multiStepLink("102", "Count the corners", step("s3", "Corners", STEP_VIDEO), step("s4", "More corners", STEP_VIDEO)));
        links.add(pictureLink("103", "Draw a shape"));
        overall.add("linkList", links);
        overall.add("resourceList", new JsonArray());
        return overall;
    }

    private static JsonObject baseLink(String id, String name, int type) {
        JsonObject link = new JsonObject();
        link.addProperty("id", id);
        link.addProperty("name", name);
        link.addProperty("type", type);
        link.addProperty("previewUrl", "");
        link.addProperty("cardUrl", "");
        link.addProperty("grayIconUrl", "");
        link.addProperty("normalIconUrl", "");
        link.addProperty("isUnlock", false);
        link.addProperty("isComplete", false);
        link.addProperty("wasDone", false);
        link.addProperty("version", "1");
        link.addProperty("showComment", false);
        return link;
    }

    private static JsonObject multiStepLink(String id, String name, JsonObject... steps) {
        JsonObject link = baseLink(id, name, LINK_NORMAL);
        JsonObject detail = new JsonObject();
        detail.addProperty("type", 1);
        JsonArray list = new JsonArray();
        for (JsonObject step : steps) list.add(step);
        detail.add("stepList", list);
        link.add("normalDetail", detail);
        return link;
    }

    private static JsonObject step(String id, String name, int type) {
        JsonObject step = new JsonObject();
        step.addProperty("id", id);
        step.addProperty("name", name);
        step.addProperty("type", type);
        step.addProperty("num", 0);
        step.addProperty("isPreloaded", false);
        step.addProperty("durTime", 0);
        if (type == STEP_VIDEO) {
            JsonObject video = new JsonObject();
            video.addProperty("url", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/cdn/" + id + ".mp4");
            step.add("videoDetail", video);
        }
        return step;
    }

    private static JsonObject pictureLink(String id, String name) {
        JsonObject link = baseLink(id, name, LINK_PICTURE);
        JsonObject detail = new JsonObject();
        JsonArray templates = new JsonArray();
        JsonObject blank = new JsonObject();
        blank.addProperty("id", 0);
        blank.addProperty("name", "none");
        blank.addProperty("path", "");
        templates.add(blank);
        detail.add("templates", templates);
        detail.addProperty("shareUrl", "http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/share/art");
        link.add("pictureDetail", detail);
        return link;
    }

    // ---- Qiniu multipart form ----

    private static final Pattern PART = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n",
            Pattern.CASE_INSENSITIVE);

    private static String formField(String body, String name) {
        Matcher m = PART.matcher(body);
        while (m.find()) {
            if (!m.group(1).equals(name)) continue;
            int end = body.indexOf("\r\n--", m.end());
            return end < 0 ? null : body.substring(m.end(), end);
        }
        return null;
    }

    private static byte[] filePart(String body) {
        String file = formField(body, "file");
        return file == null ? new byte[0] : file.getBytes(StandardCharsets.ISO_8859_1);
    }

    static String md5(byte[] content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
