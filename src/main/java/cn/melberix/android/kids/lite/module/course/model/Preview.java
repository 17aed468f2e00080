/*
 * Parcelable state for a preview step: display and unlock flags, a list of prepare URLs, a
 * prepare-status string and an embedded DetailSourceWizard. The public no-arg constructor leaves
 * fields null or false for callers to fill, and the Parcel pair moves the five fields in one
 * shared order.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Preview implements Parcelable {
    /**
     * Intended values for userPrepareStatus; that field is a plain String, so nothing here
     * restricts it to these two.
     */
    public static final String FINISH_PREPARE = "FINISH_PREPARE";
    public static final String UN_PREPARE = "UN_PREPARE";

    public boolean wasDisplayPreview;
    public ArrayList<String> prepareUrls;
    public String userPrepareStatus;
    public boolean wasUnlock;
    public DetailSourceWizard sourceWizard;

    public Preview() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.wasDisplayPreview ? 1 : 0));
        // A null list is written as a -1 length and comes back as null from createStringArrayList,
        // not as an empty list.
        dest.writeStringList(this.prepareUrls);
        dest.writeString(this.userPrepareStatus);
        dest.writeByte((byte) (this.wasUnlock ? 1 : 0));
        dest.writeParcelable(this.sourceWizard, flags);
    }

    protected Preview(Parcel in) {
        this.wasDisplayPreview = in.readByte() != 0;
        this.prepareUrls = in.createStringArrayList();
        this.userPrepareStatus = in.readString();
        this.wasUnlock = in.readByte() != 0;
        // Resolves the nested class name with DetailSourceWizard's class loader; a null
        // sourceWizard was written as a null marker and reads back as null.
        this.sourceWizard = in.readParcelable(DetailSourceWizard.class.getClassLoader());
    }


    public static final Creator<Preview> CREATOR = new Creator<Preview>() {
        @Override
        public Preview createFromParcel(Parcel in) {
            return new Preview(in);
        }

        @Override
        public Preview[] newArray(int size) {
            return new Preview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
