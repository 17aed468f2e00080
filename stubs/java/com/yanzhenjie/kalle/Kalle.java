/*
 * Stand-in for the Kalle HTTP library's entry point (com.yanzhenjie:kalle, not served): only the
 * file download its caller (com.melberix.mengxin.util.Downloader) starts, Kalle.Download.get(url).
 */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.download.UrlDownload;

public final class Kalle {

    public static class Download {

        public static UrlDownload.Api get(String url) {
            return UrlDownload.newApi(url);
        }
    }
}
