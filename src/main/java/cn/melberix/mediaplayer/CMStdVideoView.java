/*
 * Adds the standard player controls on top of CMVideoView: a title bar, a bottom bar, a start
 * button, optional skip-back and skip-forward buttons, load and buffer overlays, and brightness
 * and volume popups. readAttributes picks the layout and option flags from XML attributes.
 * bindViews looks up and wires the views, and the constructor then adjusts them from those flags.
 * Each onState* override calls a show*State method, and these funnel into setControlVisibilities,
 * which applies the hide flags and the seek-bar option on every call. A java.util.Timer hides the
 * controls five seconds after most interactions by posting back to the UI thread, and surface taps
 * are delayed so that a double tap toggles playback instead of the controls.
 */
package cn.melberix.mediaplayer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.melberix.mediaplayer.view.VideoBufferLoadingView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayDeque;
import java.util.Timer;
import java.util.TimerTask;

public class CMStdVideoView extends CMVideoView {
    public ImageView backButton;
    public TextView timeTipView;
    public TextView titleView;
    public CMVideoLoadView loadView;
    /**
     * 后退视图及文本
     **/
    public ConstraintLayout backoffLayout;
    public TextView backoffText;
    /**
     * 前进视图及文本
     **/
    public TextView forwardText;
    public ConstraintLayout forwardLayout;
    public VideoBufferLoadingView bufferLoadingView;
    /**
     * 当前是否禁用展示loading
     **/
    public boolean forceUnShowLoading;
    /**
     * 当前引用页面的根布局
     **/
    protected ConstraintLayout rootLayout;
    protected ConstraintLayout controllerLayout;
    /**
     * 音量弹框
     */
    protected Dialog volumeDialog;
    protected TextView volumeText;
    protected ProgressBar volumeProgressBar;
    protected ImageView volumeImage;
    /**
     * 亮度弹窗
     */
    protected Dialog brightnessDialog;
    /**
     * 亮度文本
     */
    protected TextView brightnessText;
    protected ProgressBar brightnessProgressBar;
    /**
     * 是否有网络链接
     */
    protected boolean networkConnected;
    /**
     * Each instance has its own hide timer, so scheduling or cancelling in one view leaves a hide
     * pending for another untouched.
     */
    protected Timer hideTimer;
    /**
     * Task currently scheduled on hideTimer, kept so that cancelHideControls can cancel it
     * together with the timer.
     */
    protected HideControlsTask hideTask;

    private final boolean unusedFlag = false; // 始终为false
    /**
     * Skip length in seconds, read from cm_fallback_forward_time. A value of 0 or less hides both
     * skip buttons, and clicks multiply it by 1000 to seek in milliseconds.
     */
    private long fallbackForwardTime;
    /**
     * When false, the constructor hides the fullscreen button.
     */
    private boolean supportChangeScreen;
    /**
     * 是否为小图，默认大图
     */
    private boolean smallLayout;
    /**
     * 是否需要seekTo，默认需要
     */
    private boolean needSeekTo;
    /**
     * 是否需要展示重播按钮 默认显示展示空界面
     */
    private boolean showReplay;
    /**
     * 是否展示进度条，默认展示
     */
    private boolean showSeekBar;
    /**
     * 是否忽略双击，默认false
     **/
    private boolean ignoreDoubleClick = false;
    /**
     * While true, setControlVisibilities keeps both the top and bottom containers GONE, whatever
     * visibility the caller asks for.
     */
    private boolean controlsHidden;
    /**
     * While true, every setControlVisibilities call keeps startButton GONE.
     */
    private boolean fullscreenButtonHidden;
    /**
     * 上次点击的时间和双击间隔
     */
    protected long lastTouchTime = 0;
    /**
     * Window in milliseconds. A second ACTION_UP on the surface within this time of the previous
     * one counts as a double tap, and single-tap handling is delayed by this value plus 20 ms.
     */
    protected long doubleClickInterval = 200;
    /**
     * Single-tap runnables posted by onTouch that may still be pending. The deque is trimmed to
     * the newest two, so a double tap can remove the runnables of both taps.
     */
    protected ArrayDeque<Runnable> pendingRunnables = new ArrayDeque<>();
    /**
     * Read from cm_project_type. A value of 1 selects its own pair of layouts in readAttributes,
     * and any other value selects the standard pair.
     */
    private int projectType;
    /**
     * Wifi state seen on the last connectivity broadcast. It is compared together with
     * networkConnected so that broadcasts that change nothing are skipped.
     */
    private boolean wifiConnected;
    // 网络变化监听器
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reports the broadcast to the analytics SDK before any filtering, so every delivery
            // is tracked.
            PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
              if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean isConnected = DeviceUtils.isNetworkConnected(context);
                boolean isWifi = isWifiActive(context);
                // Returns early only when both values match the last recorded ones. A switch from
                // wifi to mobile data keeps isConnected true but changes isWifi, so it still gets
                // through.
                if (networkConnected == isConnected && wifiConnected == isWifi) {
                    return;
                }
                // Both values are stored before the warning check, so the same state on the next
                // broadcast returns early and the dialog is not shown a second time.
                networkConnected = isConnected;
                wifiConnected = isWifi;
                // A change to a non-wifi connection during playback warns unless mobile data is
                // already allowed.
                if (isConnected && !isWifi && !mobileDataAllowed && currentState == 5) {
                    // Triggers the start button's click handler before the warning dialog appears.
                    // onWifiConfirmed clicks it again if the player has reached state 6.
                    startButton.performClick();
                    showWifiWarning();
                }
            }
        }
    };

    public CMStdVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns true only when an active network exists and its type is TYPE_WIFI. A missing
     * ConnectivityManager or no active network gives false.
     */
    private static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public CMStdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fallbackForwardTime and supportChangeScreen have no field initializers, so values
        // assigned while super(...) runs are kept. The skip views must already be bound when super
        // returns, or these calls throw.
        if (fallbackForwardTime <= 0) {
            forwardLayout.setVisibility(View.GONE);
            backoffLayout.setVisibility(View.GONE);
        } else {
            // Each tip string takes the skip length as its format argument; for example, 10 fills
            // both tips with 10.
            forwardText.setText(String.format(getContext().getString(R.string.cm_play_forward_time_tips), fallbackForwardTime));
            backoffText.setText(String.format(getContext().getString(R.string.cm_play_backoff_time_tips), fallbackForwardTime));
        }
        if (!supportChangeScreen) {
            fullscreenButton.setVisibility(GONE);
        }
    }

    @Override
    public int readAttributes(@Nullable AttributeSet attrs) {
        // Reads every option from the CMStdVideoView styleable and returns the layout resource to
        // inflate. The defaults are a skip of 0, screen change on, the large layout, seekTo on,
        // the replay view on, the seek bar on, and project type 0.
        android.content.res.TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CMStdVideoView);
        fallbackForwardTime = typedArray.getInteger(R.styleable.CMStdVideoView_cm_fallback_forward_time, 0);
        supportChangeScreen = typedArray.getBoolean(R.styleable.CMStdVideoView_cm_is_support_change_screen, true);
        smallLayout = typedArray.getBoolean(R.styleable.CMStdVideoView_cm_is_use_small_layout, false);
        needSeekTo = typedArray.getBoolean(R.styleable.CMStdVideoView_cm_is_need_seek_to, true);
        showReplay = typedArray.getBoolean(R.styleable.CMStdVideoView_cm_is_show_replay, true);
        showSeekBar = typedArray.getBoolean(R.styleable.CMStdVideoView_cm_is_show_seekbar, true);
        projectType = typedArray.getInteger(R.styleable.CMStdVideoView_cm_project_type, 0);
        // Only the stored fields are needed after this point, so the TypedArray is recycled before
        // the layout is chosen.
        typedArray.recycle();
        // There are four layouts in all: project type 1 has its own small and large pair, and
        // smallLayout picks between the small and large variant within whichever pair applies.
        if (projectType == 1) {
            return smallLayout ? R.layout.cm_layout_stad_small_lunar : R.layout.cm_layout_stad_lauar;
        } else {
            return smallLayout ? R.layout.cm_layout_stad_small : R.layout.cm_layout_stad;
        }
    }

    @Override
    public void bindViews(Context context, @Nullable AttributeSet attrs) {
        // The base class binds its shared views first. The lookups below expect this layout to
        // contain every id, and each click listener routes to onClick.
        super.bindViews(context, attrs);
        backButton = findViewById(R.id.backBtn);
        titleView = findViewById(R.id.title);
        timeTipView = findViewById(R.id.tv_play_time);
        backoffLayout = findViewById(R.id.cl_play_backoff);
        backoffText = findViewById(R.id.tv_play_backoff);
        forwardText = findViewById(R.id.tv_play_forward);
        forwardLayout = findViewById(R.id.cl_play_forward);
        loadView = findViewById(R.id.load_media);
        bufferLoadingView = findViewById(R.id.buffer_loading);
        forwardLayout.setOnClickListener(this);
        backoffLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The error and retry buttons live inside loadView, so they are reached through its
        // getView rather than through findViewById.
        loadView.getView(R.id.btn_error).setOnClickListener(this);
        loadView.getView(R.id.againBtn).setOnClickListener(this);
        rootLayout = findViewById(R.id.root);
        controllerLayout = findViewById(R.id.controller);
        rootLayout.setOnClickListener(this);
        // On phones, the buffer spinner is shrunk to a 36dp square by cloning the root's
        // constraints, changing only that view's size, and applying them back. Tablets keep the
        // size set in the layout.
        if (!DeviceUtils.isTablet(context)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(rootLayout);
            set.constrainWidth(R.id.buffer_loading, (int) context.getResources().getDimension(R.dimen.dp_36));
            set.constrainHeight(R.id.buffer_loading, (int) context.getResources().getDimension(R.dimen.dp_36));
            set.applyTo(rootLayout);
        }
    }

    /**
     * Runs on the Timer's own background thread, so it only forwards to postHideControls, which
     * moves the view work onto the UI thread.
     */
    public class HideControlsTask extends TimerTask {
        @Override
        public void run() {
            postHideControls();
        }
    }

    /**
     * Hides the top bar, the bottom bar and the start button, then shows the seek bar on its own,
     * except in screen type 2, and redraws the progress.
     */
    private void hideControlsNow() {
        setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        if (screenType != 2) {
            seekBar.setVisibility(View.VISIBLE);
        }
        refreshProgress();
    }

    /**
     * Runs as the delayed single-tap action. A tap that arrives while seeking or touching leaves
     * the controls as they are.
     */
    private void toggleControlsIfIdle() {
        if (!isSeeking && !isTouching) {
            toggleControls();
        }
    }

    @SensorsDataInstrumented
    private void onWifiConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        mobileDataAllowed = true;
        if (currentState == 6) {
            startButton.performClick();
        } else {
            startPlayback();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onWifiCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        pausePlayback();
        stopPlayback();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 根据是否小屏调整按钮与文字尺寸
     */
    private void updateControlSizes(boolean small) {
        Context context = getContext();
        if (small) {
            ViewGroup.LayoutParams layoutParams = startButton.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_36);
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.dp_36);
            startButton.setLayoutParams(layoutParams);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_12));
            totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_12));
            currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_12));
            backoffText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_12));
            forwardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_12));
        } else {
            ViewGroup.LayoutParams layoutParams = startButton.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dp_45);
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.dp_45);
            startButton.setLayoutParams(layoutParams);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_16));
            totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_16));
            currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_16));
            backoffText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_16));
            forwardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.dp_16));
        }
    }

    /**
     * 退出播放
     */
    protected void exitPlayer() {
        clearPlayer();
    }

    @Override
    public void onStateReady() {
        super.onStateReady();
        showReplayState();
        cancelHideControls();
        seekBar.setProgress(100);
    }

    /**
     * Restores pendingUrl as the current url before restarting. With an empty url list or no
     * current url, it only shows a toast.
     */
    protected void retryPlayback() {
        if (playSource.urls.isEmpty() || playSource.getUrl() == null) {
            Toast.makeText(hostContext, getResources().getString(R.string.cm_no_url), Toast.LENGTH_SHORT).show();
        } else {
            currentUrl = pendingUrl;
            startPlayback();
        }
    }

    protected void onTouchRestart() {
        scheduleHideControls();
    }

    /**
     * Builds a centered, wrap-content popup whose window is neither focusable nor touchable.
     * Touches therefore pass through to the player, and a swipe can keep adjusting brightness or
     * volume while the popup is showing.
     */
    public Dialog createDialog(View view) {
        Dialog dialog = new Dialog(hostContext, R.style.jz_style_dialog_progress);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        //设置窗口以非触摸模式出现
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        //弹窗不接收触摸事件
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return dialog;
    }

    public void postHideControls() {
        // Hiding is skipped in states 0, 7 and 8. post moves the work from the timer thread onto
        // the view's UI thread.
        if (currentState != 0 && currentState != 8 && currentState != 7) {
            post(() -> hideControlsNow());
        }
    }

    /**
     * Seeks relative to the current position, clamped at 0: at 4000 ms, a 10-second backoff seeks
     * to max(0, -6000) = 0. The hide timer is cancelled first and restarted afterwards, giving a
     * fresh five seconds.
     */
    public void seekBy(long timeMillis) {
        cancelHideControls();
        seekTo(Math.max(0, getCurrentPositionWhenPlaying() + timeMillis));
        scheduleHideControls();
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
    }

    /**
     * The stored flag applies on every later setControlVisibilities call. Containers that are
     * still null are skipped here.
     */
    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        if (bottomContainer != null) {
            bottomContainer.setVisibility(controlsHidden ? GONE : VISIBLE);
        }
        if (topContainer != null) {
            topContainer.setVisibility(controlsHidden ? GONE : VISIBLE);
        }
    }

    /**
     * The stored flag applies on every later setControlVisibilities call, where it overrides the
     * requested start-button visibility.
     */
    public void setFullscreenButtonHidden(boolean hidden) {
        fullscreenButtonHidden = hidden;
        if (startButton != null) {
            startButton.setVisibility(fullscreenButtonHidden ? GONE : VISIBLE);
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        showPreparingState();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        showCompletedState();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showPlayingState();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        showBufferingState();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Completion shows the full controls and starts the five-second hide countdown.
        showFullState();
        scheduleHideControls();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showLoadingState();
    }

    @Override
    public boolean onStateRefresh() {
        // Lets the base refresh decide whether playback is running, updates the start button and
        // load view from that result, and restarts the hide timer.
        boolean isPlaying = super.onStateRefresh();
        updatePlayButtonState(isPlaying);
        scheduleHideControls();
        return isPlaying;
    }

    @Override
    public void onStateRestart() {
        super.onStateRestart();
        cancelHideControls();
    }

    @Override
    public void onStateReset() {
        super.onStateReset();
        // Clears both the progress and the buffered mark here, because setBufferProgress ignores a
        // value of 0.
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    @Override
    public void onSeekPosition(long duration) {
        // When cm_is_need_seek_to is false, the seek request is dropped and never reaches the base
        // class.
        if (needSeekTo) {
            super.onSeekPosition(duration);
        }
    }

    /**
     * Acts only while the bottom bar is visible, and re-applies the layout for states 1, 5, 6 and
     * 7. In each of these, the bottom bar ends up invisible. The brightness, volume and progress
     * callbacks call this, so an open bottom bar closes during those gestures.
     */
    public void refreshControllerVisibility() {
        if (currentState == 1) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showLoadingState();
            }
        } else if (currentState == 5) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showPausedState();
            }
        } else if (currentState == 6) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showStoppedState();
            }
        } else if (currentState == 7) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showReplayState();
            }
        }
    }

    @Override
    protected void onLoadingHide() {
        // Only screen types 0 and 1 react: every control hides behind the loading view, and the
        // start button is refreshed for the current state.
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            loadView.showLoadingView();
            updatePlayButton();
        }
    }

    /**
     * For states 5, 6 and 3, a visible bottom bar hides every control and a hidden one shows all
     * of them. State 1 always gets the loading layout, and all other states are left unchanged.
     */
    public void toggleControls() {
        if (currentState == 1) {
            showLoadingState();
        } else if (currentState == 5) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showPausedState();
            } else {
                showStartedState();
            }
        } else if (currentState == 6 || currentState == 3) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                showStoppedState();
            } else {
                showFullState();
            }
        }
    }

    public void scheduleHideControls() {
        // A cancelled Timer cannot accept new tasks, so each call cancels the old pair and creates
        // a fresh Timer and task for the five-second countdown.
        cancelHideControls();
        hideTimer = new Timer();
        hideTask = new HideControlsTask();
        hideTimer.schedule(hideTask, 5000);
    }

    @Override
    public void onPlaySource(PlaySource source, int screen, Class mediaSource) {
        // Ignores a call made within 200 ms of lastPlayClickTime or lastSetupTime, so rapid
        // repeats do not set up the source again.
        if ((System.currentTimeMillis() - lastPlayClickTime) < 200L) {
            return;
        }
        if (System.currentTimeMillis() - lastSetupTime < 200) return;
        super.onPlaySource(source, screen, mediaSource);
        titleView.setText(source.title);
        setScreen(screen);
    }

    /**
     * 开始播放，或在播放完毕后切换控制栏
     */
    public void togglePlayback() {
        // Once a url exists, it starts playback only from state 0 and toggles the controls in
        // state 7; all other states do nothing.
        if (playSource == null || playSource.urls.isEmpty() || playSource.getUrl() == null) {
            Toast.makeText(hostContext, getResources().getString(R.string.cm_no_url), Toast.LENGTH_SHORT).show();
        } else {
            if (currentState == 0) {
                startPlayback();
            } else if (currentState == 7) {
                toggleControls();
            }
        }
    }

    /**
     * Sets the start button from the state alone: visible and selected in state 5, hidden with the
     * error view in state 8, hidden with the empty view in state 7 when replay is enabled, and
     * visible and unselected otherwise.
     */
    public void updatePlayButton() {
        if (currentState == 5) {
            startButton.setVisibility(VISIBLE);
            startButton.setSelected(true);
            loadView.hide();
        } else if (currentState == 8) {
            startButton.setVisibility(INVISIBLE);
            loadView.showErrorView();
        } else if (currentState == 7) {
            startButton.setVisibility(INVISIBLE);
            if (showReplay) {
                loadView.showEmptyView();
            }
        } else {
            startButton.setVisibility(VISIBLE);
            startButton.setSelected(false);
        }
    }

    /**
     * Works like updatePlayButton, except that in state 5 isPlaying chooses between showing the
     * loading view and hiding the load view.
     */
    public void updatePlayButtonState(boolean isPlaying) {
        if (currentState == 5) {
            startButton.setVisibility(VISIBLE);
            startButton.setSelected(true);
            if (isPlaying) {
                loadView.showLoadingView();
            } else {
                loadView.hide();
            }
        } else if (currentState == 8) {
            startButton.setVisibility(INVISIBLE);
            loadView.showErrorView();
        } else if (currentState == 7) {
            startButton.setVisibility(INVISIBLE);
            if (showReplay) {
                loadView.showEmptyView();
            }
        } else {
            startButton.setVisibility(VISIBLE);
            startButton.setSelected(false);
        }
    }

    public void setDismissControlViewStatus(int status) {
        setControlVisibilities(status, status, status);
    }

    /**
     * Arguments are View visibility constants, and the flags override them: controlsHidden forces
     * both bars GONE, and fullscreenButtonHidden forces the start button GONE. With the seek-bar
     * option off, the time texts and seek bar are made invisible on each call. The skip buttons
     * follow bottomView only when a skip length is set.
     */
    public void setControlVisibilities(int topView, int bottomView, int startButton) {
        if (!showSeekBar) {
            currentTimeText.setVisibility(View.INVISIBLE);
            totalTimeText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        }
        if (controlsHidden) {
            topContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(topView);
            bottomContainer.setVisibility(bottomView);
        }
        if (fullscreenButtonHidden) {
            this.startButton.setVisibility(View.GONE);
        } else {
            this.startButton.setVisibility(startButton);
        }
        if (fallbackForwardTime > 0) {
            forwardLayout.setVisibility(bottomView);
            backoffLayout.setVisibility(bottomView);
        }
    }

    @Override
    public void onFullscreenEnter() {
        // Fullscreen always uses the large sizes and shows the back button. Leaving fullscreen
        // restores the size chosen by cm_is_use_small_layout and hides the back button.
        super.onFullscreenEnter();
        fullscreenButton.setImageResource(R.drawable.cm_back_fullscreen);
        backButton.setVisibility(View.VISIBLE);
        updateControlSizes(false);
    }

    @Override
    public void onFullscreenExit() {
        super.onFullscreenExit();
        fullscreenButton.setImageResource(R.drawable.cm_fullscreen);
        backButton.setVisibility(View.GONE);
        updateControlSizes(smallLayout);
    }

    public void showLoadView() {
        loadView.showLoadingView();
    }

    public boolean checkPlayerStatus() {
        return checkStatus();
    }

    @Override
    public void dismissBrightnessDialog() {
        super.dismissBrightnessDialog();
        // The popup is created on the first brightness change, so it can still be null here.
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
    }

    @Override
    public void dismissVolumeDialog() {
        super.dismissVolumeDialog();
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
    }

    @Override
    public void showWifiWarning() {
        super.showWifiWarning();
        AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
        builder.setMessage(getResources().getString(R.string.cm_tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.cm_tips_not_wifi_confirm), (dialog, i) -> onWifiConfirmed(dialog, i));
        builder.setNegativeButton(getResources().getString(R.string.cm_tips_not_wifi_cancel), (dialog, i) -> onWifiCancelled(dialog, i));
        // Cancelling with back pauses and stops playback like the negative button, but this path
        // is not reported to analytics.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                pausePlayback();
                stopPlayback();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBrightnessChange(int brightness) {
        super.onBrightnessChange(brightness);
        // The popup is inflated once and reused. The text and progress references are filled only
        // here, so later calls depend on that first inflation.
        if (brightnessDialog == null) {
            View brightnessView = LayoutInflater.from(hostContext).inflate(R.layout.cm_dialog_brightness, null);
            brightnessText = brightnessView.findViewById(R.id.tv_brightness);
            brightnessProgressBar = brightnessView.findViewById(R.id.brightness_progressbar);
            brightnessDialog = createDialog(brightnessView);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        // Clamped to 0 to 100 before display, so 130 shows as 100%.
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }
        brightnessText.setText(brightness + "%");
        brightnessProgressBar.setProgress(brightness);
        refreshControllerVisibility();
    }

    @Override
    public void onVolumeChange(float deltaY, int volumePercent) {
        super.onVolumeChange(deltaY, volumePercent);
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(hostContext).inflate(R.layout.cm_dialog_volume, null);
            volumeImage = localView.findViewById(R.id.volume_image_tip);
            volumeText = localView.findViewById(R.id.tv_volume);
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            volumeDialog = createDialog(localView);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // The icon is chosen from the raw value before clamping, so -5 shows the mute icon and 0%.
        if (volumePercent <= 0) {
            volumeImage.setBackgroundResource(R.drawable.cm_close_volume);
        } else {
            volumeImage.setBackgroundResource(R.drawable.cm_add_volume);
        }
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        volumeText.setText(volumePercent + "%");
        volumeProgressBar.setProgress(volumePercent);
        refreshControllerVisibility();
    }

    @Override
    public void onProgressChange(float progress, String curTime, long curTimeLong, String totalTime, long totalTimeLong) {
        super.onProgressChange(progress, curTime, curTimeLong, totalTime, totalTimeLong);
        if (timeTipView.getVisibility() != VISIBLE) {
            timeTipView.setVisibility(VISIBLE);
        }
        // Shows the current and total times joined by a slash, for example 01:30 / 10:00.
        // hideTimeTip hides the view again.
        timeTipView.setText(String.format("%s / %s", curTime, totalTime));
        refreshControllerVisibility();
    }

    /**
     * Shows both bars but not the start button. The loading view appears only while the position
     * is still 0, so a later call leaves loadView as it was.
     */
    public void showBufferingState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(VISIBLE, VISIBLE, INVISIBLE);
            if (getCurrentPositionWhenPlaying() == 0) {
                loadView.showLoadingView();
            }
            updatePlayButton();
        }
    }

    /**
     * Hides every control, and shows the loading view only while the position is still 0.
     */
    public void showLoadingState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            if (getCurrentPositionWhenPlaying() == 0) {
                loadView.showLoadingView();
            }
            updatePlayButton();
        }
    }

    /**
     * 仅当加载视图未显示且未禁用loading时显示缓冲loading
     */
    public void showBufferLoadingIfNeeded() {
        // The buffer spinner is shown only when loadView is not visible and loading is not forced
        // off, so it never appears over loadView.
        if (loadView.getVisibility() != VISIBLE) {
            if (!forceUnShowLoading) {
                bufferLoadingView.showLoading();
            }
        }
    }

    @Override
    protected void showBufferLoadingOverlay() {
        if (loadView.getVisibility() != VISIBLE) {
            if (!forceUnShowLoading) {
                bufferLoadingView.showLoading();
            }
        }
    }

    @Override
    protected void hideBufferLoadingView() {
        bufferLoadingView.hideLoading();
    }

    public void showCompletedState() {
        // Screen type 0 shows only the start button, and type 1 also shows the top bar. Both show
        // the error view and hide the buffer spinner.
        if (screenType == 0) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
            loadView.showErrorView();
            bufferLoadingView.hideLoading();
            updatePlayButton();
        } else if (screenType == 1) {
            setControlVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            loadView.showErrorView();
            bufferLoadingView.hideLoading();
            updatePlayButton();
        }
    }

    public void showReplayState() {
        if (screenType == 0 || screenType == 1) {
            // Shows the top bar and start button, and shows the empty view only when replay is
            // enabled.
            setControlVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            if (showReplay) {
                loadView.showEmptyView();
            }
            updatePlayButton();
        }
    }

    /**
     * Hides every control and the load view without refreshing the start button.
     */
    public void showStoppedState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            loadView.hide();
        }
    }

    public void showStartedState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE);
            loadView.hide();
            updatePlayButton();
        }
    }

    /**
     * Hides every control behind the loading view.
     */
    public void showPreparingState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            loadView.showLoadingView();
            updatePlayButton();
        }
    }

    public void showFullState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.VISIBLE, View.VISIBLE, View.VISIBLE);
            loadView.hide();
            updatePlayButton();
        }
    }

    /**
     * Shows the top bar and start button, hides the bottom bar, and shows the loading view.
     */
    public void showPlayingState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            loadView.showLoadingView();
            updatePlayButton();
        }
    }

    public void showPausedState() {
        if (screenType == 0 || screenType == 1) {
            setControlVisibilities(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
            loadView.hide();
        }
    }

    @Override
    public void hideTimeTip() {
        super.hideTimeTip();
        if (timeTipView.getVisibility() != GONE) {
            timeTipView.setVisibility(GONE);
        }
    }

    /**
     * Cancels both the timer and the task, so neither a pending run nor the old task can hide the
     * controls later. Both are null-checked, so the call also works when nothing was ever
     * scheduled.
     */
    public void cancelHideControls() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Duration is stamped before the id check, so every click path reports the current total
        // time.
        statsEvent.duration = getTotalTime();
        int id = view.getId();
        if (id == R.id.backBtn) {
            statsEvent.action = "exit_btn";
            statsEvent.fullScreen = String.valueOf(false);
            statsEvent.type = "click";
            // The from and to states are the same and the start and end times are equal, because
            // the event is sent before exitPlayer runs.
            statsEvent.fromState = stateName(currentState);
            statsEvent.toState = stateName(currentState);
            statsEvent.startTime = getCurrentTime();
            statsEvent.endTime = getCurrentTime();
            if (statsListener != null) {
                statsListener.onEvent(statsEvent);
            }
            exitPlayer();
        } else if (id == R.id.surface_container) {
            // Restarts the hide countdown before reporting the screen click.
            onTouchRestart();
            statsEvent.action = "click_screen";
            statsEvent.fullScreen = String.valueOf(false);
            statsEvent.type = "click";
            statsEvent.fromState = stateName(currentState);
            statsEvent.toState = stateName(currentState);
            statsEvent.startTime = getCurrentTime();
            statsEvent.endTime = getCurrentTime();
            statsEvent.duration = getTotalTime();
            if (statsListener != null) {
                statsListener.onEvent(statsEvent);
            }
        } else if (id == R.id.cl_play_backoff) {
            // fallbackForwardTime is in seconds, so a value of 10 moves back 10000 ms through
            // seekBy.
            seekBy(-fallbackForwardTime * 1000);
        } else if (id == R.id.cl_play_forward) {
            seekBy(fallbackForwardTime * 1000);
        } else if (id == R.id.btn_error) {
            // Retries, then notifies the error listener whether or not a url was found.
            retryPlayback();
            if (errorViewListener != null) {
                errorViewListener.onLoadingViewShow();
            }
        } else if (id == R.id.againBtn) {
            // Starts playback directly, without the url check that retryPlayback makes.
            startPlayback();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Keeps the controls up while the seek bar is being dragged; onStopTrackingTouch restarts
        // the countdown.
        cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        scheduleHideControls();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        if (id == R.id.surface_container) {
            // Only the finger-up event on the surface is handled here; every event still reaches
            // the base class below.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scheduleHideControls();
                if (isSeeking) {
                    long total = getDuration();
                    // Seek-bar percent is position over duration, with a duration of 0 replaced by
                    // 1: 30000 of 120000 ms gives 25.
                    int percent = (int) (currentPosition * 100L / (total == 0 ? 1 : total));
                    seekBar.setProgress(percent);
                }
                // 触屏时候，双击会收到两次单击事件，
                // 这里延迟处理单击，用最后一次单击来去做总控制，防止双击与单击冲突
                Runnable runnable = () -> toggleControlsIfIdle();
                // Delayed by doubleClickInterval + 20 ms (220 by default), so a second tap can
                // remove the runnable before it runs.
                view.postDelayed(runnable, doubleClickInterval + 20);
                pendingRunnables.add(runnable);
                // Keeps only the newest two runnables, which covers both taps of a double tap.
                while (pendingRunnables.size() > 2) {
                    pendingRunnables.pollFirst();
                }
                // 双击检测，双击时切换播放与暂停
                long now = System.currentTimeMillis();
                // With the default 200 ms window, taps 150 ms apart count as a double tap. Both
                // pending single-tap runnables are removed, and the start button is clicked in
                // state 5 or 6.
                if (now - lastTouchTime < doubleClickInterval && !ignoreDoubleClick) {
                    // 尝试删除已经注册的单击事件。
                    for (Runnable r: pendingRunnables) {
                        view.removeCallbacks(r);
                    }
                    int state = currentState;
                    if (state == 5 || state == 6) {
                        startButton.performClick();
                    }
                }
                // Recorded after the check, so each tap is measured against the previous one, and
                // a triple tap inside the window fires twice.
                lastTouchTime = now;
            }
        } else if (id == R.id.question_seek_bar) {
            // Holds the controls up while a finger is on this seek bar and restarts the countdown
            // on release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelHideControls();
                    break;
                case MotionEvent.ACTION_UP:
                    scheduleHideControls();
                    break;
            }
        }
        // Always passes the event on, so the base gesture handling runs after these steps and
        // decides the return value.
        return super.onTouch(view, event);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        // A zero update is ignored, so the buffered mark never drops back to 0 here.
        if (bufferProgress != 0) {
            seekBar.setSecondaryProgress(bufferProgress);
        }
    }

    @Override
    public void onBufferUpdate(int buffPoint, long position, long duration) {
        super.onBufferUpdate(buffPoint, position, duration);
        // A non-zero buffPoint sets the main progress, not the secondary one.
        if (buffPoint != 0) {
            seekBar.setProgress(buffPoint);
        }
    }

    public void setForceUnShowLoadingView(boolean forceUnShowLoading) {
        // Read by both buffer-spinner methods; it does not hide a spinner that is already showing.
        this.forceUnShowLoading = forceUnShowLoading;
    }

    /**
     * 设置是否展示进度条
     *
     */
    public void setSeekBarState(boolean isShow) {
        // Only stored; it takes effect on the next setControlVisibilities call, which uses it only
        // to hide the seek-bar views.
        showSeekBar = isShow;
    }

    /**
     * 是否强制隐藏加载动画
     * @param  forceHideState 是否隐藏
     */
    public void setVideoLoadViewInVisible(boolean forceHideState) {
        if (loadView != null) {
            loadView.setForceHideState(forceHideState);
        }
    }

    private CMVideoLoadView.OnErrorViewShowListener errorViewListener;

    /**
     * The listener is kept here for the error-button click and also handed to loadView, so
     * loadView must already be bound.
     */
    public void setOnErrorViewShowListener(CMVideoLoadView.OnErrorViewShowListener listener) {
        errorViewListener = listener;
        loadView.setOnErrorViewShowListener(listener);
    }

    @Override
    public void startPlayback() {
        super.startPlayback();
    }

    /**
     * When true, taps within the double-tap window are not treated as a double tap, and each one
     * runs its own delayed single-tap toggle.
     */
    public void setIgnoreDoubleClick(boolean ignoreDoubleClick) {
        this.ignoreDoubleClick = ignoreDoubleClick;
    }

    @Override
    public void onRelease() {
        // Cancels any pending auto-hide after the base release, then notifies completeListener if
        // one is set.
        super.onRelease();
        cancelHideControls();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }

}
