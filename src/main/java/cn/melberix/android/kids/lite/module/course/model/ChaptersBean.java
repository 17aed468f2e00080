/*
 * One chapter of a course path, holding its id, name, background image, purchase and unlock state,
 * unlock condition text and a list of ChapterInfo entries. It is passed around as a Parcelable.
 * writeToParcel and the protected constructor keep one shared field order. The infos list is
 * nested by handing each element to ChapterInfo's own parcel code through ChapterInfo.CREATOR.
 */
package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChaptersBean implements Parcelable {
    /**
     * 章节ID
     */
    private long chapterId;
    /**
     * 章节名称
     */
    private String chapterName;
    /**
     * 章节背景图地址
     */
    private String backgroundUrl;
    /**
     * '是否购买'
     */
    private String wasBuy;
    /**
     * '解锁条件
     */
    private String description;
    /**
     * '是否解锁
     */
    private boolean wasUnlock;
    /**
     * 课程详情
     */
    private List<ChapterInfo> infos;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getDescription() {
        return description;
    }

    public List<ChapterInfo> getInfos() {
        return infos;
    }

    /**
     * wasBuy is a String, not a boolean, so this getter returns the raw text as received rather
     * than a true/false value.
     */
    public String isWasBuy() {
        return wasBuy;
    }

    public boolean isWasUnlock() {
        return wasUnlock;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInfos(List<ChapterInfo> infos) {
        this.infos = infos;
    }

    public void setWasBuy(String wasBuy) {
        this.wasBuy = wasBuy;
    }

    public void setWasUnlock(boolean wasUnlock) {
        this.wasUnlock = wasUnlock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.backgroundUrl);
        // The parcel puts description before wasBuy, which differs from the declaration order. The
        // constructor reads in this same order, so both sides must change together.
        dest.writeString(this.description);
        dest.writeString(this.wasBuy);
        dest.writeByte(this.wasUnlock ? (byte) 1 : (byte) 0);
        // This writes the list size followed by each ChapterInfo. A null list is written as a
        // negative size, which createTypedArrayList in the constructor turns back into null rather
        // than an empty list.
        dest.writeTypedList(this.infos);
    }

    protected ChaptersBean(Parcel in) {
        this.chapterId = in.readLong();
        this.chapterName = in.readString();
        this.backgroundUrl = in.readString();
        this.description = in.readString();
        this.wasBuy = in.readString();
        this.wasUnlock = in.readByte() != 0;
        this.infos = in.createTypedArrayList(ChapterInfo.CREATOR);
    }

    public static final Parcelable.Creator<ChaptersBean> CREATOR = new Parcelable.Creator<ChaptersBean>() {
        @Override
        public ChaptersBean createFromParcel(Parcel source) {
            return new ChaptersBean(source);
        }

        @Override
        public ChaptersBean[] newArray(int size) {
            return new ChaptersBean[size];
        }
    };
}
