/*
 * Callbacks a caller gives DownloadManager.downloadAll to follow one batch.
 */
package cn.melberix.android.kids.lite.download;

public interface DownloadListener {
    void onFileFinished(String path);

    void onAllFinished();

    void onProgress(int progress);

    void onError(String message);
}
