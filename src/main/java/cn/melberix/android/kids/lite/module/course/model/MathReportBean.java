/*
 * Plain mutable holder for a math report: an audio link, three int counters, course knowledge and
 * name strings and an avatar link, with a getter and setter per field. It has no Parcelable
 * support, validation or constructor logic, so unset strings stay null and counters stay 0.
 */
package cn.melberix.android.kids.lite.module.course.model;

public class MathReportBean {
    private String audioUrl;
    /**
     * The three counters are int and default to 0; nothing here rejects negatives or checks them
     * against each other.
     */
    private int countExercise;
    private int countStudyDate;
    private int countStudyTime;
    private String courseKnowledge;
    private String courseName;
    private String userAvatarUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getCountExercise() {
        return countExercise;
    }

    public int getCountStudyDate() {
        return countStudyDate;
    }

    public int getCountStudyTime() {
        return countStudyTime;
    }

    public String getCourseKnowledge() {
        return courseKnowledge;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCountExercise(int countExercise) {
        this.countExercise = countExercise;
    }

    public void setCountStudyDate(int countStudyDate) {
        this.countStudyDate = countStudyDate;
    }

    public void setCountStudyTime(int countStudyTime) {
        this.countStudyTime = countStudyTime;
    }

    public void setCourseKnowledge(String courseKnowledge) {
        this.courseKnowledge = courseKnowledge;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }
}
