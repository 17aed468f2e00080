/*
 * Holds one course detail click as plain String fields, with public getters and setters and a
 * toString that prints every field. The class only stores values and does no checks or conversion,
 * so each field keeps whatever was last set, including null.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class CourseDetailClickBean {

    /**
     * The step codes are the strings "0" through "6", not ints, so they must be compared with
     * equals. Nothing in this class ties them to a field or rejects other values.
     */
    public static final String PRE_STUDY = "0"; // 课前预习
    public static final String START_CLASS = "1"; // 开课仪式
    public static final String LIVE_MOVIE = "2"; // 直播视频
    public static final String CHALLENGE_TASK = "3"; // 挑战任务
    public static final String AFTER_CLASS_WORK = "4"; // 课后作业
    public static final String MOVIE_CARD = "5"; // 动画卡片
    public static final String STUDY_REPORT = "6"; // 学情报告

    /**
     * user_id
     */
    private String userId;

    /**
     * page
     */
    private String page;

    /**
     * element
     */
    private String element;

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
     * class_id
     */
    private String classId;

    /**
     * term_id
     */
    private String termId;

    /**
     * package_id
     */
    private String packageId;

    /**
     * Getters return the stored reference as is, so a field that was never set returns null.
     */
    public String getUserId() {
        return userId;
    }

    public String getPage() {
        return page;
    }

    public String getElement() {
        return element;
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

    public String getClassId() {
        return classId;
    }

    public String getTermId() {
        return termId;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Setters accept any value, including null or an empty string, without validation.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setElement(String element) {
        this.element = element;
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

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        // An unset field prints as the text null inside quotes, for example userId='null', because
        // string concatenation turns a null reference into "null".
        return "CourseDetailClickBean{" +
                "userId='" + userId + '\'' +
                ", page='" + page + '\'' +
                ", element='" + element + '\'' +
                ", courseId='" + courseId + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkName='" + linkName + '\'' +
                ", classId='" + classId + '\'' +
                ", termId='" + termId + '\'' +
                ", packageId='" + packageId + '\'' +
                '}';
    }
}
