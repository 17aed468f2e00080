/*
 * Holds a math step record that carries the step's term, package, course, link and step fields,
 * plus the id, name and type of a next step, with several flags stored as text. A boolean loading
 * flag and a long start time are the only fields that are not Strings. They are also the only ones
 * whose defaults are not null, starting at false and 0. The class computes nothing from them, and
 * dur is set separately rather than derived from startTime.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class MathStepExchangeBean {

    /**
     * user_id
     */
    private String userId;

    /**
     * page
     */
    private String page;

    /**
     * is_force
     */
    private String isForce;

    /**
     * is_progressbar
     */
    private String isProgressbar;

    /**
     * dur
     */
    private String dur;

    /**
     * next_step_name
     */
    private String nextStepName;

    /**
     * next_step_id
     */
    private String nextStepId;

    /**
     * next_step_type
     */
    private String nextStepType;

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

    /**
     * link_id
     */
    private String linkId;

    /**
     * link_name
     */
    private String linkName;

    /**
     * is_complete
     */
    private String isComplete;

    /**
     * step_id
     */
    private String stepId;

    /**
     * step_type
     */
    private String stepType;

    /**
     * step_name
     */
    private String stepName;

    /**
     * 是否是加载
     */
    private boolean isLoading;
    /**
     * 开始时间
     */
    private long startTime;

    public String getUserId() {
        return userId;
    }

    public String getPage() {
        return page;
    }

    /**
     * isForce and isProgressbar are Strings, not booleans, so any text is accepted and callers
     * interpret it.
     */
    public String getIsForce() {
        return isForce;
    }

    public String getIsProgressbar() {
        return isProgressbar;
    }

    public String getDur() {
        return dur;
    }

    public String getNextStepName() {
        return nextStepName;
    }

    public String getNextStepId() {
        return nextStepId;
    }

    public String getNextStepType() {
        return nextStepType;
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

    public String getLinkId() {
        return linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getStepId() {
        return stepId;
    }

    public String getStepType() {
        return stepType;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * The getter is isLoading() and the setter is setLoading(), so JavaBeans-style tools see a
     * property named loading, not isLoading.
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Setters store values unchecked, so a reused instance keeps every field that is not set
     * again, including the loading flag and the start time.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public void setIsProgressbar(String isProgressbar) {
        this.isProgressbar = isProgressbar;
    }

    /**
     * dur is text and has no link to startTime inside this class, so keeping the two consistent is
     * up to the caller.
     */
    public void setDur(String dur) {
        this.dur = dur;
    }

    public void setNextStepName(String nextStepName) {
        this.nextStepName = nextStepName;
    }

    /**
     * The next-step fields are independent of stepId, stepName and stepType, and nothing checks
     * that they differ.
     */
    public void setNextStepId(String nextStepId) {
        this.nextStepId = nextStepId;
    }

    public void setNextStepType(String nextStepType) {
        this.nextStepType = nextStepType;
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

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    /**
     * The parameter is named loading, so assigning isLoading needs no this. qualifier.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * No unit is fixed for startTime here and the value is stored as given. A 0 reads as never set
     * only if callers never store 0 themselves.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        // page prints before userId even though userId is declared first. String fields are
        // quoted, while isLoading and startTime print bare, for example isLoading=false,
        // startTime=0 on a fresh instance.
        return "MathStepExchangeBean{" +
                "page='" + page + '\'' +
                ", userId='" + userId + '\'' +
                ", isForce='" + isForce + '\'' +
                ", isProgressbar='" + isProgressbar + '\'' +
                ", dur='" + dur + '\'' +
                ", nextStepName='" + nextStepName + '\'' +
                ", nextStepId='" + nextStepId + '\'' +
                ", nextStepType='" + nextStepType + '\'' +
                ", termId='" + termId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkName='" + linkName + '\'' +
                ", isComplete='" + isComplete + '\'' +
                ", stepId='" + stepId + '\'' +
                ", stepType='" + stepType + '\'' +
                ", stepName='" + stepName + '\'' +
                ", isLoading=" + isLoading +
                ", startTime=" + startTime +
                '}';
    }
}
