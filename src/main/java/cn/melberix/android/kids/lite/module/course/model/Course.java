/*
 * Data for one playable course: identifiers, media and preview URLs, status text, unlock and
 * display flags, its question list and an optional DetailSourceWizard. A public no-arg constructor
 * serves code that fills the fields directly. A protected Parcel constructor, reached through
 * CREATOR, reads the thirteen values in exactly the order writeToParcel writes them.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 课程播放的基类
 *
 */
public class Course implements Parcelable {
    /**
     * 未出勤
     */
    public static final String UNATTEND_CLASS = "UNATTEND_CLASS";

    /**
     * 完成出勤
     */
    public static final String FINISH_CLASS = "FINISH_CLASS";

    public long id;
    public String bcmUrl;

    public long termId;

    public String name;

    public String videoUrl;

    public String userCourseStatus;


    public String previewUrl;

    public String attribute;

    /**
     * 课程是否展示(付费)
     */
    public boolean wasDisplayCourse;

    /**
     * 题目集合
     */
    public ArrayList<Question> questions;

    /**
     * 是否解锁
     */
    public boolean wasUnlock;

    /**
     * 实扎小次郎信息
     */
    public DetailSourceWizard sourceWizard;

    public String linkName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.bcmUrl);
        dest.writeLong(this.termId);
        dest.writeString(this.name);
        dest.writeString(this.videoUrl);
        dest.writeString(this.userCourseStatus);
        dest.writeString(this.previewUrl);
        dest.writeString(this.attribute);
        dest.writeByte(this.wasDisplayCourse ? (byte) 1 : (byte) 0);
        // questions is nested as a typed list and read back through Question.CREATOR. A null list
        // comes back as null, and an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.questions);
        dest.writeByte(this.wasUnlock ? (byte) 1 : (byte) 0);
        // The nested sourceWizard is written together with its class name, so readParcelable needs
        // DetailSourceWizard's class loader to rebuild it. A null value comes back as null.
        dest.writeParcelable(this.sourceWizard, flags);
        dest.writeString(this.linkName);
    }

    public Course() {
    }

    protected Course(Parcel in) {
        this.id = in.readLong();
        this.bcmUrl = in.readString();
        this.termId = in.readLong();
        this.name = in.readString();
        this.videoUrl = in.readString();
        this.userCourseStatus = in.readString();
        this.previewUrl = in.readString();
        this.attribute = in.readString();
        this.wasDisplayCourse = in.readByte() != 0;
        this.questions = in.createTypedArrayList(Question.CREATOR);
        this.wasUnlock = in.readByte() != 0;
        this.sourceWizard = in.readParcelable(DetailSourceWizard.class.getClassLoader());
        this.linkName = in.readString();
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
