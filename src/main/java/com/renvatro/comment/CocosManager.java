package com.renvatro.comment;

/** Fetches the media an interactive video's layer needs to a local file. */
public interface CocosManager {
    void downloadMedia(String mediaUrl, String localPath, FileStorageListener listener);
}
