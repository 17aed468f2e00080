package cn.melberix.mediaplayer;

/**
 * A video to play. With force set, a new onPlaySource of the same address plays it again instead
 * of being ignored; with autoPlay set, onPlaySource starts it at once.
 */
public class VideoSource extends PlaySource {
    public boolean force = false;
    public boolean autoPlay = false;
    /** Whether the video may be collected (kept in the user's favourites); off for lesson videos. */
    public boolean collection = false;

    public VideoSource(String url) {
        super(url);
    }

    public VideoSource(String url, String title) {
        super(url, title);
    }
}
