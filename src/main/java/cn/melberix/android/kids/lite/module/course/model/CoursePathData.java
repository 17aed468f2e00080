/*
 * Describes a whole course package path: package name, header and repeating background images, the
 * list-page button text, the current free course id, three integer counters and the ordered list
 * of chapters. It is the root of a nested parcel tree. writeTypedList hands each ChaptersBean to
 * its own writeToParcel, which nests its ChapterInfo list, which in turn nests CoursesBean and
 * SourceWizard. The protected constructor, called by CREATOR, reads the five strings, three ints
 * and the chapter list in the order they are written.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课程路径数据
 */
public class CoursePathData implements Parcelable {
    /**
     * coursePackageName	课程大礼包名称
     */
    private String packageName;
    /**
     * packageBackgroundHeaderImg	背景头图
     */
    private String packageBackgroundHeaderImg;
    /**
     * packageListPopup	步骤列表页跳转按钮文案
     */
    private String packageListPopup;
    /**
     * 当前免费课程的ID
     */
    private String currentFreeCourseId;
    /**
     * 背景图
     */
    private String packageBackgroundRepeatImg;
    /**
     * courseProgram, courseTotal and currentPosition are plain ints passed through unchanged.
     * Nothing in this class checks them against each other or against the size of chapters.
     */
    private int courseProgram;
    private int courseTotal;
    private int currentPosition;


    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are visible
     * through this object.
     */
    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public int getCourseProgram() {
        return courseProgram;
    }

    public int getCourseTotal() {
        return courseTotal;
    }

    public String getCurrentFreeCourseId() {
        return currentFreeCourseId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getPackageBackgroundHeaderImg() {
        return packageBackgroundHeaderImg;
    }

    public String getPackageBackgroundRepeatImg() {
        return packageBackgroundRepeatImg;
    }

    public String getPackageListPopup() {
        return packageListPopup;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setChapters(List<ChaptersBean> chapters) {
        this.chapters = chapters;
    }

    public void setCourseProgram(int courseProgram) {
        this.courseProgram = courseProgram;
    }

    public void setCourseTotal(int courseTotal) {
        this.courseTotal = courseTotal;
    }

    public void setCurrentFreeCourseId(String currentFreeCourseId) {
        this.currentFreeCourseId = currentFreeCourseId;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setPackageBackgroundHeaderImg(String packageBackgroundHeaderImg) {
        this.packageBackgroundHeaderImg = packageBackgroundHeaderImg;
    }

    public void setPackageBackgroundRepeatImg(String packageBackgroundRepeatImg) {
        this.packageBackgroundRepeatImg = packageBackgroundRepeatImg;
    }

    public void setPackageListPopup(String packageListPopup) {
        this.packageListPopup = packageListPopup;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Declared after the accessors but written last in the parcel. Its position in writeToParcel,
     * not its place in the source, is what matters for the round trip.
     */
    private List<ChaptersBean> chapters;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.packageBackgroundHeaderImg);
        dest.writeString(this.packageListPopup);
        dest.writeString(this.currentFreeCourseId);
        dest.writeString(this.packageBackgroundRepeatImg);
        dest.writeInt(this.courseProgram);
        dest.writeInt(this.courseTotal);
        dest.writeInt(this.currentPosition);
        // For example, with two chapters each holding three infos, this writes a size of 2 and
        // then each chapter, whose own fields end with a size of 3 and three ChapterInfo records.
        // A null chapters list writes only a negative size and reads back as null.
        dest.writeTypedList(this.chapters);
    }

    protected CoursePathData(Parcel in) {
        this.packageName = in.readString();
        this.packageBackgroundHeaderImg = in.readString();
        this.packageListPopup = in.readString();
        this.currentFreeCourseId = in.readString();
        this.packageBackgroundRepeatImg = in.readString();
        this.courseProgram = in.readInt();
        this.courseTotal = in.readInt();
        this.currentPosition = in.readInt();
        this.chapters = in.createTypedArrayList(ChaptersBean.CREATOR);
    }

    public static final Parcelable.Creator<CoursePathData> CREATOR = new Parcelable.Creator<CoursePathData>() {
        @Override
        public CoursePathData createFromParcel(Parcel source) {
            return new CoursePathData(source);
        }

        @Override
        public CoursePathData[] newArray(int size) {
            return new CoursePathData[size];
        }
    };
}
