/*
 * Plays short instrument note samples, for piano, xylophone and electric sounds, through a shared
 * SoundPool held by a single process-wide instance. The first getInstance call starts a background
 * thread that loads every sample into SoundPool and maps note codes such as "pianoC4" to sound
 * ids. A ready listener set before loading ends is kept and called once loading finishes,
 * otherwise it is called at once. startMusic creates a NotePlayer per play id that calls back into
 * this class to play each note and reports begin, end and error through EventBus. release frees
 * the pool and resets the state so that a later getInstance call loads everything again.
 */
package com.melberix.liu.musicsketch;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class SoundManager {
    private static final SoundManager instance = new SoundManager();

    /**
     * Active players keyed by play id; a new player started with an existing id replaces and stops
     * the old one.
     */
    private final Map<String, NotePlayer> players = new ConcurrentHashMap<>();

    /**
     * Note code to SoundPool sound id, filled by loadSounds and cleared by release.
     */
    private final Map<String, Integer> soundIds = new ConcurrentHashMap<>();
    private SoundPool soundPool;

    /**
     * Set once loading has been started, so getInstance starts only one loader thread until
     * release clears it.
     */
    private volatile boolean started = false;
    private volatile boolean ready = false;
    private PrepareListener readyListener;
    /**
     * Guards started, ready and readyListener, so a listener is either stored before loading
     * finishes or called after it, and never lost in between.
     */
    private final Object stateLock = new Object();

    public static SoundManager getInstance(final Context context) {
        SoundManager soundManager = instance;
        synchronized (soundManager.stateLock) {
            if (!soundManager.started) {
                soundManager.started = true;
                // Loads on a separate thread with the application context, so the caller returns
                // at once and no activity context is held by the loader.
                new Thread(() -> instance.loadSounds(context.getApplicationContext())).start();
            }
        }

        return soundManager;
    }

    private SoundManager() {

    }

    /**
     * Synchronized on the instance, so release cannot free the pool while it is being filled.
     */
    private synchronized void loadSounds(Context context) {
        started = true;
        ready = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            // Up to 100 streams may play at the same time, so overlapping notes from several
            // players can sound together.
            builder.setMaxStreams(100);//设置允许同时播放的流的最大值

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);

            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            //最多允许100个流同时播放,第二个参数：播放音频的类型 ，第三个参数：声音的品质
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
        }
        //加载音频资源，返回唯一id
        // piano
        soundIds.put("piano0", soundPool.load(context, R.raw.piano8, 1));
        // The entries ending in "0" share the C5 file; onNote and playNote skip every code that
        // contains "0", so those sounds are loaded but not played.
        soundIds.put("pianoC4", soundPool.load(context, R.raw.piano1, 1));
        soundIds.put("pianoD4", soundPool.load(context, R.raw.piano2, 1));
        soundIds.put("pianoE4", soundPool.load(context, R.raw.piano3, 1));
        soundIds.put("pianoF4", soundPool.load(context, R.raw.piano4, 1));
        soundIds.put("pianoG4", soundPool.load(context, R.raw.piano5, 1));
        soundIds.put("pianoA4", soundPool.load(context, R.raw.piano6, 1));
        soundIds.put("pianoB4", soundPool.load(context, R.raw.piano7, 1));
        soundIds.put("pianoC5", soundPool.load(context, R.raw.piano8, 1));
        // xylo
        soundIds.put("xylophone0", soundPool.load(context, R.raw.xylo8, 1));
        soundIds.put("xylophoneC4", soundPool.load(context, R.raw.xylo1, 1));
        soundIds.put("xylophoneD4", soundPool.load(context, R.raw.xylo2, 1));
        soundIds.put("xylophoneE4", soundPool.load(context, R.raw.xylo3, 1));
        soundIds.put("xylophoneF4", soundPool.load(context, R.raw.xylo4, 1));
        soundIds.put("xylophoneG4", soundPool.load(context, R.raw.xylo5, 1));
        soundIds.put("xylophoneA4", soundPool.load(context, R.raw.xylo6, 1));
        soundIds.put("xylophoneB4", soundPool.load(context, R.raw.xylo7, 1));
        soundIds.put("xylophoneC5", soundPool.load(context, R.raw.xylo8, 1));

        // elec
        soundIds.put("electric0", soundPool.load(context, R.raw.elec8, 1));
        soundIds.put("electricC4", soundPool.load(context, R.raw.elec1, 1));
        soundIds.put("electricD4", soundPool.load(context, R.raw.elec2, 1));
        soundIds.put("electricE4", soundPool.load(context, R.raw.elec3, 1));
        soundIds.put("electricF4", soundPool.load(context, R.raw.elec4, 1));
        soundIds.put("electricG4", soundPool.load(context, R.raw.elec5, 1));
        soundIds.put("electricA4", soundPool.load(context, R.raw.elec6, 1));
        soundIds.put("electricB4", soundPool.load(context, R.raw.elec7, 1));
        soundIds.put("electricC5", soundPool.load(context, R.raw.elec8, 1));
        // The listener is read under the lock together with setting ready, then passed through
        // setReadyListener so it is called outside the lock.
        PrepareListener pending;
        synchronized (stateLock) {
            ready = true;
            pending = readyListener;
        }

        setReadyListener(pending);
    }

    /**
     * 加载声音完成后，回调
     */
    public void setReadyListener(PrepareListener l) {
        synchronized (stateLock) {
            // Before loading finishes the listener is only stored, replacing any earlier one;
            // loadSounds calls it later.
            if (!ready) {
                readyListener = l;
                return;
            }
        }
        // Called on the thread that sets it, or on the loader thread when it was stored earlier.
        if (l != null) { l.onPrepare(); }
    }

    /**
     *
     * * 释放Sound资源
     */
    public synchronized void release() {
        // Clearing the maps makes note lookups miss until the next load, and a ready listener set
        // before that load finishes waits for it.
        if (soundPool != null) {
            // Resetting the flags lets a later getInstance call start a fresh load, and makes
            // setReadyListener wait again.
            started = false;
            ready = false;
            // Pauses every playing stream and stops every player before the pool is freed.
            soundPool.autoPause();
            for (NotePlayer p : players.values()) { p.stop(); }
            players.clear();
            soundIds.clear();
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Registers a player under the play id, replacing any player already running for that id, then
     * posts "audio_begin" and starts playback.
     */
    public void startMusic(MusicListPlayInfo musicInfo) {
        NotePlayer player = new NotePlayer() {
            @Override protected void onError(String playId, String error) {
                EventBus.getDefault().post(new SyncMusicStateBean("audio_play_error", playId, error));
            }

            @Override
            protected void onEnd(String playId) {
                synchronized (SoundManager.this) {
                    // The player is removed only if it is still the one registered under its id,
                    // so a newer player started with the same id keeps playing.
                    if (players.get(playId) == this) { stopMusic(playId); }
                }
                EventBus.getDefault().post(new SyncMusicStateBean("audio_end", playId, ""));
            }

            @Override
            protected void onNote(String noteCode) {
                // Note codes containing "0" produce no sound.
                if (noteCode.contains("0")) {
                    return;
                }
                // Reads the pool field once, so that a release that nulls it between the check and
                // the play call cannot lead to play being called on null.
                SoundPool pool = soundPool;
                Integer soundId = soundIds.get(noteCode);
                if (pool != null && soundId != null) {
                    // Plays at volume 0.42 on both channels, priority 1, without looping and at
                    // normal rate.
                    pool.play(soundId, 0.42f, 0.42f, 1, 0, 1);
                }
            }
        };


        player.load(musicInfo.getPlay_id(), musicInfo.getNotes(), musicInfo.getInstrument());
        stopMusic(musicInfo.getPlay_id());
        players.put(musicInfo.getPlay_id(), player);
        // 开始播放
        EventBus.getDefault().post(new SyncMusicStateBean("audio_begin", musicInfo.getPlay_id(), ""));

        player.start2();

    }

    public void playNote(String noteCode) {
        // Same rules as a player's notes: codes with "0" and codes not loaded yet are skipped
        // silently.
        if (noteCode.contains("0")) {
            return;
        }
        if (soundPool != null && soundIds.get(noteCode) != null) {
            soundPool.play(soundIds.get(noteCode), 0.42f, 0.42f, 1, 0, 1);
        }
    }


    /**
     * Stops the player for the id if one is registered and removes its entry; an unknown id
     * changes nothing.
     */
    public synchronized void stopMusic(String playId) {
        NotePlayer player = players.get(playId);
        if (player != null) {
            player.stop();
        }
        players.remove(playId);
    }

}
