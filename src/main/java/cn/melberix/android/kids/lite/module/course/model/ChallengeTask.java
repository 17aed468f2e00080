/*
 * A challenge task entry passed between Android components as a Parcelable: four strings and two
 * flags are written in one fixed order by writeToParcel and read back in that same order by the
 * protected Parcel constructor, which CREATOR calls.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 挑战任务
 *
 */
public class ChallengeTask implements Parcelable {
    public String linkName;

    public String bcmUrl;

    public String videoUrl;

    public String attribute;


    public boolean wasDisplay;

    public boolean wasUnlock;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkName);
        dest.writeString(this.bcmUrl);
        dest.writeString(this.videoUrl);
        dest.writeString(this.attribute);
        // Each boolean is stored as a single byte, 1 for true and 0 for false, and the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.wasDisplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wasUnlock ? (byte) 1 : (byte) 0);
    }

    public ChallengeTask() {
    }

    /**
     * Reads must follow the exact order of writeToParcel, so a new field has to go in at the same
     * position on both sides.
     */
    protected ChallengeTask(Parcel in) {
        this.linkName = in.readString();
        this.bcmUrl = in.readString();
        this.videoUrl = in.readString();
        this.attribute = in.readString();
        this.wasDisplay = in.readByte() != 0;
        this.wasUnlock = in.readByte() != 0;
    }

    public static final Creator<ChallengeTask> CREATOR = new Creator<ChallengeTask>() {
        @Override
        public ChallengeTask createFromParcel(Parcel source) {
            return new ChallengeTask(source);
        }

        @Override
        public ChallengeTask[] newArray(int size) {
            return new ChallengeTask[size];
        }
    };
}
