/*
 * Holds one course detail visit as eight String fields with matching getters and setters, and has
 * no logic of its own.
 */
package cn.melberix.android.kids.lite.module.math.model;

/**
 * With no toString override, printing an instance gives the class name and hash code rather than
 * the field values.
 */
public class CourseDetailVisitBean {

    /**
     * user_id
     */
    private String userId;

    /**
     * page
     */
    private String page;

    /**
     * channel
     */
    private String channel;

    /**
     * page_from
     */
    private String pageFrom;

    /**
     * dur
     */
    private String dur;

    /**
     * term_id
     */
    private String termId;

    /**
     * package_id
     */
    private String packageId;

    /**
     * course_id
     */
    private String courseId;

    public String getUserId() {
        return userId;
    }

    public String getPage() {
        return page;
    }

    public String getChannel() {
        return channel;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    /**
     * dur is kept as text with no unit applied here, so callers format a number before setting it
     * and parse it after getting it.
     */
    public String getDur() {
        return dur;
    }

    public String getTermId() {
        return termId;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getCourseId() {
        return courseId;
    }

    /**
     * Every field starts as null and stays null until its setter runs.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
