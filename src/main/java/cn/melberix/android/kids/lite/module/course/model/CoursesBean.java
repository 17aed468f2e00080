/*
 * Holds one lesson entry of a course list: its identity, name and preview, its progress and review
 * flags, and the access fields that decide whether the lesson is open to the user. Instances come
 * only from unparcelling, since the Parcel constructor is the sole constructor here. Setters then
 * adjust most fields, while willOpen stays fixed once read. writeToParcel and the Parcel
 * constructor share one field sequence, so the two must be edited together. isWasBuyOrFree
 * combines the bought flag with a login check and the free attribute.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.melberix.android.account.MelbeRixAccount;

@SuppressWarnings("ALL")
public class CoursesBean implements Parcelable {
    private int courseId;
    private String name;
    private String previewUrl;
    private int unlockTime;
    private boolean wasUnlock;
    private boolean wasBuy;
    private int starNum;
    private boolean wasStudy;

    private boolean wasWork;
    private boolean wasUploadVideo;
    private boolean wasClickReview = true;
    private String reviewState;
    private boolean wasReviewWork;

    /**
     * Final with no setter, so its value comes only from the parcel it was read from and cannot
     * change afterwards.
     */
    private final boolean willOpen;
    private String level;
    private String attribute; // "FREE" marks a free lesson
    private long index;
    private int contentType;

    /**
     * Reads in the same order writeToParcel writes, and each boolean comes from one byte.
     */
    protected CoursesBean(Parcel in) {
        courseId = in.readInt();
        name = in.readString();
        previewUrl = in.readString();
        unlockTime = in.readInt();
        wasUnlock = in.readByte() != 0;
        wasBuy = in.readByte() != 0;
        starNum = in.readInt();
        wasStudy = in.readByte() != 0;
        wasWork = in.readByte() != 0;
        wasUploadVideo = in.readByte() != 0;
        // This read overrides the field's initial true, so an unparcelled object keeps whatever
        // value was written.
        wasClickReview = in.readByte() != 0;
        reviewState = in.readString();
        wasReviewWork = in.readByte() != 0;
        willOpen = in.readByte() != 0; // willOpen == true if byte != 0
        level = in.readString();
        attribute = in.readString();
        index = in.readLong();
        contentType = in.readInt();
    }

    public static final Creator<CoursesBean> CREATOR = new Creator<CoursesBean>() {
        @Override
        public CoursesBean createFromParcel(Parcel in) {
            return new CoursesBean(in);
        }

        @Override
        public CoursesBean[] newArray(int size) {
            return new CoursesBean[size];
        }
    };

    public boolean isWillOpen() {
        return willOpen;
    }

    public boolean isFreeLesson() {
        // TextUtils.equals treats null against "FREE" as unequal, so an unset attribute never
        // counts as free.
        return TextUtils.equals("FREE", attribute);
    }

    public boolean isMathCourse() {
        // True only when contentType is exactly 4; any other value, including the default 0, gives
        // false.
        return 4 == contentType;
    }

    public boolean isWasBuyOrFree() {
        // A bought lesson always passes. A lesson that is not bought passes only when nobody is
        // logged in and its attribute is "FREE". For example, wasBuy false with attribute "FREE"
        // gives true while logged out, and false once logged in, because the login check is
        // negated.
        return wasBuy || (!MelbeRixAccount.isLogin() && isFreeLesson());
    }

    public String getAttribute() {
        return attribute;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCourseId() {
        return courseId;
    }

    public long getIndex() {
        return index;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getReviewState() {
        return reviewState;
    }

    public int getStarNum() {
        return starNum;
    }

    public int getUnlockTime() {
        return unlockTime;
    }

    public boolean isWasClickReview() {
        return wasClickReview;
    }

    public boolean isWasReviewWork() {
        return wasReviewWork;
    }

    public boolean isWasStudy() {
        return wasStudy;
    }

    public boolean isWasUnlock() {
        return wasUnlock;
    }

    public boolean isWasUploadVideo() {
        return wasUploadVideo;
    }

    public boolean isWasWork() {
        return wasWork;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setReviewState(String reviewState) {
        this.reviewState = reviewState;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setUnlockTime(int unlockTime) {
        this.unlockTime = unlockTime;
    }

    public void setWasBuy(boolean wasBuy) {
        this.wasBuy = wasBuy;
    }

    public void setWasClickReview(boolean wasClickReview) {
        this.wasClickReview = wasClickReview;
    }

    public void setWasReviewWork(boolean wasReviewWork) {
        this.wasReviewWork = wasReviewWork;
    }

    public void setWasStudy(boolean wasStudy) {
        this.wasStudy = wasStudy;
    }

    public void setWasUnlock(boolean wasUnlock) {
        this.wasUnlock = wasUnlock;
    }

    public void setWasUploadVideo(boolean wasUploadVideo) {
        this.wasUploadVideo = wasUploadVideo;
    }

    public void setWasWork(boolean wasWork) {
        this.wasWork = wasWork;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field sequence that the Parcel constructor reads. Adding, removing or
        // reordering a line here needs the same change there.
        dest.writeInt(courseId);
        dest.writeString(name);
        dest.writeString(previewUrl);
        dest.writeInt(unlockTime);
        dest.writeByte((byte) (wasUnlock ? 1 : 0));
        dest.writeByte((byte) (wasBuy ? 1 : 0));
        dest.writeInt(starNum);
        dest.writeByte((byte) (wasStudy ? 1 : 0));
        dest.writeByte((byte) (wasWork ? 1 : 0));
        dest.writeByte((byte) (wasUploadVideo ? 1 : 0));
        dest.writeByte((byte) (wasClickReview ? 1 : 0));
        dest.writeString(reviewState);
        dest.writeByte((byte) (wasReviewWork ? 1 : 0));
        dest.writeByte((byte) (willOpen ? 1 : 0)); // willOpen == true if byte != 0
        dest.writeString(level);
        dest.writeString(attribute);
        dest.writeLong(index);
        dest.writeInt(contentType);
    }
}
