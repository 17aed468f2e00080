/*
 * Parcelable record of one sign video: its URL, the teacher's name and avatar, a check status
 * string, a comment and a list of VideoVoice clips. The three constants are the status values,
 * though checkStatus accepts any String; VideoSignBean takes its starting status, UNUPLOAD, from
 * here.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoSign implements Parcelable {
    public static final String CHECKED = "CHECKED";
    public static final String UNCHECK = "UNCHECK";
    public static final String UNUPLOAD = "UNUPLOAD";

    public String videoUrl;
    public String teacherName;
    public String teacherAvatar;
    public String checkStatus;
    public String comment;
    public ArrayList<VideoVoice> videoVoices;

    public VideoSign() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoUrl);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherAvatar);
        dest.writeString(this.checkStatus);
        dest.writeString(this.comment);
        // writeTypedList writes the count and then each VideoVoice's fields without class names,
        // so the reader must use VideoVoice.CREATOR; a null list is sent as -1 and read back as
        // null.
        dest.writeTypedList(this.videoVoices);
    }

    protected VideoSign(Parcel in) {
        this.videoUrl = in.readString();
        this.teacherName = in.readString();
        this.teacherAvatar = in.readString();
        this.checkStatus = in.readString();
        this.comment = in.readString();
        this.videoVoices = in.createTypedArrayList(VideoVoice.CREATOR);
    }

    public static final Creator<VideoSign> CREATOR = new Creator<VideoSign>() {
        @Override
        public VideoSign createFromParcel(Parcel source) {
            return new VideoSign(source);
        }

        @Override
        public VideoSign[] newArray(int size) {
            return new VideoSign[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
