/*
 * Parcelable state for a submitted work item: an id, a review state, a work URL, a teacher
 * comment, name and avatar, display and unlock flags and an embedded DetailSourceWizard. The five
 * constants are values for reviewState, which is a plain String that nothing here limits to them.
 * The public no-arg constructor leaves every field null, 0 or false.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Work implements Parcelable {
    public static final String NOT_PASS = "NOT_PASS";
    public static final String NOT_PASS_AGAIN_REVIEW = "NOT_PASS_AGAIN_REVIEW";
    public static final String NOT_SUBMIT = "NOT_SUBMIT";
    public static final String PASS = "PASS";
    public static final String UNREVIEW = "UNREVIEW";

    public long id;
    public String reviewState;
    public String workUrl;
    public String comment;
    public String teacherName;
    public String teacherAvatar;
    public boolean wasDisplayWork;
    public boolean wasUnlock;
    public DetailSourceWizard sourceWizard;


    public Work() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.reviewState);
        dest.writeString(this.workUrl);
        dest.writeString(this.comment);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherAvatar);
        dest.writeByte((byte) (this.wasDisplayWork ? 1 : 0));
        dest.writeByte((byte) (this.wasUnlock ? 1 : 0));
        // The nested award is written last together with its class name, so the reader must load
        // it with a class loader that can resolve DetailSourceWizard.
        dest.writeParcelable(this.sourceWizard, flags);
    }

    /**
     * Reads the long id, then five strings, two flag bytes and the nested award, matching
     * writeToParcel; any mismatch shifts every later field.
     */
    protected Work(Parcel in) {
        this.id = in.readLong();
        this.reviewState = in.readString();
        this.workUrl = in.readString();
        this.comment = in.readString();
        this.teacherName = in.readString();
        this.teacherAvatar = in.readString();
        this.wasDisplayWork = in.readByte() != 0;
        this.wasUnlock = in.readByte() != 0;
        this.sourceWizard = in.readParcelable(DetailSourceWizard.class.getClassLoader());
    }

    public static final Creator<Work> CREATOR = new Creator<Work>() {
        @Override
        public Work createFromParcel(Parcel in) {
            return new Work(in);
        }

        @Override
        public Work[] newArray(int size) {
            return new Work[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
