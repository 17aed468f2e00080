/*
 * Plays a loaded note list on a CountDownTimer that ticks every 500 ms, passing each note,
 * prefixed with the instrument name, to the subclass's onNote. Once the index passes the last
 * note, the timer is cancelled and onEnd reports the play id, while exceptions go to onError. load
 * must run before start2.
 */
package com.melberix.liu.musicsketch;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 音符播放器
 */
public abstract class NotePlayer {
    private String playId;
    private List<String> notes;
    private String instrument;
    private CountDownTimer timer;
    private int noteIndex=0;

    public void load(String playId, List<String> notes, String instrument) {
        this.playId = playId;
        // Copied into a new list so later edits to the caller's list leave playback unchanged.
        this.notes = new ArrayList<>();
        this.instrument = instrument;
        this.notes.addAll(notes);
    }

    public void start2() {
        if (notes == null || notes.size() < 1) return;
        noteIndex = 0;
        // Two spare 500 ms ticks let onTick see the index pass the end; for example, three notes
        // give 2500 ms.
        long countDownTime = (notes.size() + 2) * 500;
        stop();
        timer = new CountDownTimer(countDownTime, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    if (noteIndex > notes.size() - 1) {
                        cancel();
                        onFinish();
                        return;
                    }
                    onNote(instrument + notes.get(noteIndex));
                    noteIndex++;
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(playId, e.getMessage());
                }
            }

            @Override
            public void onFinish() {
                noteIndex = 0;
                onEnd(playId);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected abstract void onError(String play_id, String msg);

    protected abstract void onEnd(String play_id);

    protected abstract void onNote(String instrumentNote);
}
