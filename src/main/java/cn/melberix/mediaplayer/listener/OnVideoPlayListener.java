package cn.melberix.mediaplayer.listener;

/**
 * Playback events a page follows: the media engine's info codes (MediaPlayer.MEDIA_INFO_*, e.g. 3
 * when rendering starts, 701/702 around buffering) and the end of a video.
 */
public interface OnVideoPlayListener {
    default void onInfo(int what, int extra) {
    }

    default void onComplete() {
    }

    default void onError(int what, int extra) {
    }
}
