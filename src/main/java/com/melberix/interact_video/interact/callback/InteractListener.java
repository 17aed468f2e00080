/*
 * Abstract callback set that an interactive video player uses to talk to its host. It covers
 * availability and mute, progress and time reports tagged with clip ids, lifecycle events, answers
 * with a tap position, cache loads, results and reports. Every method except onBufferingStart is
 * abstract. Adding another abstract method therefore forces EmptyInteractListener and every other
 * subclass to implement it, while a method with a default body like onBufferingStart does not.
 */
package com.melberix.interact_video.interact.callback;

import com.melberix.interact_video.interact.bean.CacheData;

public abstract class InteractListener {
    public abstract boolean isAvailable();

    public abstract void setMuted(boolean mute);

    public abstract void onProgressUpdate(Long duration, int clipId, Long duration2, int clipId2);

    public abstract void onTimeUpdate(Long duration, int clipId);

    public abstract void onStart();

    public abstract void onAnswer(String answer, int index, boolean correct, float x, float y);

    public abstract void onCacheLoaded(CacheData cacheData);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onResult(boolean success, String message);

    public abstract void onStop();

    public abstract void onReport(String answer, int status, int num, int type, String videoUrl, String extra);

    public abstract void onEnd();

    public abstract void onRetry();

    public abstract void onReset();

    /** The front video started buffering. */
    public void onBufferingStart() {
    }
}
