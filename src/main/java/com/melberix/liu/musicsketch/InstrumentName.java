/*
 * Plain holder for an instrument's name together with an active flag; getBaseName strips a fixed
 * word from the name depending on which substring it contains.
 */
package com.melberix.liu.musicsketch;

public class InstrumentName {
    private boolean active;
    private String instrumentName;
    private boolean highlighted = false;

    public InstrumentName(boolean active, String instrumentName) {
        this.active = active;
        this.instrumentName = instrumentName;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    /**
     * Checks run in order and only the first match applies, e.g. "electricguitar" gives "guitar".
     * A name containing "elec" but not "electric" comes back unchanged, and the piano branch is
     * the fallback for all other names. instrumentName must be non-null or contains throws.
     */
    public String getBaseName() {
        if (instrumentName.contains("elec")) {
            return instrumentName.replace("electric", "");
        } else if (instrumentName.contains("xylo")) {
            return instrumentName.replace("xylophone", "");
        } else {
            return instrumentName.replace("piano", "");
        }
    }
}
