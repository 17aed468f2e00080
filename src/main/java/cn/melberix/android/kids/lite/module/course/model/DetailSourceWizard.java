/*
 * Parcelable award record holding a type, an amount, a sent flag, an image link and a config id;
 * Preview, StudyReport, VideoWork and Work each embed one and parcel it with writeParcelable. Its
 * only constructor rebuilds it from a Parcel, so CREATOR is the one shown way to get an instance.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailSourceWizard implements Parcelable {

    public int awardType;
    public int awardAmount;
    public boolean wasSent;
    public String imgUrl;
    public int configId;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected DetailSourceWizard(Parcel in) {
        awardType = in.readInt();
        awardAmount = in.readInt();
        wasSent = in.readByte() != 0;
        imgUrl = in.readString();
        configId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(awardType);
        dest.writeInt(awardAmount);
        dest.writeByte((byte) (wasSent ? 1 : 0));
        dest.writeString(imgUrl);
        dest.writeInt(configId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailSourceWizard> CREATOR = new Creator<DetailSourceWizard>() {
        @Override
        public DetailSourceWizard createFromParcel(Parcel in) {
            return new DetailSourceWizard(in);
        }

        @Override
        public DetailSourceWizard[] newArray(int size) {
            return new DetailSourceWizard[size];
        }
    };
}
