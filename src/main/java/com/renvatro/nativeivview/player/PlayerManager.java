/*
 * Lazily created, process-wide registry of MediaPlayerWrapper objects that pauses, resumes or
 * releases every registered wrapper in list order; releasing also empties the list.
 */
package com.renvatro.nativeivview.player;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {
    private static PlayerManager instance;
    private PlayerManager() {}

    /**
     * The single instance is created on the first call and returned on every later call.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private List<MediaPlayerWrapper> players = new ArrayList<>();

    public void pauseAll() {
        if (players != null) {
            for (MediaPlayerWrapper mediaPlayerWrapper : players) {
                mediaPlayerWrapper.pause();
            }
        }
    }

    public void releaseAll() {
        if (players != null) {
            for (MediaPlayerWrapper mediaPlayerWrapper : players) {
                mediaPlayerWrapper.release();
            }
            // Clearing after release drops the released wrappers, so a later pauseAll or resumeAll
            // finds none.
            players.clear();
        }
    }

    public void resumeAll() {
        if (players != null) {
            for (MediaPlayerWrapper mediaPlayerWrapper : players) {
                mediaPlayerWrapper.start();
            }
        }
    }
}
