package cn.melberix.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.Locale;

import cn.melberix.mediaplayer.listener.OnStaticsListener;
import cn.melberix.mediaplayer.listener.OnVideoPlayListener;

/**
 * The base video player view: a state machine over a media engine (CMMediaInterface), the
 * video surface, and the shared controls (start button, seek bar, times, fullscreen button) of the
 * layout that readAttributes names.
 *
 * States: -1 idle, 0 normal, 1 preparing, 3 preparing to play, 4 prepared, 5 playing, 6 paused,
 * 7 completed, 8 error. Each state change calls a UI hook the subclass overrides:
 * normal onStateNormal, preparing onStatePreparing, playing onStatePlaying, paused
 * onStateAutoComplete (controls shown, then hidden), completed onStateReady (replay view), error
 * onStatePause (error view), buffering onStateError, a resumed play after pause onStateRestart,
 * a progress refresh onStateRefresh, back to the start onStateReset.
 */
public abstract class CMVideoView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {

    public static final int STATE_IDLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARING_PLAYING = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    public static final int SCREEN_TINY = 2;

    /** A usage event of the player for statistics. */
    public static class StatsEvent {
        public String action = "";
        public String fullScreen = "";
        public String type = "";
        public String fromState = "";
        public String toState = "";
        public long startTime;
        public long endTime;
        public long duration;
    }

    /** Keeps the delayed hiding of the buffering spinner; reset() drops a pending one. */
    public class LoadingHelper {
        private final Runnable hide = CMVideoView.this::hideBufferLoadingView;

        public void scheduleHide(long delayMillis) {
            removeCallbacks(hide);
            postDelayed(hide, delayMillis);
        }

        public void reset() {
            removeCallbacks(hide);
        }
    }

    public int currentState = STATE_IDLE;
    public int screenType = SCREEN_NORMAL;
    public PlaySource playSource;
    public Object currentUrl;
    public Object pendingUrl;
    public CMMediaInterface player;
    public TextureView renderView;
    public final LoadingHelper loadingHelper = new LoadingHelper();

    public ImageView startButton;
    public ImageView fullscreenButton;
    public SeekBar seekBar;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup surfaceContainer;

    protected Context hostContext;
    protected boolean isSeeking;
    protected boolean isTouching;
    protected boolean mobileDataAllowed = false;
    protected long lastPlayClickTime;
    protected long lastSetupTime;
    protected long currentPosition;
    protected long seekToInAdvance;
    protected boolean needRequestFocus = true;
    /** Set when goOnPlayOnPause paused a playing video. */
    protected boolean pausedByHost;
    protected final StatsEvent statsEvent = new StatsEvent();
    protected OnStaticsListener statsListener;
    protected OnVideoPlayListener videoPlayListener;
    /** Told when the player is released. */
    protected OnVideoPlayListener completeListener;

    private Class<? extends CMMediaInterface> engineClass = CMMediaExo.class;
    private Surface surface;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
                refreshProgress();
                handler.postDelayed(this, 300);
            }
        }
    };

    public CMVideoView(Context context) {
        this(context, null);
    }

    public CMVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        int layoutId = readAttributes(attrs);
        View.inflate(context, layoutId, this);
        bindViews(context, attrs);
    }

    /** Reads the XML attributes and returns the layout of the player's controls. */
    public abstract int readAttributes(@Nullable AttributeSet attrs);

    /** Finds the shared controls in the inflated layout. */
    public void bindViews(Context context, @Nullable AttributeSet attrs) {
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        seekBar = findViewById(R.id.question_seek_bar);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        surfaceContainer = findViewById(R.id.surface_container);
        if (startButton != null) startButton.setOnClickListener(this);
        if (fullscreenButton != null) fullscreenButton.setOnClickListener(this);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setOnTouchListener(this);
        }
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(this);
            surfaceContainer.setOnTouchListener(this);
        }
    }

    // ---- source and engine ----

    /**
     * Sets the source, the screen type and the engine class, and shows the normal state. The same
     * address again is ignored unless the source is a VideoSource with force set.
     */
    public void onPlaySource(PlaySource source, int screen, Class mediaSource) {
        boolean same = playSource != null && source != null && playSource.getUrl() != null
                && playSource.getUrl().equals(source.getUrl())
                && !(source instanceof VideoSource && ((VideoSource) source).force)
                && currentState != STATE_IDLE && currentState != STATE_NORMAL;
        lastSetupTime = System.currentTimeMillis();
        if (same) return;
        releaseEngine();
        playSource = source;
        currentUrl = source == null ? null : source.getUrl();
        pendingUrl = currentUrl;
        screenType = screen;
        if (mediaSource != null && CMMediaInterface.class.isAssignableFrom(mediaSource)) {
            @SuppressWarnings("unchecked")
            Class<? extends CMMediaInterface> engine = (Class<? extends CMMediaInterface>) mediaSource;
            engineClass = engine;
        }
        currentState = STATE_NORMAL;
        onStateNormal();
        if (source instanceof VideoSource && ((VideoSource) source).autoPlay) startPlayback();
    }

    /** Sets an address (and title) to play with the given screen type and engine class. */
    public void setUp(String url, String title, int screen, Class mediaSource) {
        onPlaySource(new PlaySource(url, title), screen, mediaSource);
    }

    public void setUp(String url, String title) {
        setUp(url, title, SCREEN_NORMAL, CMMediaExo.class);
    }

    /** The host is paused: a playing video pauses and is remembered for goOnPlayOnResume. */
    public void goOnPlayOnPause() {
        pausedByHost = currentState == STATE_PLAYING;
        if (pausedByHost) pause();
    }

    /** The host is resumed: a video that goOnPlayOnPause paused plays on. */
    public void goOnPlayOnResume() {
        if (pausedByHost && currentState == STATE_PAUSE) start();
        pausedByHost = false;
    }

    /** The back key: a fullscreen player goes back to the normal screen and takes the key. */
    public boolean backPress() {
        if (screenType != SCREEN_FULLSCREEN) return false;
        setScreen(SCREEN_NORMAL);
        return true;
    }

    public void setScreen(int screen) {
        screenType = screen;
        if (screen == SCREEN_FULLSCREEN) {
            onFullscreenEnter();
        } else {
            onFullscreenExit();
        }
    }

    /** Creates the engine and prepares the source; playback starts once it is prepared. */
    public void startPlayback() {
        if (playSource == null || playSource.getUrl() == null) return;
        lastPlayClickTime = System.currentTimeMillis();
        releaseEngine();
        try {
            Constructor<? extends CMMediaInterface> constructor = engineClass.getConstructor(CMVideoView.class);
            player = constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("media engine " + engineClass, e);
        }
        addRenderView();
        if (needRequestFocus) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        currentState = STATE_PREPARING;
        onStatePreparing();
        player.prepare();
        player.setVolume(leftVolume, rightVolume);
    }

    /** Plays again after a pause; does nothing in other states. */
    public void start() {
        if (player == null) return;
        if (currentState == STATE_PAUSE || currentState == STATE_PREPARED) {
            player.start();
            currentState = STATE_PLAYING;
            onStateRestart();
            onStatePlaying();
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (player != null && currentState == STATE_PLAYING) {
            player.pause();
            currentState = STATE_PAUSE;
            onStateAutoComplete();
        }
    }

    public void pausePlayback() {
        pause();
    }

    /** Stops and drops the engine; the view goes back to the normal state. */
    public void stopPlayback() {
        releaseEngine();
        currentState = STATE_NORMAL;
        onStateNormal();
    }

    /** Releases the engine and returns to the normal state, telling the release listener. */
    public void release() {
        releaseEngine();
        currentState = STATE_NORMAL;
        onStateReset();
        onRelease();
    }

    /** Leaves the player (the back button): the engine is released. */
    public void clearPlayer() {
        release();
    }

    protected void onRelease() {
    }

    private void releaseEngine() {
        handler.removeCallbacks(progressTask);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.abandonAudioFocus(null);
        if (player != null) {
            player.release();
            player = null;
        }
        if (renderView != null && renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        renderView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void addRenderView() {
        if (surfaceContainer == null) return;
        renderView = new TextureView(getContext());
        renderView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceContainer.addView(renderView, 0, params);
    }

    public void seekTo(long timeMillis) {
        if (player != null && currentState >= STATE_PREPARED && currentState != STATE_ERROR) {
            player.seekTo(timeMillis);
        } else {
            seekToInAdvance = timeMillis;
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) player.setVolume(left, right);
    }

    private String matchElement = "";
    private int matchStateBefore = STATE_NORMAL;
    private long matchTimeBefore = 0;

    /** Notes a user control of playback ("play", "pause", "seek") for {@link #getVideoMatchInfo()}. */
    protected void markMatch(String element) {
        matchElement = element;
        matchStateBefore = currentState;
        matchTimeBefore = getCurrentTime();
    }

    /** How the user last handled this video, up to now; null before a source is set. */
    public VideoMatchInfo getVideoMatchInfo() {
        if (playSource == null) return null;
        VideoMatchInfo info = new VideoMatchInfo();
        info.element = matchElement;
        info.statusBefore = stateName(matchStateBefore);
        info.statusAfter = stateName(currentState);
        info.isStatusChange = matchStateBefore != currentState ? "1" : "0";
        info.timeBefore = String.valueOf(matchTimeBefore);
        info.timeAfter = String.valueOf(getCurrentTime());
        info.totalTime = String.valueOf(getTotalTime());
        return info;
    }

    /** Flips between playing and paused; returns whether it plays now. */
    public boolean togglePlay() {
        markMatch(currentState == STATE_PLAYING ? "pause" : "play");
        if (currentState == STATE_PLAYING) {
            pause();
            return false;
        }
        if (currentState == STATE_PAUSE) {
            start();
            return true;
        }
        if (currentState == STATE_NORMAL || currentState == STATE_AUTO_COMPLETE || currentState == STATE_ERROR) {
            startPlayback();
            return true;
        }
        return currentState == STATE_PLAYING;
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public boolean isPaused() {
        return currentState == STATE_PAUSE;
    }

    public boolean isPrepared() {
        return currentState >= STATE_PREPARED && currentState != STATE_ERROR;
    }

    public int getState() {
        return currentState;
    }

    public void setNeedRequestFocus(boolean needRequestFocus) {
        this.needRequestFocus = needRequestFocus;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        videoPlayListener = listener;
    }

    public void setOnStaticsListener(OnStaticsListener listener) {
        statsListener = listener;
    }

    public boolean checkStatus() {
        return player != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE);
    }

    public long getCurrentPositionWhenPlaying() {
        if (player != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE
                || currentState == STATE_PREPARED)) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getTotalTime() {
        return getDuration();
    }

    public long getCurrentTime() {
        return getCurrentPositionWhenPlaying();
    }

    public String stateName(int state) {
        switch (state) {
            case STATE_NORMAL: return "normal";
            case STATE_PREPARING: return "preparing";
            case STATE_PREPARING_PLAYING: return "preparing_playing";
            case STATE_PREPARED: return "prepared";
            case STATE_PLAYING: return "playing";
            case STATE_PAUSE: return "pause";
            case STATE_AUTO_COMPLETE: return "complete";
            case STATE_ERROR: return "error";
            default: return "idle";
        }
    }

    // ---- engine callbacks (main thread) ----

    public void onPrepared() {
        if (player == null) return;
        currentState = STATE_PREPARED;
        onSeekPosition(seekToInAdvance);
        seekToInAdvance = 0;
        player.start();
        currentState = STATE_PLAYING;
        onStatePlaying();
        handler.post(progressTask);
        if (videoPlayListener != null && playSource != null) {
            videoPlayListener.onVideoStart(String.valueOf(playSource.getUrl()));
        }
    }

    /** Seeks to where playback should resume, if anywhere. */
    public void onSeekPosition(long position) {
        if (position > 0 && player != null) {
            player.seekTo(position);
        }
    }

    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showBufferLoadingOverlay();
            onStateError();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            hideBufferLoadingView();
        }
        if (videoPlayListener != null) videoPlayListener.onInfo(what, extra);
    }

    public void onAutoCompletion() {
        handler.removeCallbacks(progressTask);
        currentState = STATE_AUTO_COMPLETE;
        onStateReady();
        if (videoPlayListener != null) videoPlayListener.onComplete();
    }

    public void onError(int what, int extra) {
        if (what == 38 || extra == -38) return;
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        currentState = STATE_ERROR;
        onStatePause();
        if (videoPlayListener != null) videoPlayListener.onError(what, extra);
    }

    public void onSeekComplete() {
    }

    public void setBufferProgress(int bufferProgress) {
    }

    public void onBufferUpdate(int buffPoint, long position, long duration) {
    }

    /** Updates the seek bar and the time texts; returns whether the video is playing. */
    protected void refreshProgress() {
        onStateRefresh();
    }

    // ---- UI hooks (see the class comment for when each runs) ----

    public void onStateNormal() {
    }

    public void onStatePreparing() {
    }

    public void onStatePlaying() {
    }

    public void onStateReady() {
    }

    public void onStatePause() {
    }

    public void onStateError() {
    }

    public void onStateAutoComplete() {
    }

    public void onStateRestart() {
    }

    public void onStateReset() {
    }

    /** Refreshes the seek bar and the times; returns whether the video plays. */
    public boolean onStateRefresh() {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        currentPosition = position;
        if (!isSeeking && seekBar != null && duration > 0) {
            seekBar.setProgress((int) (position * 100 / duration));
        }
        if (currentTimeText != null) currentTimeText.setText(formatTime(position));
        if (totalTimeText != null) totalTimeText.setText(formatTime(duration));
        return currentState == STATE_PLAYING;
    }

    protected void onLoadingHide() {
    }

    protected void showBufferLoadingOverlay() {
    }

    protected void hideBufferLoadingView() {
    }

    /** Hides the buffering spinner now. */
    public void hideLoading() {
        loadingHelper.reset();
        hideBufferLoadingView();
    }

    public void hideTimeTip() {
    }

    public void onFullscreenEnter() {
    }

    public void onFullscreenExit() {
    }

    public void dismissBrightnessDialog() {
    }

    public void dismissVolumeDialog() {
    }

    public void showWifiWarning() {
    }

    public void onBrightnessChange(int brightness) {
    }

    public void onVolumeChange(float deltaY, int volumePercent) {
    }

    public void onProgressChange(float progress, String curTime, long curTimeLong, String totalTime,
                                 long totalTimeLong) {
    }

    // ---- input ----

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            togglePlay();
        } else if (id == R.id.fullscreen) {
            setScreen(screenType == SCREEN_FULLSCREEN ? SCREEN_NORMAL : SCREEN_FULLSCREEN);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            dismissBrightnessDialog();
            dismissVolumeDialog();
            hideTimeTip();
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = getDuration();
            onProgressChange(progress, formatTime(progress * duration / 100), progress * duration / 100,
                    formatTime(duration), duration);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        markMatch("seek");
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        isSeeking = false;
        hideTimeTip();
        if (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
            seekTo(bar.getProgress() * getDuration() / 100);
        }
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressTask);
    }

    protected static String formatTime(long millis) {
        if (millis <= 0) return "00:00";
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
