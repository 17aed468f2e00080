package com.renvatro.nativeivview.download2;

import okhttp3.Callback;

/** The answer to a plain request made by the file downloader. */
public interface ResponseCallback extends Callback {
}
