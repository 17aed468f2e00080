/*
 * Parcelable key for a video sign entry made of term, course and period ids, plus a check status
 * that starts at VideoSign.UNUPLOAD.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoSignBean implements Parcelable {

    public String termId;
    public String courseId;
    public String periodId;
    /**
     * The initializer runs for both constructors, but the Parcel constructor then replaces it with
     * the written status, which may be null.
     */
    public String checkStatus = VideoSign.UNUPLOAD;

    public VideoSignBean(String termId, String courseId, String periodId) {
        this.termId = termId;
        this.courseId = courseId;
        this.periodId = periodId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.termId);
        dest.writeString(this.courseId);
        dest.writeString(this.periodId);
        dest.writeString(this.checkStatus);
    }

    /**
     * Field order must match writeToParcel: the three ids, then the status.
     */
    protected VideoSignBean(Parcel in) {
        this.termId = in.readString();
        this.courseId = in.readString();
        this.periodId = in.readString();
        this.checkStatus = in.readString();
    }

    public static final Creator<VideoSignBean> CREATOR = new Creator<VideoSignBean>() {
        @Override
        public VideoSignBean createFromParcel(Parcel source) {
            return new VideoSignBean(source);
        }

        @Override
        public VideoSignBean[] newArray(int size) {
            return new VideoSignBean[size];
        }
    };
}
