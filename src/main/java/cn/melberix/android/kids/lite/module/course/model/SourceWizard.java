/*
 * Parcelable award record with private fields behind getters and setters: answer and award flags,
 * an amount, an image link, a type, an award id and a config id. It overlaps DetailSourceWizard
 * but adds answerStatus and awardId and uses a different parcel layout, so a parcel written by one
 * class cannot be read by the other's CREATOR. Its only constructor reads from a Parcel.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceWizard implements Parcelable {
    /**
     * Unlike DetailSourceWizard, the fields are private, so callers reach them only through the
     * accessors below.
     */
    private boolean answerStatus;
    private boolean awardStatus;
    private int awardAmount;
    private String imgUrl;
    private int awardType;
    private int awardId;
    private int configId;

    /**
     * Two flag bytes come first, then amount, image link, type, award id and config id;
     * writeToParcel must keep this same order.
     */
    protected SourceWizard(Parcel in) {
        answerStatus = in.readByte() != 0;
        awardStatus = in.readByte() != 0;
        awardAmount = in.readInt();
        imgUrl = in.readString();
        awardType = in.readInt();
        awardId = in.readInt();
        configId = in.readInt();
    }

    public int getAwardAmount() {
        return awardAmount;
    }

    public int getAwardId() {
        return awardId;
    }

    public int getAwardType() {
        return awardType;
    }

    public int getConfigId() {
        return configId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isAnswerStatus() {
        return answerStatus;
    }

    public boolean isAwardStatus() {
        return awardStatus;
    }

    public void setAnswerStatus(boolean answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setAwardAmount(int awardAmount) {
        this.awardAmount = awardAmount;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public void setAwardStatus(boolean awardStatus) {
        this.awardStatus = awardStatus;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Mirrors the constructor above; a new field has to be added at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (answerStatus ? 1 : 0));
        dest.writeByte((byte) (awardStatus ? 1 : 0));
        dest.writeInt(awardAmount);
        dest.writeString(imgUrl);
        dest.writeInt(awardType);
        dest.writeInt(awardId);
        dest.writeInt(configId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceWizard> CREATOR = new Creator<SourceWizard>() {
        @Override
        public SourceWizard createFromParcel(Parcel in) {
            return new SourceWizard(in);
        }

        @Override
        public SourceWizard[] newArray(int size) {
            return new SourceWizard[size];
        }
    };
}
