/*
 * Realm model for one saved work that can also travel between Android components as a Parcelable
 * and be copied field by field. Every persisted field is reached through a realmGet$/realmSet$
 * pair from the Realm proxy interface, and in this class those pairs read and write the public
 * fields directly. The Parcel constructor, writeToParcel and clone all walk the same sixteen
 * fields in the same order. The RealmMigrate steps add several of these fields version by version,
 * so a new field has to be added in all of these places.
 */
package cn.melberix.android.kids.lite.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import cn.melberix.android.kids.lite.db.clone.RealmClone;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.cn_melberix_android_kids_lite_db_table_WorksRBRealmProxyInterface;

public class WorksRB extends RealmObject implements RealmClone<WorksRB>, Parcelable, cn_melberix_android_kids_lite_db_table_WorksRBRealmProxyInterface {
    /**
     * Values for openType. LOCAL is the value every new instance starts with.
     */
    public static int LOCAL = 1;
    public static int CLOUD = 2;
    public static int ASK = 3;

    /**
     * Rebuilds instances through the Parcel constructor, so the read order there must mirror
     * writeToParcel.
     */
    public static final Parcelable.Creator<WorksRB> CREATOR = new Creator<WorksRB>() {
        public WorksRB createFromParcel(Parcel source) {
            return new WorksRB(source);
        }

        public WorksRB[] newArray(int size) {
            return new WorksRB[size];
        }
    };

    /**
     * Primary key: stored rows are identified by this string, so it must be unique across works.
     */
    @PrimaryKey
    public String id;

    public long create_time;
    public long update_time;

    /**
     * A nonzero video_course_id marks the work as belonging to a course; see isCourseWork.
     */
    public long video_course_id;
    public long video_course_order;
    public long video_course_package_id;
    public String video_course_package_type;

    public String video_course_title;

    public long author;
    public String bcm_url;

    public long cloud_work_id;                 // cloud work id
    public String course_step_id;              // step id
    public String course_link_id;              // link id
    public String preview_url;
    public String course_term_id;              // term id

    /**
     * Added by the version-5 migration step; both constructors start it at 0.
     */
    public int tool_type;

    /**
     * openType and anotherWork are neither parcelled nor cloned. A copy made either way comes back
     * with openType at LOCAL, from this initializer, and anotherWork null.
     */
    public int openType = LOCAL;

    public WorksRB anotherWork;

    public WorksRB() {
        realmSet$tool_type(0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, the two timestamps, the
     * course fields, author, bcm_url, the cloud and step fields, then tool_type. Reordering one
     * side without the other shifts every later value into the wrong field, for example reading a
     * long where a String was written.
     */
    protected WorksRB(Parcel in) {
        realmSet$tool_type(0);

        realmSet$id(in.readString());
        realmSet$create_time(in.readLong());
        realmSet$update_time(in.readLong());
        realmSet$video_course_id(in.readLong());
        realmSet$video_course_order(in.readLong());
        realmSet$video_course_package_id(in.readLong());
        realmSet$video_course_package_type(in.readString());
        realmSet$video_course_title(in.readString());

        realmSet$author(in.readLong());
        realmSet$bcm_url(in.readString());

        realmSet$cloud_work_id(in.readLong());
        realmSet$course_step_id(in.readString());
        realmSet$course_link_id(in.readString());
        realmSet$preview_url(in.readString());
        realmSet$course_term_id(in.readString());

        realmSet$tool_type(in.readInt());
    }

    /**
     * Nothing special such as a file descriptor is written, so the flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True whenever video_course_id is anything but 0. A fresh instance holds the default 0, so it
     * counts as not a course work.
     */
    public boolean isCourseWork(){
        return this.realmGet$video_course_id() != 0;
    }

    /**
     * Lists the persisted fields through the getters; openType and anotherWork are left out.
     */
    @Override
    public String toString() {
        return "WorksRB{" +
                "id='" + realmGet$id() + '\'' +
                ", create_time=" + realmGet$create_time() +
                ", update_time=" + realmGet$update_time() +
                ", video_course_id=" + realmGet$video_course_id() +
                ", video_course_order=" + realmGet$video_course_order() +
                ", video_course_package_id=" + realmGet$video_course_package_id() +
                ", video_course_package_type='" + realmGet$video_course_package_type() + '\'' +
                ", video_course_title='" + realmGet$video_course_title() + '\'' +
                ", author=" + realmGet$author() +
                ", bcm_url='" + realmGet$bcm_url() + '\'' +
                ", cloud_work_id=" + realmGet$cloud_work_id() +
                ", course_step_id='" + realmGet$course_step_id() + '\'' +
                ", course_link_id='" + realmGet$course_link_id() + '\'' +
                ", preview_url='" + realmGet$preview_url() + '\'' +
                ", course_term_id='" + realmGet$course_term_id() + '\'' +
                ", tool_type='" + realmGet$tool_type() + '\'' +
                '}';
    }

    /**
     * Writes the sixteen persisted fields through the getters. The Parcel constructor depends on
     * this exact order, and flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$id());
        dest.writeLong(realmGet$create_time());
        dest.writeLong(realmGet$update_time());
        dest.writeLong(realmGet$video_course_id());
        dest.writeLong(realmGet$video_course_order());
        dest.writeLong(realmGet$video_course_package_id());
        dest.writeString(realmGet$video_course_package_type());
        dest.writeString(realmGet$video_course_title());

        dest.writeLong(realmGet$author());
        dest.writeString(realmGet$bcm_url());

        dest.writeLong(realmGet$cloud_work_id());
        dest.writeString(realmGet$course_step_id());
        dest.writeString(realmGet$course_link_id());
        dest.writeString(realmGet$preview_url());
        dest.writeString(realmGet$course_term_id());

        dest.writeInt(realmGet$tool_type());
    }

    /**
     * Builds a new WorksRB from src and never reads this instance, so any WorksRB can serve as the
     * receiver, including src itself. The result is a plain object created by the constructor,
     * with openType at LOCAL and anotherWork null.
     */
    @Override
    public WorksRB clone(WorksRB src) {
        WorksRB dst = new WorksRB();
        dst.realmSet$id(src.realmGet$id());
        dst.realmSet$create_time(src.realmGet$create_time());
        dst.realmSet$update_time(src.realmGet$update_time());
        dst.realmSet$video_course_id(src.realmGet$video_course_id());
        dst.realmSet$video_course_order(src.realmGet$video_course_order());
        dst.realmSet$video_course_package_id(src.realmGet$video_course_package_id());
        dst.realmSet$video_course_package_type(src.realmGet$video_course_package_type());
        dst.realmSet$video_course_title(src.realmGet$video_course_title());

        dst.realmSet$author(src.realmGet$author());
        dst.realmSet$bcm_url(src.realmGet$bcm_url());

        dst.realmSet$cloud_work_id(src.realmGet$cloud_work_id());
        dst.realmSet$course_step_id(src.realmGet$course_step_id());
        dst.realmSet$course_link_id(src.realmGet$course_link_id());
        dst.realmSet$preview_url(src.realmGet$preview_url());
        dst.realmSet$course_term_id(src.realmGet$course_term_id());

        dst.realmSet$tool_type(src.realmGet$tool_type());
        return dst;
    }

    /**
     * The accessors below read or write the matching public field with no other logic; the rest of
     * this class goes through them rather than the fields.
     */
    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$create_time() {
        return create_time;
    }

    @Override
    public long realmGet$update_time() {
        return update_time;
    }

    @Override
    public long realmGet$video_course_id() {
        return video_course_id;
    }

    @Override
    public long realmGet$video_course_order() {
        return video_course_order;
    }

    @Override
    public long realmGet$video_course_package_id() {
        return video_course_package_id;
    }

    @Override
    public String realmGet$video_course_package_type() {
        return video_course_package_type;
    }

    @Override
    public String realmGet$video_course_title() {
        return video_course_title;
    }

    @Override
    public long realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$bcm_url() {
        return bcm_url;
    }

    @Override
    public long realmGet$cloud_work_id() {
        return cloud_work_id;
    }

    @Override
    public String realmGet$course_step_id() {
        return course_step_id;
    }

    @Override
    public String realmGet$course_link_id() {
        return course_link_id;
    }

    @Override
    public String realmGet$preview_url() {
        return preview_url;
    }

    @Override
    public String realmGet$course_term_id() {
        return course_term_id;
    }

    @Override
    public int realmGet$tool_type() {
        return tool_type;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$create_time(long value) {
        create_time = value;
    }

    @Override
    public void realmSet$update_time(long value) {
        update_time = value;
    }

    @Override
    public void realmSet$video_course_id(long value) {
        video_course_id = value;
    }

    @Override
    public void realmSet$video_course_order(long value) {
        video_course_order = value;
    }

    @Override
    public void realmSet$video_course_package_id(long value) {
        video_course_package_id = value;
    }

    @Override
    public void realmSet$video_course_package_type(String value) {
        video_course_package_type = value;
    }

    @Override
    public void realmSet$video_course_title(String value) {
        video_course_title = value;
    }

    @Override
    public void realmSet$author(long value) {
        author = value;
    }

    @Override
    public void realmSet$bcm_url(String value) {
        bcm_url = value;
    }

    @Override
    public void realmSet$cloud_work_id(long value) {
        cloud_work_id = value;
    }

    @Override
    public void realmSet$course_step_id(String value) {
        course_step_id = value;
    }

    @Override
    public void realmSet$course_link_id(String value) {
        course_link_id = value;
    }

    @Override
    public void realmSet$preview_url(String value) {
        preview_url = value;
    }

    @Override
    public void realmSet$course_term_id(String value) {
        course_term_id = value;
    }

    @Override
    public void realmSet$tool_type(int value) {
        tool_type = value;
    }
}
