/*
 * One entry inside a chapter, tagged by a type string that sits beside two optional payloads, a
 * CoursesBean and a SourceWizard. Instances are rebuilt from a Parcel through CREATOR, which hands
 * the parcel to the protected constructor. That constructor reads the type and both nested objects
 * in the order writeToParcel wrote them.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterInfo implements Parcelable {
    /**
     * These three type tags are static but not final, so all instances share them.
     */
    public static String TYPE_CODE = "codeCourse";
    public static String TYPE_MATH = "mathCourse";
    public static String TYPE_SOURCE = "sourceWizard";
    private String type;
    private CoursesBean course;
    private SourceWizard sourceWizard;
    /**
     * chapterId and chapterName are not written to the parcel, so after a parcel round trip they
     * come back null and the caller has to set them again.
     */
    public transient Long chapterId;
    public transient String chapterName;

    public CoursesBean getCourse() {
        return course;
    }

    public SourceWizard getSourceWizard() {
        return sourceWizard;
    }

    public String getType() {
        return type;
    }

    public void setCourse(CoursesBean course) {
        this.course = course;
    }

    public void setSourceWizard(SourceWizard sourceWizard) {
        this.sourceWizard = sourceWizard;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.course, 0);
        dest.writeParcelable(this.sourceWizard, 0);
    }

    protected ChapterInfo(Parcel in) {
        this.type = in.readString();
        this.course = in.readParcelable(CoursesBean.class.getClassLoader());
        this.sourceWizard = in.readParcelable(SourceWizard.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChapterInfo> CREATOR = new Parcelable.Creator<ChapterInfo>() {
        @Override
        public ChapterInfo createFromParcel(Parcel source) {
            return new ChapterInfo(source);
        }

        @Override
        public ChapterInfo[] newArray(int size) {
            return new ChapterInfo[size];
        }
    };
}
