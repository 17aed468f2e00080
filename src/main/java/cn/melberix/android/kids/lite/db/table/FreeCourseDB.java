/*
 * Realm table of free-course entries keyed by course id, with two work URLs, an online work id, a
 * term id and a study flag. The copy method returns a new unmanaged object holding the same six
 * values.
 */
package cn.melberix.android.kids.lite.db.table;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;

public class FreeCourseDB extends RealmObject implements RealmClone<FreeCourseDB> {

    public String work_bcm_url;
    public String work_preview_url;
    /**
     * Starts false, so a new course counts as not yet studied.
     */
    public boolean study_status = false;
    public String work_id_online;
    public String term_id;
    @PrimaryKey
    public String course_id;

    public FreeCourseDB() {
    }

    /**
     * Copies all six fields from the argument, including the key; a null argument throws
     * NullPointerException.
     */
    @Override
    public FreeCourseDB clone(FreeCourseDB that) {
        FreeCourseDB thiz = new FreeCourseDB();
        thiz.work_bcm_url = that.work_bcm_url;
        thiz.work_preview_url = that.work_preview_url;
        thiz.study_status = that.study_status;
        thiz.work_id_online = that.work_id_online;
        thiz.term_id = that.term_id;
        thiz.course_id = that.course_id;
        return thiz;
    }
}
