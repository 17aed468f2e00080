package cn.melberix.mediaplayer.listener;

/**
 * Playback events a page follows: the media engine's info codes (MediaPlayer.MEDIA_INFO_*, e.g. 3
 * when rendering starts, 701/702 around buffering), the start and the end of a video.
 */
public interface OnVideoPlayListener {
    /** Playback of a new source has started; the argument is its address. */
    default void onVideoStart(String videoSource) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onComplete() {
    }

    default void onError(int what, int extra) {
    }
}
