/*
 * A do-nothing InteractListener: isAvailable reports false and every other callback, setMuted
 * included, has an empty body, so it can be passed wherever a listener is required but nothing
 * should react. onBufferingStart is not overridden, and the inherited body is empty as well.
 */
package com.melberix.interact_video.interact.callback;

import com.melberix.interact_video.interact.bean.CacheData;

public class EmptyInteractListener extends InteractListener{
    @Override
    public boolean isAvailable() {
        // This false is the only result this class gives. Code that checks isAvailable can use it
        // to tell that no working listener is attached.
        return false;
    }

    @Override
    public void setMuted(boolean mute) {

    }

    @Override
    public void onProgressUpdate(Long duration, int clipId, Long duration2, int clipId2) {

    }

    @Override
    public void onTimeUpdate(Long duration, int clipId) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onAnswer(String answer, int index, boolean correct, float x, float y) {

    }

    @Override
    public void onCacheLoaded(CacheData cacheData) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onResult(boolean success, String message) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onReport(String answer, int status, int num, int type, String videoUrl, String extra) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onReset() {

    }
}
