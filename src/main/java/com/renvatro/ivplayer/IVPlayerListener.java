/*
 * Declares player host callbacks for the video URL, title, load start, loaded comment info, seeks
 * with frame rate, state changes, tags, warnings and errors, and PlayerEventListener registration.
 */
package com.renvatro.ivplayer;

import com.renvatro.comment.model.CommentInfo;
import com.renvatro.comment.model.PlayerEventListener;

public interface IVPlayerListener {
    void onVideoUrl(String url);

    void onTitle(String title);

    void setListener(PlayerEventListener listener);

    void onLoadStart(String duration);

    void onCommentLoaded(CommentInfo info);

    void onWarning(String content);

    void onSeekTo(String fromTime, String toTime, double fps);

    void onStateChange(String state);

    void onTag(String tag);

    void onError(String message);
}
