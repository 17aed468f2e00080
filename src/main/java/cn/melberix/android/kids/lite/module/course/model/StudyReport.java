/*
 * Parcelable state for a study report step: a report URL, display and unlock flags and an embedded
 * DetailSourceWizard, with a no-arg constructor for direct filling and a Parcel pair that keeps
 * one field order.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyReport implements Parcelable {
    public String url;
    public boolean wasDisplayStudyReport;
    public boolean wasUnlock;
    public DetailSourceWizard sourceWizard;

    public StudyReport() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeByte((byte) (this.wasDisplayStudyReport ? 1 : 0));
        dest.writeByte((byte) (this.wasUnlock ? 1 : 0));
        // A null sourceWizard is written as a null marker and read back as null, so readers can
        // receive a report with no award.
        dest.writeParcelable(this.sourceWizard, flags);
    }

    protected StudyReport(Parcel in) {
        this.url = in.readString();
        this.wasDisplayStudyReport = in.readByte() != 0;
        this.wasUnlock = in.readByte() != 0;
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // before the nested fields.
        this.sourceWizard = in.readParcelable(DetailSourceWizard.class.getClassLoader());
    }

    public static final Creator<StudyReport> CREATOR = new Creator<StudyReport>() {
        @Override
        public StudyReport createFromParcel(Parcel in) {
            return new StudyReport(in);
        }

        @Override
        public StudyReport[] newArray(int size) {
            return new StudyReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
