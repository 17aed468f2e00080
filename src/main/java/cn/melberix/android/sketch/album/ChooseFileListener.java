/*
 * Callbacks for the album's outcomes; KidsFragment calls onChancel once its screen stack is empty.
 */
package cn.melberix.android.sketch.album;

public interface ChooseFileListener {
    void onChancel();
    void onVideoShow(boolean isShowed);
    void onChooseFile(String postPath);
}
