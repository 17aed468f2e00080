/*
 * Stand-in for the download callback of the Kalle HTTP library (com.yanzhenjie:kalle, not served),
 * under the decompiled name its caller (com.melberix.mengxin.util.Downloader) uses:
 * onStart, a() = the download ended (after success or failure), c(path) = finished with the file,
 * onCancel, b(e) = failed.
 */
package com.yanzhenjie.kalle.p;

public interface b_2 {
    void onStart();

    void a();

    void c(String path);

    void onCancel();

    void b(Exception e);
}
