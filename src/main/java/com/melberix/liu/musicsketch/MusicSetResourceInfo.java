/*
 * Serializable resource record that adds an is_new flag and a transient play id to the notes, id
 * and instrument. getSaveInfo projects it onto a MusicSaveResourceInfo for saving.
 */
package com.melberix.liu.musicsketch;

import java.io.Serializable;
import java.util.List;

public class MusicSetResourceInfo implements Serializable {
    private String instrument;
    private String id;
    private boolean is_new;
    private List<String> notes;
    private transient int currentPlayId;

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

    /**
     * Only notes, id and instrument are carried over; is_new and currentPlayId are dropped. The
     * notes list is handed over by reference, so later changes to it show in both objects.
     */
    public MusicSaveResourceInfo getSaveInfo(){
        MusicSaveResourceInfo infoObtain = new MusicSaveResourceInfo();
        infoObtain.setNotes(notes);
        infoObtain.setId(id);
        infoObtain.setInstrument(instrument);
        return infoObtain;
    }

    public boolean isIs_new() {
        return is_new;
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

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }

}
