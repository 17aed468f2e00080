/*
 * Declares player callbacks for readiness, data delivery, playback, volume and speed control,
 * coded events and resource release.
 */
package com.renvatro.comment;

public interface PlayerCallback {

    void onReady();

    void onData(Object data);

    void stop();

    void onPause();

    void start();

    void restart();

    void setVolume(float volume);

    void setSpeed(float rate);

    void onEvent(int code, String msg, Object data);

    void releaseResources();
}
