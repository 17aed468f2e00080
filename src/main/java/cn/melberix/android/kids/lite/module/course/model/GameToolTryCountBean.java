/*
 * Plain mutable holder for course, level, term and user identifiers plus two long counters, with a
 * getter and setter per field and no validation or Parcelable support; each field stays null or 0
 * until it is set.
 */
package cn.melberix.android.kids.lite.module.course.model;

public class GameToolTryCountBean {

    private String courseId;

    private String level;

    private String termId;

    private String userId;

    /**
     * Both counters are long, so they can hold values past the int range; nothing here bounds them
     * or rejects negatives.
     */
    private long duration;

    private long tryCount;

    public String getCourseId() {
        return courseId;
    }

    public long getDuration() {
        return duration;
    }

    public String getLevel() {
        return level;
    }

    public String getTermId() {
        return termId;
    }

    public long getTryCount() {
        return tryCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTryCount(long tryCount) {
        this.tryCount = tryCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
