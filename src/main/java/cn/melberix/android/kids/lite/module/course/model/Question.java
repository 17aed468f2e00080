package cn.melberix.android.kids.lite.module.course.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程视频中的题目：在视频的某一时刻弹出
 */
public class Question implements Parcelable {

    public long id;

    /**
     * 题目在视频中出现的时间（毫秒）
     */
    public long pointTimeMill;

    /**
     * 是否已作答
     */
    public boolean hadAnswer;

    public Question() {
    }

    protected Question(Parcel in) {
        this.id = in.readLong();
        this.pointTimeMill = in.readLong();
        this.hadAnswer = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.pointTimeMill);
        dest.writeByte(this.hadAnswer ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel source) {
            return new Question(source);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
