/*
 * Parcelable description of one real video link: its name, video URL, an attribute string and
 * display and unlock flags. It holds no nested objects, so writeToParcel and the Parcel
 * constructor move three strings and then two flag bytes in the same order.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RealVideo implements Parcelable {
    public String linkName;
    public String videoUrl;
    public String attribute;
    public boolean wasDisplay;
    public boolean wasUnlock;


    public RealVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.attribute);
        // Each flag is one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.wasDisplay ? 1 : 0));
        dest.writeByte((byte) (this.wasUnlock ? 1 : 0));
    }

    protected RealVideo(Parcel in) {
        this.linkName = in.readString();
        this.videoUrl = in.readString();
        this.attribute = in.readString();
        this.wasDisplay = in.readByte() != 0;
        this.wasUnlock = in.readByte() != 0;
    }

    public static final Creator<RealVideo> CREATOR = new Creator<RealVideo>() {
        @Override
        public RealVideo createFromParcel(Parcel source) {
            return new RealVideo(source);
        }

        @Override
        public RealVideo[] newArray(int size) {
            return new RealVideo[size];
        }
    };
}
