/*
 * Parcelable pair of strings for one voice clip, a URL and a time, carried inside VideoSign
 * through a typed list.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoVoice implements Parcelable {
    public String voiceUrl;
    public String voiceTime;

    public VideoVoice() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voiceUrl);
        dest.writeString(this.voiceTime);
    }

    /**
     * Reads the two strings in the order writeToParcel writes them; VideoSign reads these through
     * CREATOR, so both sides need the same layout.
     */
    protected VideoVoice(Parcel in) {
        this.voiceUrl = in.readString();
        this.voiceTime = in.readString();
    }

    public static final Creator<VideoVoice> CREATOR = new Creator<VideoVoice>() {
        @Override
        public VideoVoice createFromParcel(Parcel source) {
            return new VideoVoice(source);
        }

        @Override
        public VideoVoice[] newArray(int size) {
            return new VideoVoice[size];
        }
    };

}
