package cn.melberix.mediaplayer;

/**
 * A video to play. With force set, a new onPlaySource of the same address plays it again instead
 * of being ignored.
 */
public class VideoSource extends PlaySource {
    public boolean force = false;

    public VideoSource(String url) {
        super(url);
    }

    public VideoSource(String url, String title) {
        super(url, title);
    }
}
