/*
 * Stand-in endpoints of the app's server for the course part (course packages and outline: the
 * app's CourseApi). A small catalogue of packages (each with chapters of lessons) is kept in memory; tests
 * add to it with addPackage/addChapter/addLesson. Whether a package, chapter or lesson is open follows the
 * caller's purchase (StartRoutes.account(token).buyStatus): unpaid unless a test's own call buys.
 * Course clicks and source-wizard egg records are kept in the order they came. The course island's package
 * and lesson lists (GET /app/packages/list, /app/courses/list) come from the same catalogue.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves one in-memory package catalogue, kept in the StubServer table "course.catalogue", as the
 * JSON lists and outline the course requests read, and appends posted clicks and egg records to
 * their own lists. The open and bought flags in these replies come from one paid check per
 * request, made on the account of the authorization header (a missing header looks up the empty
 * token), so one purchase opens every package, chapter and lesson at once, and the lock list is
 * empty once paid. Lesson and studied counts are recomputed on each call by walking chapters, and
 * a lesson counts as studied once its starNum is above zero; packageProgress groups the same
 * counts by content type, in the order each type is first seen. A package is matched by both
 * packageId and termId, and an unknown pair gives 404. An empty or missing query number reads as
 * 0, or as -1 (all types) for contentType. Tests add packages, then chapters, then lessons, and
 * each add appends in call order.
 */
public final class CourseRoutes {

    private CourseRoutes() {
    }

    /** One course package of the catalogue. */
    public static final class Pack {
        public final long packageId;
        public final long termId;
        public final String name;
        public final int contentType;
        public final List<Chap> chapters = new CopyOnWriteArrayList<>();

        Pack(long packageId, long termId, String name, int contentType) {
            this.packageId = packageId;
            this.termId = termId;
            this.name = name;
            this.contentType = contentType;
        }
    }

    public static final class Chap {
        public final long chapterId;
        public final String name;
        public final List<Lesson> lessons = new CopyOnWriteArrayList<>();

        Chap(long chapterId, String name) {
            this.chapterId = chapterId;
            this.name = name;
        }
    }

    public static final class Lesson {
        public final long courseId;
        public final String name;
        /** Stars the account earned in this lesson. */
        public volatile int starNum;

        Lesson(long courseId, String name) {
            this.courseId = courseId;
            this.name = name;
        }
    }

    public static void register(StubServer s) {
        CourseDetailRoutes.register(s);
        s.on("GET", "/app/courses/content/types", r -> {
            boolean paid = paid(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int type : new int[]{1, 2, 4, 5}) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("contentType", type);
                m.put("contentName", "type " + type);
                m.put("wasPay", paid);
                m.put("payUrl", null);
                out.add(m);
            }
            return out;
        });
        s.on("GET", "/app/packages/user", r -> {
            boolean paid = paid(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Pack p : catalogue(s)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packageId", p.packageId);
                m.put("packageName", p.name);
                m.put("packageAttribute", null);
                m.put("packageBackgroundUrl", "");
                m.put("termId", p.termId);
                m.put("wasUnlock", paid);
                m.put("unlockTime", 0L);
                m.put("countTotalCourse", lessonCount(p));
                m.put("courseStudyCourse", studied(p));
                m.put("scriptColour", "#333333");
                m.put("progressionColour", "#FFB400");
                out.add(m);
            }
            return out;
        });
        s.on("GET", "/app/packages/lock", r -> {
            int type = intParam(r, "contentType", -1);
            List<Map<String, Object>> out = new ArrayList<>();
            if (paid(s, r)) return out;
            for (Pack p : catalogue(s)) {
                if (type != -1 && p.contentType != type) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packageId", p.packageId);
                m.put("packageName", p.name);
                m.put("packageBackgroundUrl", "");
                m.put("termId", p.termId);
                m.put("unlockTime", 0L);
                out.add(m);
            }
            return out;
        });
        s.on("GET", "/app/courses/sale", r -> {
            boolean paid = paid(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Pack p : catalogue(s)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packageId", String.valueOf(p.packageId));
                m.put("packageName", p.name);
                m.put("title", p.name);
                m.put("pictureUrl", "");
                m.put("purchased", paid);
                m.put("courseNum", lessonCount(p));
                m.put("tags", new ArrayList<>());
                m.put("categoryTag", "");
                m.put("skuNumber", "sku-" + p.packageId);
                m.put("price", "0");
                m.put("presentPrice", "0");
                m.put("scriptColour", "#333333");
                m.put("buttonColour", "#FF8767");
                // The sale card opens the package's purchase page.
                m.put("router", "melberix://rocket/browser?url="
                        + java.net.URLEncoder.encode("http://127.0.0.1:" + s.port() + "/kids-buy?packageId=" + p.packageId,
                        java.nio.charset.StandardCharsets.UTF_8));
                out.add(m);
            }
            return out;
        });
        // The course island's lists (CourseIslandVM, through the island's JS bridge): the packages of one
        // content type, and the lessons of one package and term.
        s.on("GET", "/app/packages/list", r -> {
            int type = intParam(r, "contentType", -1);
            boolean paid = paid(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Pack p : catalogue(s)) {
                if (type != -1 && p.contentType != type) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("packageId", p.packageId);
                m.put("termId", p.termId);
                m.put("packageName", p.name);
                m.put("contentType", p.contentType);
                m.put("wasUnlock", paid);
                m.put("courseTotal", lessonCount(p));
                m.put("courseProgram", studied(p));
                out.add(m);
            }
            return out;
        });
        s.on("GET", "/app/courses/list", r -> {
            Pack p = find(s, longParam(r, "packageId"), longParam(r, "termId"));
            if (p == null) return new StubServer.Reply(404, StubServer.error("no package " + r.query.get("packageId")));
            boolean paid = paid(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Chap c : p.chapters) {
                for (Lesson l : c.lessons) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("courseId", l.courseId);
                    m.put("name", l.name);
                    m.put("chapterId", c.chapterId);
                    m.put("starNum", l.starNum);
                    m.put("wasUnlock", paid);
                    out.add(m);
                }
            }
            return out;
        });
        s.on("GET", "/app/courses/source/wizard/v4", r -> {
            long packageId = longParam(r, "packageId");
            long termId = longParam(r, "termId");
            Pack p = find(s, packageId, termId);
            if (p == null) return new StubServer.Reply(404, StubServer.error("no package " + packageId));
            boolean paid = paid(s, r);
            List<Map<String, Object>> chapters = new ArrayList<>();
            for (Chap c : p.chapters) {
                List<Map<String, Object>> infos = new ArrayList<>();
                for (Lesson l : c.lessons) {
                    Map<String, Object> course = new LinkedHashMap<>();
                    course.put("courseId", l.courseId);
                    course.put("name", l.name);
                    course.put("starNum", l.starNum);
                    course.put("starTotal", 3);
                    course.put("unlockTime", 0L);
                    course.put("wasUnlock", paid);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("type", "codeCourse"); // a coding lesson (ChapterInfo.TYPE_CODE)
                    info.put("course", course);
                    info.put("sourceWizard", null);
                    infos.add(info);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("chapterId", c.chapterId);
                m.put("chapterName", c.name);
                m.put("backgroundUrl", "");
                m.put("description", "");
                m.put("wasBuy", paid);
                m.put("wasUnlock", paid);
                m.put("infos", infos);
                chapters.add(m);
            }
            Map<String, Object> table = new LinkedHashMap<>();
            table.put("packageName", p.name);
            table.put("packageBackgroundHeaderImg", "");
            table.put("packageListPopup", "");
            table.put("currentFreeCourseId", "");
            table.put("packageBackgroundRepeatImg", "");
            table.put("courseProgram", studied(p));
            table.put("courseTotal", lessonCount(p));
            table.put("currentPosition", 0);
            table.put("packageListPopupJumpLink", "");
            table.put("chapters", chapters);
            return table;
        });
        s.on("POST", "/log/click", r -> {
            clicks(s).add(r.json());
            return "";
        });
        s.on("POST", "/source/wizard/record/save/chapter/record", r -> {
            eggRecords(s).add(r.json());
            return new JsonObject();
        });
    }

    /**
     * The learner's progress per package, grouped by content type (the achievement's packageDetails of
     * GET /app/user/v5): lessons studied of lessons in each package of the catalogue.
     */
    static List<Map<String, Object>> packageProgress(StubServer s) {
        Map<Integer, Map<String, Object>> byType = new LinkedHashMap<>();
        for (Pack p : catalogue(s)) {
            Map<String, Object> detail = byType.computeIfAbsent(p.contentType, type -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("contentTypeName", "type " + type);
                m.put("iconUrl", "");
                m.put("courseProgress", new ArrayList<Map<String, Object>>());
                return m;
            });
            Map<String, Object> progress = new LinkedHashMap<>();
            progress.put("packageId", p.packageId);
            progress.put("packageName", p.name);
            progress.put("finishedCount", String.valueOf(studied(p)));
            progress.put("totalCount", String.valueOf(lessonCount(p)));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) detail.get("courseProgress");
            list.add(progress);
        }
        return new ArrayList<>(byType.values());
    }

    // ---- what tests call ----

    public static Pack addPackage(StubServer s, long packageId, long termId, String name, int contentType) {
        Pack p = new Pack(packageId, termId, name, contentType);
        catalogue(s).add(p);
        return p;
    }

    public static Chap addChapter(Pack p, long chapterId, String name) {
        Chap c = new Chap(chapterId, name);
        p.chapters.add(c);
        return c;
    }

    public static Lesson addLesson(Chap c, long courseId, String name) {
        Lesson l = new Lesson(courseId, name);
        c.lessons.add(l);
        return l;
    }

    /** The course clicks the app logged (POST /log/click), oldest first. */
    public static List<JsonObject> clicks(StubServer s) {
        return s.table("course.clicks", CopyOnWriteArrayList::new);
    }

    /** The source-wizard egg records the app saved, oldest first. */
    public static List<JsonObject> eggRecords(StubServer s) {
        return s.table("course.eggRecords", CopyOnWriteArrayList::new);
    }

    // ---- state ----

    private static List<Pack> catalogue(StubServer s) {
        return s.table("course.catalogue", CopyOnWriteArrayList::new);
    }

    private static Pack find(StubServer s, long packageId, long termId) {
        for (Pack p : catalogue(s)) {
            if (p.packageId == packageId && p.termId == termId) return p;
        }
        return null;
    }

    private static boolean paid(StubServer s, StubServer.Request r) {
        String token = r.header("authorization");
        return StartRoutes.account(s, token == null ? "" : token).buyStatus != 0;
    }

    private static int lessonCount(Pack p) {
        int n = 0;
        for (Chap c : p.chapters) n += c.lessons.size();
        return n;
    }

    private static int studied(Pack p) {
        int n = 0;
        for (Chap c : p.chapters) {
            for (Lesson l : c.lessons) {
                if (l.starNum > 0) n++;
            }
        }
        return n;
    }

    private static long longParam(StubServer.Request r, String name) {
        String v = r.query.get(name);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    private static int intParam(StubServer.Request r, String name, int dflt) {
        String v = r.query.get(name);
        return v == null || v.isEmpty() ? dflt : Integer.parseInt(v);
    }
}
