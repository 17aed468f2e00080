/*
 * Realm table describing one downloadable resource of a math course. It is keyed by its local
 * path, so one math_course_id can span many rows. The getters and setters wrap the public fields
 * directly. The copy method rebuilds the object through them.
 */
package cn.melberix.android.kids.lite.db.table;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class MathCourseResDB extends RealmObject implements RealmClone<MathCourseResDB> {

    public String math_course_id;
    public String link;
    /**
     * The path is the unique key, so two rows can never point to the same file, while link and md5
     * may repeat.
     */
    @PrimaryKey
    public String path;
    public int size;
    public String md5;

    public MathCourseResDB() {
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMath_course_id() {
        return math_course_id;
    }

    public void setMath_course_id(String math_course_id) {
        this.math_course_id = math_course_id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Goes through the accessors rather than the fields, yet copies the same five values; the
     * result is a new unmanaged object.
     */
    @Override
    public MathCourseResDB clone(MathCourseResDB that) {
        MathCourseResDB thiz = new MathCourseResDB();
        thiz.setMath_course_id(that.getMath_course_id());
        thiz.setLink(that.getLink());
        thiz.setPath(that.getPath());
        thiz.setSize(that.getSize());
        thiz.setMd5(that.getMd5());
        return thiz;
    }
}
