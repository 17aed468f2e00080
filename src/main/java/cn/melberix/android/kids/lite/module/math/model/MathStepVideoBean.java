/*
 * Holds twenty text fields that, by their names and comments, record one interaction with a page
 * element during a step of a math course, with plain getters, setters and a readable toString. No
 * method reads one field to set another or checks any value, so fields can be filled in any order.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class MathStepVideoBean {
    /**
     * Every field is a String, even flags, timestamps and durations, so callers must agree on the
     * text format; nothing here parses or checks it.
     */
    private String userId;
    //渠道
    private String channel;
    //页面
    private String page;
    //页面元素
    private String element;
    /**
     * 交互方式
     */
    private String interactiveType;
    //页面元素前后状态是否有变化
    private String isStatusChange;
    //页面元素交互前状态
    private String statusBefore;
    //页面元素交互后状态
    private String statusAfter;
    //交互前该页面时间戳
    private String timeBefore;
    //交互后时间戳
    private String timeAfter;
    //该页面总停留时长
    private String totalTime;
    /**
     * No setter links termId, packageId, courseId, linkId and stepId; each is set on its own, so
     * the bean can hold ids that do not belong together.
     */
    private String termId;
    //package id
    private String packageId;
    //课程 id
    private String courseId;
    //该关卡ID
    private String linkId;
    //该关卡名称
    private String linkName;
    //该关卡是否完成
    private String isComplete;
    //该步骤id
    private String stepId;
    //该步骤type
    private String stepType;
    //该步骤名称
    private String stepName;

    /**
     * Each getter returns the stored reference as it is, or null if its setter was never called,
     * since no constructor or initializer gives a default.
     */
    public String getChannel() {
        return channel;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getElement() {
        return element;
    }

    public String getInteractiveType() {
        return interactiveType;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsStatusChange() {
        return isStatusChange;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPage() {
        return page;
    }

    public String getStatusAfter() {
        return statusAfter;
    }

    public String getStatusBefore() {
        return statusBefore;
    }

    public String getStepId() {
        return stepId;
    }

    public String getStepName() {
        return stepName;
    }

    public String getStepType() {
        return stepType;
    }

    public String getTermId() {
        return termId;
    }

    public String getTimeAfter() {
        return timeAfter;
    }

    public String getTimeBefore() {
        return timeBefore;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Each setter replaces one field with no checks, so null, empty or duplicate values are all
     * kept as given.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setInteractiveType(String interactiveType) {
        this.interactiveType = interactiveType;
    }

    /**
     * The value is kept as text rather than a boolean, so its form, such as "true" or "1", is
     * whatever the caller passes.
     */
    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsStatusChange(String isStatusChange) {
        this.isStatusChange = isStatusChange;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setStatusAfter(String statusAfter) {
        this.statusAfter = statusAfter;
    }

    public void setStatusBefore(String statusBefore) {
        this.statusBefore = statusBefore;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public void setStepType(String stepType) {
        this.stepType = stepType;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTimeAfter(String timeAfter) {
        this.timeAfter = timeAfter;
    }

    public void setTimeBefore(String timeBefore) {
        this.timeBefore = timeBefore;
    }

    /**
     * The total is kept as given and is not worked out from timeBefore and timeAfter here, so it
     * can disagree with them.
     */
    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * With no equals or hashCode override, two beans holding the same values still compare
     * unequal.
     */
    @Override
    public String toString() {
        // Lists all twenty fields in declaration order, each in single quotes; a null field prints
        // as 'null', the same as the text "null". Example: a new bean with only setUserId("7")
        // called prints userId='7', channel='null', and so on through stepName='null'.
        return "MathStepVideoBean{" +
                "userId='" + userId + '\'' +
                ", channel='" + channel + '\'' +
                ", page='" + page + '\'' +
                ", element='" + element + '\'' +
                ", interactiveType='" + interactiveType + '\'' +
                ", isStatusChange='" + isStatusChange + '\'' +
                ", statusBefore='" + statusBefore + '\'' +
                ", statusAfter='" + statusAfter + '\'' +
                ", timeBefore='" + timeBefore + '\'' +
                ", timeAfter='" + timeAfter + '\'' +
                ", totalTime='" + totalTime + '\'' +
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
