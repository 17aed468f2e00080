/*
 * Serializable message carrying an event type, an audio tag and a free text message, all set
 * together by the constructor.
 */
package com.melberix.liu.musicsketch;

import java.io.Serializable;

public class SyncMusicStateBean implements Serializable {
    private String eventType;
    private String audio_tag;
    private String msg;

    /**
     * Parameters map one-to-one onto the fields; nulls are stored as given.
     */
    public SyncMusicStateBean(String eventType, String audio_tag, String msg) {
        this.eventType = eventType;
        this.audio_tag = audio_tag;
        this.msg = msg;
    }

    public String getAudio_tag() {
        return audio_tag;
    }

    public String getEventType() {
        return eventType;
    }

    public String getMsg() {
        return msg;
    }

    public void setAudio_tag(String audio_tag) {
        this.audio_tag = audio_tag;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
