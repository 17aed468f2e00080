package com.melberix.liu.musicsketch;

/**
 * One note of the score: its play name (instrument prefix plus note, e.g. "pianoC4", or "piano0"
 * for a rest) and whether its tile still has to play the entrance animation. The name handling is
 * InstrumentName's.
 */
public class MusicNoteInfo extends InstrumentName {

    public MusicNoteInfo(boolean shouldAnimate, String note) {
        super(shouldAnimate, note);
    }

    public String getNote() {
        return getInstrumentName();
    }

    public void setNote(String note) {
        setInstrumentName(note);
    }

    /** The key of the note's icons in NoteResources. */
    public String getNoteKey() {
        return getInstrumentName();
    }

    /** The note without its instrument prefix, as the score is saved ("C4", "0"). */
    public String getSaveName() {
        return getBaseName();
    }

    public boolean shouldAnimate() {
        return isActive();
    }

    public void setShouldAnimate(boolean shouldAnimate) {
        setActive(shouldAnimate);
    }
}
