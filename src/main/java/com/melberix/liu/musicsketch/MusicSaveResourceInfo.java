/*
 * Serializable record of notes and instrument under a string id, which
 * MusicSetResourceInfo.getSaveInfo builds and SetResourceData carries as its args.
 */
package com.melberix.liu.musicsketch;

import java.io.Serializable;
import java.util.List;

public class MusicSaveResourceInfo implements Serializable {
    private List<String> notes;
    private String instrument;
    /**
     * Excluded from Java serialization by transient, so it always comes back as 0 after a round
     * trip.
     */
    private transient int currentPlayId;
    private String id;

    public int getCurrentPlayId() {
        return currentPlayId;
    }

    public String getId() {
        return id;
    }

    public String getInstrument() {
        return instrument;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setCurrentPlayId(int currentPlayId) {
        this.currentPlayId = currentPlayId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }
}
