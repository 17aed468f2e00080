/*
 * Per-file results that DownloadManager's download tasks report back to downloadAll.
 */
package cn.melberix.android.kids.lite.download;

import cn.melberix.android.kids.lite.module.course.model.Resource;

public interface FileDownloadCallback {
    void onComplete(String filePath);

    void onSaved(String filePath, Resource resource);

    void onError(String message);
}
