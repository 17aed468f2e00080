/*
 * Mutable holder for one operation timing record: user, term and course ids, a link name, an
 * element string and an integer play percent. Only time is transformed, being divided by 1000 on
 * read. playPercent is stored and returned unchanged, with no range enforced.
 */
package cn.melberix.android.kids.lite.module.ide.data;

public class OperationTimeBean {

    private long time;
    private long user_id;
    private long term_id;
    private long course_id;
    private String linkName;
    private String element;
    private int playPercent;


    public OperationTimeBean() {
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

    public int getPlayPercent() {
        return playPercent;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setPlayPercent(int playPercent) {
        this.playPercent = playPercent;
    }

    /**
     * Truncating division of the stored value, so setTime(2500) reads back as 2 and any stored
     * value below 1000 reads back as 0.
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


    public long getUser_id() {
        return user_id;
    }

    public long getTerm_id() {
        return term_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }


    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public void setTerm_id(long term_id) {
        this.term_id = term_id;
    }

}
