/*
 * Bundles the seven parts shown for one course into a single Parcelable: the Course itself, its
 * work, video work, preview, study report, real video and challenge task. Each part is nested with
 * writeParcelable and read back with readParcelable in the same order, using each type's own class
 * loader to find its creator.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseDetail implements Parcelable {
    public Course course;
    public Work work;
    public VideoWork videoWork;
    public Preview preview;
    public StudyReport studyReport;
    public RealVideo realVideo;
    public ChallengeTask challengeTask;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the seven parts may be null. writeParcelable records that it is missing and
        // readParcelable returns null for it, so readers have to null-check each field.
        dest.writeParcelable(this.course, flags);
        dest.writeParcelable(this.work, flags);
        dest.writeParcelable(this.videoWork, flags);
        dest.writeParcelable(this.preview, flags);
        dest.writeParcelable(this.studyReport, flags);
        dest.writeParcelable(this.realVideo, flags);
        dest.writeParcelable(this.challengeTask, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CourseDetail(Parcel in) {
        this.course = in.readParcelable(Course.class.getClassLoader());
        this.work = in.readParcelable(Work.class.getClassLoader());
        this.videoWork = in.readParcelable(VideoWork.class.getClassLoader());
        this.preview = in.readParcelable(Preview.class.getClassLoader());
        this.studyReport = in.readParcelable(StudyReport.class.getClassLoader());
        this.realVideo = in.readParcelable(RealVideo.class.getClassLoader());
        this.challengeTask = in.readParcelable(ChallengeTask.class.getClassLoader());
    }

    public static final Creator<CourseDetail> CREATOR = new Creator<CourseDetail>() {
        @Override
        public CourseDetail createFromParcel(Parcel source) {
            return new CourseDetail(source);
        }

        @Override
        public CourseDetail[] newArray(int size) {
            return new CourseDetail[size];
        }
    };
}
