/*
 * Mutable holder for one course play-time record, filled through setters: user, term and course
 * ids, a course length, a link name and an element string. Time and course length are stored
 * exactly as given and are divided by 1000 only when read, so their getters return a truncated
 * quotient rather than the stored value.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class CoursePlayTimeBean {

    private long time;
    private long user_id;
    private long term_id;
    private long course_id;
    private long course_length;
    private String linkName;
    private String element;

    public CoursePlayTimeBean() {
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    /**
     * Integer division truncates toward zero, so a stored 1999 reads back as 1 and a stored 2500
     * as 2.
     */
    public long getTime() {
        return time / 1000;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCourse_id() {
        return course_id;
    }

    /**
     * Uses the same truncating division as getTime, so a set-then-get round trip changes the
     * value: 65000 becomes 65.
     */
    public long getCourse_length() {
        return course_length / 1000;
    }

    public long getUser_id() {
        return user_id;
    }

    public long getTerm_id() {
        return term_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public void setCourse_length(long course_length) {
        this.course_length = course_length;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setTerm_id(long term_id) {
        this.term_id = term_id;
    }

    /**
     * Prints the raw stored time and course_length rather than the divided getter values, and
     * leaves out element.
     */
    @Override
    public String toString() {
        return "CoursePlayTimeBean{" +
                "time=" + time +
                ", user_id=" + user_id +
                ", term_id=" + term_id +
                ", course_id=" + course_id +
                ", course_length=" + course_length +
                ", linkName='" + linkName + '\'' +
                '}';
    }

}
