package com.melberix.liu.musicsketch;

import java.io.Serializable;

/**
 * Payload of SetResourceBean: a type string plus a MusicSaveResourceInfo holding the notes,
 * instrument and id.
 */
public class SetResourceData implements Serializable {
    private String type;
    private MusicSaveResourceInfo args;

    public MusicSaveResourceInfo getArgs() {
        return args;
    }

    public String getType() {
        return type;
    }

    public void setArgs(MusicSaveResourceInfo args) {
        this.args = args;
    }

    public void setType(String type) {
        this.type = type;
    }
}
