/*
 * Bundles the identifiers and display details needed to open a course detail screen, and makes
 * them Parcelable so they can travel inside an Intent or Bundle. The fields are public and
 * mutable: callers fill them after the no-argument constructor, writeToParcel flattens them, and
 * CREATOR rebuilds a copy through the Parcel constructor.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseDetailParams implements Parcelable {
    public String attribute;
    public long coursePackageId;
    public String coursePackageName;
    public String coursePackageType;

    public String courseId;
    public String termsId;
    public boolean needGoBackPathPage = false;

    public String jumpType;
    public String lessonType;
    public String previewUrl;
    public String reviewState;
    public int contentType;

    public long startTime;
    public String courseName;

    public CourseDetailParams() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that differs from the declaration order. The Parcel
        // constructor must read them in exactly this sequence and with the same types, or every
        // later value is misread.
        dest.writeLong(this.coursePackageId);
        dest.writeString(this.coursePackageName);
        dest.writeString(this.coursePackageType);
        dest.writeString(this.termsId);
        dest.writeString(this.courseId);
        dest.writeString(this.jumpType);
        dest.writeString(this.attribute);
        dest.writeString(this.previewUrl);
        dest.writeString(this.reviewState);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.needGoBackPathPage ? (byte) 1 : (byte) 0);
        dest.writeString(this.lessonType);
        dest.writeInt(this.contentType);
        dest.writeLong(this.startTime);
        dest.writeString(this.courseName);
    }

    protected CourseDetailParams(Parcel in) {
        this.coursePackageId = in.readLong();
        this.coursePackageName = in.readString();
        this.coursePackageType = in.readString();
        this.termsId = in.readString();
        this.courseId = in.readString();
        this.jumpType = in.readString();
        this.attribute = in.readString();
        this.previewUrl = in.readString();
        this.reviewState = in.readString();
        this.needGoBackPathPage = in.readByte() != 0;
        this.lessonType = in.readString();
        this.contentType = in.readInt();
        this.startTime = in.readLong();
        this.courseName = in.readString();
    }

    /**
     * Android looks up this static field when unparcelling, and newArray serves typed array
     * extras.
     */
    public static final Creator<CourseDetailParams> CREATOR = new Creator<CourseDetailParams>() {
        @Override
        public CourseDetailParams createFromParcel(Parcel source) {
            return new CourseDetailParams(source);
        }

        @Override
        public CourseDetailParams[] newArray(int size) {
            return new CourseDetailParams[size];
        }
    };
}
