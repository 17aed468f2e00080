/*
 * Holds one click on a math step as thirteen String fields covering user, channel, page, element,
 * term, package, course, link and step. It also has getters, setters and a full toString. Nothing
 * here is computed or validated, so each value is held as set and is null if never set.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class MathStepClickBean {

    /**
     * user_id
     */
    private String userId;

    /**
     * channel
     */
    private String channel;

    /**
     * page
     */
    private String page;

    /**
     * element
     */
    private String element;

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
     * Getter and setter names match the fields one to one, so bean tools see the same property
     * names as the fields.
     */
    public String getUserId() {
        return userId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPage() {
        return page;
    }

    public String getElement() {
        return element;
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
     * Both linkId and linkName are stored, and nothing ties one to the other.
     */
    public String getLinkId() {
        return linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    /**
     * isComplete is a String rather than a boolean, so any text is accepted and callers decide
     * which values count as complete.
     */
    public String getIsComplete() {
        return isComplete;
    }

    public String getStepId() {
        return stepId;
    }

    /**
     * stepType is free text as well, and this class defines no set of allowed types.
     */
    public String getStepType() {
        return stepType;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Setters overwrite without checks, so an instance reused for a second click keeps any field
     * that is not set again.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setElement(String element) {
        this.element = element;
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

    @Override
    public String toString() {
        // Fields print in declaration order, each quoted. A null field prints as 'null', which
        // looks the same as the stored text "null".
        return "MathStepClickBean{" +
                "userId='" + userId + '\'' +
                ", channel='" + channel + '\'' +
                ", page='" + page + '\'' +
                ", element='" + element + '\'' +
                ", termId='" + termId + '\'' +
                ", packageId='" + packageId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkName='" + linkName + '\'' +
                ", isComplete='" + isComplete + '\'' +
                ", stepId='" + stepId + '\'' +
                ", stepType='" + stepType + '\'' +
                ", stepName='" + stepName + '\'' +
                '}';
    }
}
