/*
 * Holds the details of one failed download as seven String fields, with getters, setters and a
 * toString that lists them all in declaration order.
 */
package cn.melberix.android.kids.lite.module.math.model;

public class DownloadFailBean {

    /**
     * user_id
     */
    private String userId;

    /**
     * error_reason
     */
    private String errorReason;

    /**
     * package_id
     */
    private String packageId;

    /**
     * package_name
     */
    private String packageName;

    /**
     * term_id
     */
    private String termId;

    /**
     * course_name
     */
    private String courseName;

    /**
     * course_id
     */
    private String courseId;

    /**
     * Each getter returns exactly what the matching setter last stored, or null if that setter was
     * never called.
     */
    public String getUserId() {
        return userId;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Both a name and an id are kept for the package and the course, and the class does not check
     * that they match.
     */
    public String getPackageName() {
        return packageName;
    }

    public String getTermId() {
        return termId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * errorReason is free text, and whatever the caller passes, including null or an empty string,
     * is stored unchanged.
     */
    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    @Override
    public String toString() {
        // Values go in single quotes with no escaping, so a reason that contains a quote or a
        // newline appears raw in the output.
        return "DownloadFailBean{" +
                "userId='" + userId + '\'' +
                ", errorReason='" + errorReason + '\'' +
                ", packageId='" + packageId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", termId='" + termId + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseId='" + courseId + '\'' +
                '}';
    }
}
