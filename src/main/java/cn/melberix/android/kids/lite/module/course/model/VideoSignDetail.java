/*
 * Parcelable page data for video sign-in: an uploaded flag, course names, address and placeholder
 * strings for the upload and the recording guide, and a list of VideoSign entries. Unlike
 * VideoSign's typed list, the videos list goes through the generic writeList and readList pair,
 * which tags each element with its class.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoSignDetail implements Parcelable {
    public boolean wasUpload;
    public String courseNames;
    public String uploadVideoAddress;
    public String videoRecordingGuideAddress;
    public String videoPlaceholder;
    public String videoRecordingGuidePlaceholder;
    public ArrayList<VideoSign> videos;

    public VideoSignDetail() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.wasUpload ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseNames);
        dest.writeString(this.uploadVideoAddress);
        dest.writeString(this.videoRecordingGuideAddress);
        dest.writeString(this.videoPlaceholder);
        dest.writeString(this.videoRecordingGuidePlaceholder);
        // writeList stores each element with writeValue, which records the Parcelable class name
        // before its fields; for a null list it writes only a -1 length.
        dest.writeList(this.videos);
    }

    protected VideoSignDetail(Parcel in) {
        this.wasUpload = in.readByte() != 0;
        this.courseNames = in.readString();
        this.uploadVideoAddress = in.readString();
        this.videoRecordingGuideAddress = in.readString();
        this.videoPlaceholder = in.readString();
        this.videoRecordingGuidePlaceholder = in.readString();
        // The list is created first because readList fills an existing list; a -1 length adds
        // nothing, so a null videos list on the sending side arrives here as an empty list.
        this.videos = new ArrayList<>();
        in.readList(this.videos, VideoSign.class.getClassLoader());
    }

    public static final Creator<VideoSignDetail> CREATOR = new Creator<VideoSignDetail>() {
        @Override
        public VideoSignDetail createFromParcel(Parcel source) {
            return new VideoSignDetail(source);
        }

        @Override
        public VideoSignDetail[] newArray(int size) {
            return new VideoSignDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
