/*
 * Stand-in for Kalle's download (com.yanzhenjie:kalle, not served): its progress listener,
 * onProgress(progress percent, bytes so far, speed in bytes per second).
 */
package com.yanzhenjie.kalle.download;

public interface Download {

    interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }
}
