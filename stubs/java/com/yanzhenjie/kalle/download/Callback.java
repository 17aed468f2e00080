/*
 * Stand-in for the download callback of the Kalle HTTP library (com.yanzhenjie:kalle, not served):
 * onStart, onEnd = the download ended (after success or failure), onFinish(path) = finished with
 * the file, onCancel, onException(e) = failed.
 */
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onEnd();

    void onFinish(String path);

    void onCancel();

    void onException(Exception e);
}
