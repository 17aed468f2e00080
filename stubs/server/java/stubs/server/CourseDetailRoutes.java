/*
 * Stand-in endpoints of the app's server for one lesson's links (CourseActivity /
 * CourseActivityOld, the preview, the video sign, the teacher's comment, the study report). Lessons are the
 * ones of CourseRoutes' catalogue (same table). Per lesson it keeps in memory whether the preview was read
 * (POST app/courses/prepare), whether the lesson was finished (POST app/study/complete), the work's review
 * (set by a test as the teacher), the sign videos, and the lesson's make (its attribute, whether it has the
 * real-video and challenge links: a plain coding lesson unless a test sets them). Every link stays locked
 * unless the caller bought (StartRoutes.account(token).buyStatus, set only by a test's own call); the lesson
 * opens after the preview, the work and the report after the lesson, the video sign after the work was
 * reviewed.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CourseDetailRoutes {

    private CourseDetailRoutes() {
    }

    /** What the server knows of one lesson for one learner. */
    public static final class LessonState {
        public final long courseId;
        public volatile boolean prepared;
        public volatile boolean finished;
        /** NOT_SUBMIT, UNREVIEW, PASS, NOT_PASS or NOT_PASS_AGAIN_REVIEW. */
        public volatile String reviewState = "NOT_SUBMIT";
        public volatile String comment = "";
        public volatile String teacherName = "";
        public volatile String workBcmUrl = "";
        /** UNUPLOAD, UNCHECK or CHECKED. */
        public volatile String videoCheckStatus = "UNUPLOAD";
        /** NORMAL, FREE or VIDEO (a video lesson: its class is a teaching video). */
        public volatile String attribute = "NORMAL";
        /** Whether the lesson has the real-video and the challenge links. */
        public volatile boolean realVideo;
        public volatile boolean challenge;
        public final List<Map<String, Object>> videos = new CopyOnWriteArrayList<>();

        LessonState(long courseId) {
            this.courseId = courseId;
        }

        long workId() {
            return courseId * 100 + 1;
        }
    }

    public static void register(StubServer s) {
        s.on("GET", "/app/courses/detail/source/wizard/v4", r -> {
            long courseId = longParam(r, "courseId");
            CourseRoutes.Lesson lesson = lesson(s, courseId);
            if (lesson == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
            return detail(s, lesson, longParam(r, "termId"), paid(s, r));
        });
        s.on("POST", "/app/courses/prepare", r -> {
            long courseId = longParam(r, "courseId");
            if (lesson(s, courseId) == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
            state(s, courseId).prepared = true;
            prepares(s).add(courseId);
            return "";
        });
        s.on("POST", "/app/study/complete", r -> {
            JsonObject body = r.json();
            long courseId = body.has("course_id") ? body.get("course_id").getAsLong() : 0;
            if (lesson(s, courseId) == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
            if (!paid(s, r)) return new StubServer.Reply(403, StubServer.error("not bought"));
            state(s, courseId).finished = true;
            return "";
        });
        s.on("GET", "/app/courses/([0-9]+)/bcm", r -> {
            long workId = Long.parseLong(r.group(1));
            for (LessonState st : states(s).values()) {
                if (st.workId() == workId && !st.workBcmUrl.isEmpty()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bcm_url", st.workBcmUrl);
                    return m;
                }
            }
            return new StubServer.Reply(404, StubServer.error("no work " + workId));
        });
        // The study report page the app opens (StudyReportActivity2): the lesson and what was done in it.
        s.on("GET", "/report/([0-9]+)\\.html", r -> {
            long courseId = Long.parseLong(r.group(1));
            CourseRoutes.Lesson lesson = lesson(s, courseId);
            if (lesson == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
            LessonState st = state(s, courseId);
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + lesson.name + "</title></head><body>"
                    + "<h1>" + lesson.name + "</h1><p>" + (st.finished ? "FINISH_CLASS" : "UNATTEND_CLASS") + "</p>"
                    + "<p>" + st.reviewState + "</p></body></html>";
        });
        s.on("GET", "/app/courses/detail/video/work/v4", r -> {
            long courseId = longParam(r, "courseId");
            CourseRoutes.Lesson lesson = lesson(s, courseId);
            if (lesson == null) return new StubServer.Reply(404, StubServer.error("no course " + courseId));
            if (!paid(s, r)) return new StubServer.Reply(403, StubServer.error("not bought"));
            LessonState st = state(s, courseId);
            String base = "http://127.0.0.1:" + s.port();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("wasUpload", !st.videos.isEmpty());
            m.put("courseNames", lesson.name);
            m.put("uploadVideoAddress", base + "/cdn/sign/" + courseId + "/upload.mp4");
            m.put("videoRecordingGuideAddress", base + "/cdn/sign/" + courseId + "/guide.mp4");
            m.put("videoPlaceholder", "");
            m.put("videoRecordingGuidePlaceholder", "");
            m.put("videos", new ArrayList<>(st.videos));
            return m;
        });
    }

    // ---- what tests call ----

    /** The lesson's state as the server keeps it (made on first use). */
    public static LessonState state(StubServer s, long courseId) {
        return states(s).computeIfAbsent(courseId, LessonState::new);
    }

    /** The teacher reviews the submitted work: the work's review state, comment and teacher. */
    public static void review(StubServer s, long courseId, String reviewState, String comment, String teacher,
                              String workBcmUrl) {
        LessonState st = state(s, courseId);
        st.reviewState = reviewState;
        st.comment = comment;
        st.teacherName = teacher;
        st.workBcmUrl = workBcmUrl;
    }

    /** The learner uploads a sign video (from the upload page the app's QR code opens): waiting for a check. */
    public static void uploadSignVideo(StubServer s, long courseId, String videoUrl) {
        LessonState st = state(s, courseId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("videoUrl", videoUrl);
        v.put("teacherName", st.teacherName);
        v.put("teacherAvatar", "");
        v.put("checkStatus", "UNCHECK");
        v.put("comment", "");
        v.put("videoVoices", new ArrayList<>());
        st.videos.add(v);
        st.videoCheckStatus = "UNCHECK";
    }

    /** The teacher checks the uploaded sign videos and comments on them. */
    public static void checkSignVideos(StubServer s, long courseId, String comment) {
        LessonState st = state(s, courseId);
        for (Map<String, Object> v : st.videos) {
            v.put("checkStatus", "CHECKED");
            v.put("comment", comment);
        }
        if (!st.videos.isEmpty()) st.videoCheckStatus = "CHECKED";
    }

    /** The lessons whose preview the app reported read (POST app/courses/prepare), oldest first. */
    public static List<Long> prepares(StubServer s) {
        return s.table("course.prepares", CopyOnWriteArrayList::new);
    }

    // ---- the lesson detail ----

    private static Map<String, Object> detail(StubServer s, CourseRoutes.Lesson lesson, long termId, boolean paid) {
        LessonState st = state(s, lesson.courseId);
        String base = "http://127.0.0.1:" + s.port();
        boolean reviewed = !"NOT_SUBMIT".equals(st.reviewState);

        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("wasDisplayPreview", true);
        List<String> pages = new ArrayList<>();
        pages.add(base + "/cdn/preview/" + lesson.courseId + "/1.png");
        pages.add(base + "/cdn/preview/" + lesson.courseId + "/2.png");
        preview.put("prepareUrls", pages);
        preview.put("userPrepareStatus", st.prepared ? "FINISH_PREPARE" : "UNPREPARE");
        preview.put("wasUnlock", paid);
        preview.put("sourceWizard", wizard());

        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", lesson.courseId);
        course.put("bcmUrl", base + "/cdn/course/" + lesson.courseId + ".bcm");
        course.put("termId", termId);
        course.put("name", lesson.name);
        course.put("videoUrl", base + "/cdn/course/" + lesson.courseId + ".mp4");
        course.put("userCourseStatus", st.finished ? "FINISH_CLASS" : "UNATTEND_CLASS");
        course.put("previewUrl", base + "/cdn/preview/" + lesson.courseId + "/1.png");
        course.put("attribute", st.attribute);
        course.put("wasDisplayCourse", true);
        course.put("questions", new ArrayList<>());
        course.put("wasUnlock", paid && st.prepared);
        course.put("sourceWizard", wizard());
        course.put("linkName", "class");

        Map<String, Object> work = new LinkedHashMap<>();
        work.put("id", st.workId());
        work.put("reviewState", st.reviewState);
        work.put("workUrl", st.workBcmUrl);
        work.put("comment", st.comment);
        work.put("teacherName", st.teacherName);
        work.put("teacherAvatar", "");
        work.put("wasDisplayWork", true);
        work.put("wasUnlock", paid && (st.finished || reviewed));
        work.put("sourceWizard", wizard());

        Map<String, Object> videoWork = new LinkedHashMap<>();
        videoWork.put("periodId", lesson.courseId);
        videoWork.put("wasDisplayVideoWork", true);
        videoWork.put("wasUnlock", paid && reviewed);
        videoWork.put("wasViewVideoWorkComment", false);
        videoWork.put("checkStatus", st.videoCheckStatus);
        videoWork.put("wasStar", false);
        videoWork.put("sourceWizard", wizard());

        Map<String, Object> report = new LinkedHashMap<>();
        report.put("url", base + "/report/" + lesson.courseId + ".html");
        report.put("wasDisplayStudyReport", true);
        report.put("wasUnlock", paid && st.finished);
        report.put("sourceWizard", wizard());

        Map<String, Object> realVideo = new LinkedHashMap<>();
        realVideo.put("linkName", "video");
        realVideo.put("videoUrl", base + "/cdn/course/" + lesson.courseId + "-real.mp4");
        realVideo.put("attribute", st.attribute);
        realVideo.put("wasDisplay", st.realVideo);
        realVideo.put("wasUnlock", paid && st.finished);

        Map<String, Object> challenge = new LinkedHashMap<>();
        challenge.put("linkName", "challenge");
        challenge.put("bcmUrl", base + "/cdn/course/" + lesson.courseId + "-challenge.bcm");
        challenge.put("videoUrl", "");
        challenge.put("attribute", st.attribute);
        challenge.put("wasDisplay", st.challenge);
        challenge.put("wasUnlock", paid && st.finished);

        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course", course);
        m.put("work", work);
        m.put("videoWork", videoWork);
        m.put("preview", preview);
        m.put("studyReport", report);
        m.put("realVideo", realVideo);
        m.put("challengeTask", challenge);
        return m;
    }

    private static Map<String, Object> wizard() {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("awardType", 0);
        w.put("awardAmount", 0);
        w.put("wasSent", false);
        w.put("imgUrl", "");
        w.put("configId", 0);
        return w;
    }

    // ---- state ----

    private static Map<Long, LessonState> states(StubServer s) {
        return s.table("course.lessonStates", ConcurrentHashMap::new);
    }

    /** The lesson of CourseRoutes' catalogue with this id, or null. */
    private static CourseRoutes.Lesson lesson(StubServer s, long courseId) {
        List<CourseRoutes.Pack> catalogue = s.table("course.catalogue", CopyOnWriteArrayList::new);
        for (CourseRoutes.Pack p : catalogue) {
            for (CourseRoutes.Chap c : p.chapters) {
                for (CourseRoutes.Lesson l : c.lessons) {
                    if (l.courseId == courseId) return l;
                }
            }
        }
        return null;
    }

    private static boolean paid(StubServer s, StubServer.Request r) {
        String token = r.header("authorization");
        return StartRoutes.account(s, token == null ? "" : token).buyStatus != 0;
    }

    private static long longParam(StubServer.Request r, String name) {
        String v = r.query.get(name);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }
}
