/*
 * Serializable record of a note list and instrument name for one playback, tagged with a string
 * play_id.
 */
package com.melberix.liu.musicsketch;

import java.io.Serializable;
import java.util.List;

public class MusicListPlayInfo implements Serializable {
    private List<String> notes;
    private String instrument;
    /**
     * Transient, so Java serialization skips it and a deserialized copy reads 0 here whatever was
     * set before.
     */
    private transient int currentPlayId;
    private String play_id;

    public int getCurrentPlayId() {
        return currentPlayId;
    }

    public String getInstrument() {
        return instrument;
    }

    public List<String> getNotes() {
        return notes;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setCurrentPlayId(int currentPlayId) {
        this.currentPlayId = currentPlayId;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }
}
