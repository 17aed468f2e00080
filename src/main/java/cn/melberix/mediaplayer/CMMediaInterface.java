package cn.melberix.mediaplayer;

import android.view.Surface;

/**
 * A media engine behind a CMVideoView. The view creates it (by class, with the view as the only
 * constructor argument), calls prepare() and hands it a Surface when the video's surface exists;
 * the engine reports back through the view's onPrepared/onInfo/onCompletion/onError/
 * setBufferProgress/onSeekComplete on the main thread.
 */
public abstract class CMMediaInterface {
    protected final CMVideoView view;

    public CMMediaInterface(CMVideoView view) {
        this.view = view;
    }

    public abstract void prepare();

    public abstract void start();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long timeMillis);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void setSurface(Surface surface);
}
