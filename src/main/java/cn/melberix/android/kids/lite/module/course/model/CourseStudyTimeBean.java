/*
 * Holds a study-time record for one user, course package and course, plus three in-memory extras:
 * an upload flag and pause and resume times. It is Serializable rather than Parcelable, so Java
 * serialization writes every one of its fields, the extras included.
 */
package cn.melberix.android.kids.lite.module.course.model;

import java.io.Serializable;

public class CourseStudyTimeBean implements Serializable {
    private String userId;//用户Id
    private String termId;//课程包Id
    private String courseId;//课程Id
    private long studyTime;//学习时长

    //自定义字段，非数据库字段
    private boolean isUpload;//是否已经上传到报告中心
    /**
     * stopTime and resumeTime are stored as given. This class does no arithmetic with them and
     * never adds them into studyTime.
     */
    private long stopTime;//暂停时间
    private long resumeTime;//恢复时间


    public long getResumeTime() {
        return resumeTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public String getTermId() {
        return termId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Only the four record fields appear in this text; isUpload, stopTime and resumeTime are
        // left out.
        return "CourseStudyTimeBean{" +
                "userId='" + userId + '\'' +
                ", termId='" + termId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", studyTime=" + studyTime +
                '}';
    }
}
