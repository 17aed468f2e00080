/*
 * Parcelable state for a video homework step: a period id, display, unlock, comment-viewed and
 * star flags, a check status string and an embedded DetailSourceWizard. The status constants
 * repeat VideoSign's three values in a separate class, and checkStatus is a plain String with no
 * check against them.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoWork implements Parcelable {
    public static final String CHECKED = "CHECKED";
    public static final String UNCHECK = "UNCHECK";
    public static final String UNUPLOAD = "UNUPLOAD";

    public long periodId;
    public boolean wasDisplayVideoWork;
    public boolean wasUnlock;
    public boolean wasViewVideoWorkComment;
    public String checkStatus;
    public boolean wasStar;
    public DetailSourceWizard sourceWizard;

    public VideoWork() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // periodId is a long here and travels with writeLong, while VideoSignBean holds periodId
        // as a String, so moving between them needs a conversion.
        dest.writeLong(this.periodId);
        dest.writeByte((byte) (this.wasDisplayVideoWork ? 1 : 0));
        dest.writeByte((byte) (this.wasUnlock ? 1 : 0));
        dest.writeByte((byte) (this.wasViewVideoWorkComment ? 1 : 0));
        dest.writeString(this.checkStatus);
        dest.writeByte((byte) (this.wasStar ? 1 : 0));
        dest.writeParcelable(this.sourceWizard, flags);
    }

    /**
     * Mirrors writeToParcel step by step, with the flags as single bytes around the status string;
     * a null sourceWizard comes back as null.
     */
    protected VideoWork(Parcel in) {
        this.periodId = in.readLong();
        this.wasDisplayVideoWork = in.readByte() != 0;
        this.wasUnlock = in.readByte() != 0;
        this.wasViewVideoWorkComment = in.readByte() != 0;
        this.checkStatus = in.readString();
        this.wasStar = in.readByte() != 0;
        this.sourceWizard = in.readParcelable(DetailSourceWizard.class.getClassLoader());
    }

    public static final Creator<VideoWork> CREATOR = new Creator<VideoWork>() {
        @Override
        public VideoWork createFromParcel(Parcel source) {
            return new VideoWork(source);
        }

        @Override
        public VideoWork[] newArray(int size) {
            return new VideoWork[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
