package cn.melberix.mediaplayer.listener;

import cn.melberix.mediaplayer.CMVideoView;

/**
 * Receives the player's usage events (button taps, screen taps) for statistics.
 */
public interface OnStaticsListener {
    void onEvent(CMVideoView.StatsEvent event);
}
