package cn.melberix.mediaplayer;

/**
 * A video to play, as the general video pages name it.
 */
public class VideoDataSource extends VideoSource {
    public VideoDataSource(String url, String title) {
        super(url, title);
    }
}
