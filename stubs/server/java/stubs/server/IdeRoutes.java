/*
 * Stand-in endpoints of the app's server for the block-coding IDE part. The works
 * themselves (save, list, delete of free and course works, the public class groups) are WorksRoutes',
 * registered from here. This module adds what the IDE screens ask besides:
 * - GET /app/course/work: the saved course work the IDE compares with its local copy;
 * - GET app/works/state: the review state of a course's homework ("NOT_SUBMIT" until a course work of that
 *   course is saved, then "UNREVIEW" until a teacher reviews it: review());
 * - POST /app/text/check: a work name is accepted ("1") when it is not blank, at most MAX_NAME_LENGTH long
 *   and holds none of the blocked words (blockWord()), else "0";
 * - GET coll/kids/code/check-permission: a co-op code is valid when a teacher opened a class under it
 *   (openCoopClass()); the app reaches it through its co-op address setting (coop_coll_url).
 * State is in memory.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IdeRoutes {
    public static final int MAX_NAME_LENGTH = 20;

    private IdeRoutes() {
    }

    /** A co-op class a teacher opened: its code, teacher and room. */
    public static final class CoopClass {
        public final int code;
        public final long teacherId;
        public final long roomId;

        CoopClass(int code, long teacherId, long roomId) {
            this.code = code;
            this.teacherId = teacherId;
            this.roomId = roomId;
        }
    }

    /** Review states set by a teacher, by "termId:courseId". */
    public static Map<String, String> reviews(StubServer s) {
        return s.table("ide.reviews", ConcurrentHashMap::new);
    }

    public static List<String> blockedWords(StubServer s) {
        return s.table("ide.blockedWords", CopyOnWriteArrayList::new);
    }

    public static Map<Integer, CoopClass> coopClasses(StubServer s) {
        return s.table("ide.coopClasses", ConcurrentHashMap::new);
    }

    /** A teacher reviews a course's homework ("PASS", "UNREVIEW" …). */
    public static void review(StubServer s, long termId, long courseId, String state) {
        reviews(s).put(termId + ":" + courseId, state);
    }

    public static void blockWord(StubServer s, String word) {
        blockedWords(s).add(word);
    }

    /** A teacher opens a co-op class under a code. */
    public static CoopClass openCoopClass(StubServer s, int code, long teacherId, long roomId) {
        CoopClass c = new CoopClass(code, teacherId, roomId);
        coopClasses(s).put(code, c);
        return c;
    }

    public static void register(StubServer s) {
        WorksRoutes.register(s);
        s.on("GET", "/app/course/work", r -> {
            long workId = Long.parseLong(r.query.getOrDefault("workId", "0"));
            for (JsonObject w : WorksRoutes.courseWorks(s)) {
                if (w.has("workId") && w.get("workId").getAsLong() == workId) return w;
            }
            return new StubServer.Reply(404, StubServer.error("no course work " + workId));
        });
        s.on("GET", "/app/works/state", r -> {
            String termId = r.query.getOrDefault("term_id", "0");
            String courseId = r.query.getOrDefault("course_id", "0");
            String state = reviews(s).get(termId + ":" + courseId);
            if (state == null) state = hasCourseWork(s, courseId) ? "UNREVIEW" : "NOT_SUBMIT";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("review_state", state);
            return m;
        });
        s.on("POST", "/app/text/check", r -> {
            JsonObject b = r.json();
            String text = b.has("text") && !b.get("text").isJsonNull() ? b.get("text").getAsString() : "";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", acceptable(s, text) ? "1" : "0");
            return m;
        });
        s.on("GET", "/coll/kids/code/check-permission", r -> {
            int code;
            try {
                code = Integer.parseInt(r.query.getOrDefault("coll_code", ""));
            } catch (NumberFormatException e) {
                return new StubServer.Reply(400, StubServer.error("bad coll_code"));
            }
            CoopClass c = coopClasses(s).get(code);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coopId", code);
            data.put("teacher_id", c == null ? 0L : c.teacherId);
            data.put("room_id", c == null ? 0L : c.roomId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", c != null);
            m.put("data", data);
            return m;
        });
    }

    private static boolean hasCourseWork(StubServer s, String courseId) {
        for (JsonObject w : WorksRoutes.courseWorks(s)) {
            if (w.has("courseId") && w.get("courseId").getAsString().equals(courseId)) return true;
        }
        return false;
    }

    private static boolean acceptable(StubServer s, String text) {
        String t = text.trim();
        if (t.isEmpty() || t.length() > MAX_NAME_LENGTH) return false;
        for (String word : blockedWords(s)) {
            if (!word.isEmpty() && t.contains(word)) return false;
        }
        return true;
    }
}
