package cn.melberix.mediaplayer.listener;

/**
 * An OnVideoPlayListener to extend when only some events matter.
 */
public class VideoPlayListener implements OnVideoPlayListener {
}
