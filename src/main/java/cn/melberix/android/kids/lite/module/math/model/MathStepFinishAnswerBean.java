/*
 * Holds answer data for one math step as fifteen String fields whose names mix snake_case and
 * camelCase. Several accessors are named unlike their fields: answer count maps to tryCount,
 * answer time to duration, first interactive time to latencyInteract, and isObjective to
 * objective. Code that reads fields by name, such as toString or reflection, sees the field names,
 * while getter-based code sees the accessor names.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class MathStepFinishAnswerBean {

    /**
     * user_id
     */
    private String user_id;

    /**
     * objective
     */
    private String objective;

    /**
     * duration
     */
    private String duration;

    /**
     * try_count
     */
    private String tryCount;

    /**
     * latency_interact
     */
    private String latencyInteract;

    /**
     * term_id
     */
    private String term_id;

    /**
     * package_id
     */
    private String package_id;

    /**
     * course_id
     */
    private String course_id;

    /**
     * link_id
     */
    private String link_id;

    /**
     * link_name
     */
    private String link_name;

    /**
     * is_complete
     */
    private String is_complete;

    /**
     * step_id
     */
    private String step_id;

    /**
     * step_type
     */
    private String step_type;

    /**
     * step_name
     */
    private String step_name;

    /**
     * page is declared last but printed first by toString.
     */
    private String page;

    /**
     * Returns tryCount. ReflectFieldSetter.setField fails with the name answerCount because no
     * such field exists. It also fails with tryCount because that field is a String and cannot
     * take an int.
     */
    public String getAnswerCount() {
        return tryCount;
    }

    public String getAnswerTime() {
        return duration;
    }

    public String getCourseId() {
        return course_id;
    }

    public String getFirstInteractiveTime() {
        return latencyInteract;
    }

    public String getIsComplete() {
        return is_complete;
    }

    /**
     * The getter is named isObjective, but the field is objective and holds text, not a boolean.
     */
    public String getIsObjective() {
        return objective;
    }

    public String getLinkId() {
        return link_id;
    }

    public String getLinkName() {
        return link_name;
    }

    public String getPackageId() {
        return package_id;
    }

    public String getStepId() {
        return step_id;
    }

    public String getStepName() {
        return step_name;
    }

    public String getStepType() {
        return step_type;
    }

    public String getTermId() {
        return term_id;
    }

    public String getUserId() {
        return user_id;
    }

    /**
     * Stores the count as text with no number check, so any string or null is kept.
     */
    public void setAnswerCount(String answerCount) {
        this.tryCount = answerCount;
    }

    public void setAnswerTime(String answerTime) {
        this.duration = answerTime;
    }

    public void setCourseId(String courseId) {
        this.course_id = courseId;
    }

    /**
     * Writes latencyInteract, and because the setter and field names differ, search for both when
     * renaming.
     */
    public void setFirstInteractiveTime(String firstInteractiveTime) {
        this.latencyInteract = firstInteractiveTime;
    }

    public void setIsComplete(String isComplete) {
        this.is_complete = isComplete;
    }

    public void setIsObjective(String isObjective) {
        this.objective = isObjective;
    }

    public void setLinkId(String linkId) {
        this.link_id = linkId;
    }

    public void setLinkName(String linkName) {
        this.link_name = linkName;
    }

    public void setPackageId(String packageId) {
        this.package_id = packageId;
    }

    public void setStepId(String stepId) {
        this.step_id = stepId;
    }

    public void setStepName(String stepName) {
        this.step_name = stepName;
    }

    public void setStepType(String stepType) {
        this.step_type = stepType;
    }

    public void setTermId(String termId) {
        this.term_id = termId;
    }

    /**
     * Setters in this class store values unchecked, null included.
     */
    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String toString() {
        // Prints the raw field names, so after setAnswerCount("3") the output shows tryCount='3'
        // rather than answerCount.
        return "MathStepFinishAnswerBean{" +
                "page='" + page + '\'' +
                ", user_id='" + user_id + '\'' +
                ", objective='" + objective + '\'' +
                ", duration='" + duration + '\'' +
                ", tryCount='" + tryCount + '\'' +
                ", latencyInteract='" + latencyInteract + '\'' +
                ", term_id='" + term_id + '\'' +
                ", package_id='" + package_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", link_id='" + link_id + '\'' +
                ", link_name='" + link_name + '\'' +
                ", is_complete='" + is_complete + '\'' +
                ", step_id='" + step_id + '\'' +
                ", step_type='" + step_type + '\'' +
                ", step_name='" + step_name + '\'' +
                '}';
    }
}
