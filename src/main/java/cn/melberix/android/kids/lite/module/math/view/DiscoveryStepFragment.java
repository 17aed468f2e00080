/*
 * Runs one math step as an HTML game inside a pooled X5 web view, loaded from a locally downloaded
 * file. handleInit takes a web view from the pool, reads the step detail, registers the bridge
 * objects and step callbacks, then loads the page. The page calls back through DiscoveryStepCall:
 * loadMathLandFinish triggers sending the config and onLoadSuccess hides the loader. When the step
 * transition completes, a one-time two-stage guide may run before optional task audio and the
 * startGame handler. The page's finishGuide starts a one-second timer that shows a hint bubble,
 * then a time-up panel, then finishes the step. Pause, resume, guide and timer code coordinate
 * through the shared boolean flags and the remaining-time fields.
 */
package cn.melberix.android.kids.lite.module.math.view;

import cn.melberix.android.kids.lite.utils.EventTracker;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.audio.BgmPlayer;
import cn.melberix.android.kids.lite.audio.MusicPlayer;
import cn.melberix.android.kids.lite.audio.SoundPoolManager;
import cn.melberix.android.kids.lite.common.ui.CommonJS;
import cn.melberix.android.kids.lite.common.util.PreferenceUtils;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.databinding.DiscoveryFragmentBinding;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.Link;
import cn.melberix.android.kids.lite.module.course.model.MathLandDetail;
import cn.melberix.android.kids.lite.module.course.model.Step;
import cn.melberix.android.kids.lite.module.math.model.CommonStepReportBean;
import cn.melberix.android.kids.lite.module.math.model.DiscoverInfoBean;
import cn.melberix.android.kids.lite.utils.ClickThrottle;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.DownloadHelper;
import cn.melberix.android.kids.lite.utils.NetworkUtils;
import cn.melberix.android.kids.lite.utils.ScaleAnimUtils;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.web.LegacyWebViewClient;
import cn.melberix.android.kids.lite.web.PageFinishedListener;
import cn.melberix.android.kids.lite.web.WebViewPool;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.X5DWebView;

/**
 * Implements View.OnClickListener for the task, info, next-step and suggestion views, and
 * PageFinishedListener so the web view client can report page load results.
 */
public class DiscoveryStepFragment extends MathStepFragment<DiscoveryFragmentBinding, BaseViewModel2> implements PageFinishedListener, View.OnClickListener {
    private static final String TAG = "DiscoveryStepFragment";
    private X5DWebView webView;
    /**
     * Each timer is disposed before it is recreated, so at most one subscription of each kind is
     * live.
     */
    private DisposableObserver<Long> mainTimer, blinkTimer, guideTimer;
    private CommonJS commonJs;
    private MathLandDetail mathLandDetail;
    /**
     * Thresholds compared with main timer tick values. updateTimeLeft lowers them on pause so that
     * the restarted timer, which counts from 0 again, keeps the remaining time.
     */
    private int maxTime, suggestTime;
    /**
     * Set when maxTime is reached while the game is suspended. resumeGameFlow then shows the
     * time-up panel and a short finish countdown.
     */
    private boolean isTimeUp;
    private boolean needsGuide;
    private String baseUrl;
    public boolean isLoadSuccess;
    /**
     * Ensures the page's finishGuide callback starts the main timer only once.
     */
    private boolean isWaitingGuideFinish = true;
    /**
     * 0 while the first guide is shown, 1 once the second guide is shown.
     */
    private int guideStep = 0;
    /**
     * The value of the last main timer tick, used by updateTimeLeft as the time spent since that
     * timer started.
     */
    private long timerTick = 0;
    /**
     * The guide timer's tick count times 10, not wall-clock milliseconds.
     */
    private long elapsedMillis;
    /**
     * With the starting value of 1100, the second guide appears when elapsedMillis is 600 (tick
     * 60, about 6 s) and the guide closes at tick 110. Every value stays a multiple of 10, so the
     * exact equality checks in startGuideTimer can match.
     */
    private long guideTriggerTime = 1100;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery_step_layout;
    }

    private View guideTargetView;
    private View guideViewFirst;
    private View guideViewSecond;
    private boolean isPaused;
    private boolean isResumed;
    private boolean isGuideFinished;
    private boolean isVideoPlaying;

    private final MusicPlayer guideVoicePlayer = MusicPlayer.getInstance();
    private final BgmPlayer bgmPlayer = BgmPlayer.getInstance();
    private final DiscoverInfoBean discoverInfo = new DiscoverInfoBean();
    private final Gson gson = new Gson();
    private boolean isGuideShowing;
    private boolean isCanStart;
    boolean isMusicLoading;
    boolean isGameStarted;


    @Override
    public void onStepPause() {
        super.onStepPause();
        isResumed = false;
        if (isGameStarted) {
            pauseWebGame();
            updateTimeLeft();
        }
        if (isGuideShowing) {
            guideVoicePlayer.pause();
            SoundPoolManager.getInstance().onStop();
            updateGuideTime();
        }
        bgmPlayer.pause();
    }


    @Override
    public void onStepResume() {
        super.onStepResume();
        isResumed = true;
        if (isGameStarted) {
            if (!isVideoPlaying) {
                resumeWebGame();
            }
            if (isGuideFinished) {
                startMainTimer(-1);
            }

        }
        if (isGuideShowing) {
            guideVoicePlayer.resume();
            SoundPoolManager.getInstance().onResume();
            startGuideTimer();
        } else {
            if (needsGuide) {
                isGuideShowing = true;
                showFirstGuide();
            }
        }
        bgmPlayer.resume();
    }


    @Override
    public void onStepStop() {
        super.onStepStop();
        pauseWebGame();
        binding.frameImage.stopAnimation();
        bgmPlayer.stop();
        stopStepTimer();
        disposeTimers();
    }

    @Override
    public void onStepHide() {
        super.onStepHide();
        onStepPause();
    }

    @Override
    public void onStepShow() {
        super.onStepShow();
        onStepResume();
    }

    @Override
    public void onStartFragment() {
        super.onStartFragment();
        resumeWebGame();
        isVideoPlaying = false;
    }

    @Override
    public void handleInit() {
        super.handleInit();
        initWebView();
        initData();
        baseUrl = getBaseUrl();

        if (TextUtils.isEmpty(baseUrl)) {
            onStepDataError();
            return;
        }

        registerCallbacks();
        setupWebView();
        webView.loadUrl(baseUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, baseUrl);
        LogHelper.verbose(TAG, "loadUrl: " + baseUrl);

    }

    public void bindJsBridge() {
        // DiscoveryStepCall is added with no namespace, and CommonJS is added under "app".
        // CommonJS also observes this fragment's lifecycle.
        webView.addJavascriptObject(new DiscoveryStepCall(), null);
        commonJs = new CommonJS(webView, baseUrl, 0, false);
        webView.addJavascriptObject(commonJs, "app");
        getLifecycle().addObserver(commonJs);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Throttled clicks are still reported to analytics but do nothing else.
        if (ClickThrottle.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int vid = view.getId();
        if (vid == R.id.video_info) {
            trackEvent("voice_click");
            EventTracker.INSTANCE.sendTaskClick(TAG, mathLandDetail.getTaskType());
            // The callbacks start the game only if it hasn't started yet, whether the audio
            // finishes or fails.
            bgmPlayer.play(mathLandDetail.getTaskUrl(), new BgmPlayer.BgmPlaybackListener() {
                @Override
                public void onStart() {
                    isMusicLoading = true;
                    binding.bugleView.startAnimation();
                }

                @Override
                public void onFinish() {
                    binding.bugleView.stopAnimation();
                    isMusicLoading = false;
                    if (!isGameStarted) {
                        startGameIfReady();
                    }
                }

                @Override
                public void onError(String error) {
                    ToastHelper.show(getString(R.string.audio_play_error) + error);
                    binding.bugleView.stopAnimation();
                    isMusicLoading = false;
                    if (!isGameStarted) {
                        startGameIfReady();
                    }
                }
            });
        } else if (vid == R.id.common_info_btn) {
            trackEvent("video_click");
            EventTracker.INSTANCE.sendTaskClick(TAG, mathLandDetail.getTaskType());
            // The web game is paused for the video, and onStartFragment resumes it when this
            // fragment returns.
            playVideo(mathLandDetail.getTaskUrl());
            pauseWebGame();
            isVideoPlaying = true;
        } else if (vid == R.id.common_next_step_btn) {
            // Finishing the step also stops all timers and detaches the common bridge, so later JS
            // calls get no response.
            finishStep(1);
            disposeTimers();
            commonJs.setStopResponse(true);
            releaseCommonJs();
        } else if (vid == R.id.ll_suggest) {
            // The ll_suggest branch only hides the suggestion bubble and has no other effect.
            binding.relativeContainer.setVisibility(View.INVISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeTimers();
        disposeTimers();
        binding.frameImage.stopAnimation();
        bgmPlayer.stop();
        guideVoicePlayer.release();
        releaseCommonJs();
    }

    @Override
    public void onDestroyView() {

        // The web view goes back to the pool before the layout is cleared and before the
        // superclass tears the view down.
        WebViewPool.getInstance().recycleWebView(webView);
        webView = null;
        binding.rootLayout.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onPageFinished(boolean isSuccess) {
        LogHelper.verbose(TAG, "onPageFinished: ------>" + isSuccess);
        if (isSuccess) {
            binding.loadView.hide();
        } else if (NetworkUtils.isNetworkAvailable(requireContext())) {
            disposeTimers();
            binding.loadView.showLoadFailed();
        } else {
            disposeTimers();
            binding.loadView.showNoNetwork();
        }
    }

    public void releaseCommonJs() {
        // Dismisses any dialog that CommonJS is still showing and drops the reference, so later
        // calls do nothing.
        if (commonJs != null) {
            BasePopupView dialog = commonJs.getDialogPopupView();
            if (dialog != null && dialog.isShow())
                dialog.dismiss();
            commonJs = null;
        }
    }

    /**
     * The three public methods adapt the Kotlin step callbacks set in registerCallbacks and return
     * null as their Unit result.
     */
    public Unit onSuspendGame() {
        suspendGame();
        return null;
    }

    public Unit onResumeGame() {
        resumeGameFlow();
        return null;
    }

    public Unit onTransitionFinished() {
        onTransitionComplete();
        return null;
    }

    private Unit suspendGame() {
        pauseWebGame();
        isPaused = true;
        // The task audio is stopped, not paused. resumeGameFlow plays it again from the start if
        // it hadn't finished.
        bgmPlayer.stop();
        binding.bugleView.stopAnimation();
        return null;
    }

    private Unit resumeGameFlow() {
        resumeWebGame();
        isPaused = false;
        // A time-up that happened while suspended takes priority: the panel is shown and the step
        // finishes on the timer tick with value 5, the sixth one-second emission.
        if (isTimeUp) {
            showTimeUpPanel();
            startMainTimer(5);
            return null;
        }
        // For audio tasks whose prompt hadn't finished, the prompt is replayed, and
        // MusicPlaybackCallback starts the game when it ends.
        if (mathLandDetail.getTaskType() == 1 && isMusicLoading) {
            bgmPlayer.play(mathLandDetail.getTaskUrl(), new MusicPlaybackCallback(this));
            return null;
        }
        if (!isGameStarted) {
            startGameIfReady();
        }
        return null;
    }

    private void sendConfigToJs(File file, String configPath, boolean isNewProtocol, String configUrl, Boolean hasJavascriptMethod) {
        // The local config path is used only if the page exposes getConfigPath, the path is
        // non-empty, the file exists on disk and the newer protocol applies. Otherwise the page
        // receives the remote config URL.
        boolean checkFileExist = file.exists();
        LogHelper.verbose(TAG, "hasJavascriptMethod getConfigPath------>" + hasJavascriptMethod + " file exists: " + checkFileExist);
        if (!hasJavascriptMethod || TextUtils.isEmpty(configPath) || !checkFileExist || !isNewProtocol) {
            webView.callHandler("getConfigUrl", new Object[]{configUrl});
        } else {
            webView.callHandler("getConfigPath", new Object[]{configPath});
        }
    }

    private void sendConfigToWeb() {
        // Runs on the UI thread through sendConfigAfterLoad. Missing step detail or missing config
        // locations end the step with onStepDataError.
        if (getCurrentStep() == null) return;
        MathLandDetail mathLandDetail = getCurrentStep().getMathlandDetail();
        if (mathLandDetail == null) {
            LogHelper.debug(TAG, "stepMathLandDetail is null------>");
            onStepDataError();
            return;
        }
        String configUrl = mathLandDetail.getConfigUrl();
        String configPath = mathLandDetail.getConfigPath();
        if (TextUtils.isEmpty(configUrl) && TextUtils.isEmpty(configPath)) {
            onStepDataError();
            Log.d(TAG, "sendJson: configUrl and configPath is null------>");
            return;
        }
        LogHelper.verbose(TAG, "run: put data------>configUrl:" + configUrl + " | configPath: " + configPath);
        if (null == webView) {
            LogHelper.debug(TAG, "sendJson: dWebView==null");
            return;
        }
        // isNewProtocol is true only when DownloadHelper.compareVersion returns 1 for the recorded
        // step id against "1.0.0".
        int compareVersion = DownloadHelper.compareVersion(mActViewModel.getRecordedStepId(), "1.0.0");
        boolean isNewProtocol = compareVersion == 1;
        File file = new File(DownloadHelper.getLocalPath(configPath));
        // hasJavascriptMethod answers asynchronously, so the config is sent from its callback.
        webView.hasJavascriptMethod("getConfigPath", hasJavascriptMethod -> sendConfigToJs(file, configPath, isNewProtocol, configUrl, hasJavascriptMethod));
    }

    private void pauseWebGame() {
        webView.callHandler("pause", new Object[0]);
    }

    private void resumeWebGame() {
        if (webView != null) {
            webView.callHandler("resume", new Object[0]);
        }
    }

    private void sendConfigAfterLoad() {
        // JavascriptInterface methods run on a bridge thread, so the config work is posted to the
        // UI thread through the load view.
        binding.loadView.post(this::sendConfigToWeb);
    }

    /**
     * Runs once the step transition ends. The guide key is written as soon as it is read, so the
     * guide can start at most once per key.
     */
    private Unit onTransitionComplete() {
        LogHelper.verbose(TAG, "invoke: transitionCompleteCallback------>" + isLoadSuccess + "| isResume: " + isResumed);
        hideTransitionView();
        // The guide is shown only once per user and content type
        String key = MelbeRixAccountHelper.getUserId() + mActViewModel.courseDetailParams.contentType + "_isGuide";
        boolean isGuideShown = PreferenceUtils.getBoolean2(key, false);
        needsGuide = !isGuideShown;
        if (!isGuideShown) {
            PreferenceUtils.putBoolean(key, true);
            try {
                // If the page hasn't loaded or the step isn't resumed, this returns without
                // starting. The pending guide is then shown from onLoadSuccess or onStepResume,
                // and dismissGuide later starts play.
                if (isLoadSuccess && isResumed) {
                    isGuideShowing = true;
                    showFirstGuide();
                }
                return null;
            } catch (Exception e) {
                e.getLocalizedMessage();
                LogHelper.debugObject(TAG, e);
            }
        }
        // Reached when the guide was already shown, or when showing it threw.
        isCanStart = true;
        startAutoPlay();
        return null;
    }

    /**
     * Task type 1 plays the task audio first and starts the game when that audio ends or fails.
     * Other task types start the game at once.
     */
    private void startAutoPlay() {
        LogHelper.verbose(TAG, "startAutoContent: maxTime: " + maxTime + " sugeestTime: " + suggestTime);
        if (mathLandDetail.getTaskType() == 1) {
            LogHelper.verbose(TAG, "startAutoContent:  has music------>");
            bgmPlayer.play(mathLandDetail.getTaskUrl(), new BgmPlayer.BgmPlaybackListener() {
                @Override
                public void onStart() {
                    isMusicLoading = true;
                    binding.bugleView.startAnimation();
                }

                @Override
                public void onFinish() {
                    binding.bugleView.stopAnimation();
                    isMusicLoading = false;
                    startGameIfReady();
                }

                @Override
                public void onError(String error) {
                    ToastHelper.show(getString(R.string.audio_play_error) + error);
                    binding.bugleView.stopAnimation();
                    isMusicLoading = false;
                    startGameIfReady();
                }
            });
        } else {
            startGameIfReady();
        }
    }

    /**
     * All three conditions are needed: isLoadSuccess comes from the page's onLoadSuccess,
     * isCanStart is set after the transition or after the guide, and webView is cleared in
     * onDestroyView. The callers run in whatever order these events arrive.
     */
    final void startGameIfReady() {
        LogHelper.debug(TAG, "pre start game---------->isLoadSuccess: " + isLoadSuccess + "| isCanStart: " + isCanStart);
        if (isLoadSuccess && isCanStart && webView != null) {
            webView.callHandler("startGame", new Object[0]);
            LogHelper.debug(TAG, "startGame---------->");
            isGameStarted = true;
        }
    }

    private void startGuideTimer() {
        if (guideTimer != null && !guideTimer.isDisposed()) {
            guideTimer.dispose();
        }
        // Ticks arrive every 100 ms on the main thread. elapsedMillis is value times 10, checked
        // against guideTriggerTime minus 500 for the second guide and against guideTriggerTime to
        // close the guide.
        guideTimer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                if (!isResumed) {
                    dispose();
                    guideVoicePlayer.pause();
                    SoundPoolManager.getInstance().onStop();
                }
                elapsedMillis = value * 10;
                if (elapsedMillis == guideTriggerTime - 500) {
                    if (guideStep == 0) {
                        showSecondGuide();
                    }
                } else if (elapsedMillis == guideTriggerTime) {
                    if (guideStep == 1) {
                        dismissGuide(guideTargetView);
                    }
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        Observable.interval(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(guideTimer);
    }

    private void updateGuideTime() {
        // The guide timer restarts from tick 0 on resume, so the elapsed part is taken off the
        // trigger. For example, a pause at tick 30 gives 1100 - 300 = 800, so the second guide
        // comes at tick 30 and the close at tick 80 after resume.
        if (guideTimer != null && !guideTimer.isDisposed()) {
            guideTimer.dispose();
        }
        guideTriggerTime -= elapsedMillis;
        // If the trigger was already passed, the guide closes soon after resume. With 100, the
        // close is at tick 10, and the second-guide check at -400 never matches.
        if (guideTriggerTime <= 0) {
            guideTriggerTime = 100;
        }
    }


    private void dismissGuide(View targetView) {
        // Closing the guide is the point where play may begin: isCanStart is set and auto play
        // starts before the disabled views are enabled again.
        guideViewSecond.setVisibility(View.GONE);
        binding.guideView.setVisibility(View.GONE);
        binding.guideView.setOnClickListener(null);
        LogHelper.verbose(TAG, "onDismiss guide2------>");
        guideVoicePlayer.pause();

        isCanStart = true;
        startAutoPlay();
        targetView.setEnabled(true);
        binding.secondaryClickImage.setEnabled(true);
        isGuideShowing = false;
    }

    private void showSecondGuide() {
        // Switches the overlay to the second hint, which points at secondaryClickImage.
        guideStep = 1;
        guideViewFirst.setVisibility(View.GONE);
        guideViewSecond.setVisibility(View.VISIBLE);
        binding.guideView.highlightView(binding.secondaryClickImage);
        LogHelper.verbose(TAG, "onShown guide2------>");
        SoundPoolManager.getInstance().playDefault(R.raw.guide_next);
        guideVoicePlayer.play(R.raw.data_start, null);
    }

    private void showFirstGuide() {
        // Audio tasks (type 1) highlight the bugle view, and other tasks highlight the primary
        // click image. Both that view and secondaryClickImage are disabled until dismissGuide.
        needsGuide = false;
        guideTargetView = mathLandDetail.getTaskType() == 1 ? binding.bugleView : binding.primaryClickImage;
        binding.guideView.highlightView(guideTargetView);
        binding.guideView.setVisibility(View.VISIBLE);
        guideTargetView.setEnabled(false);
        binding.secondaryClickImage.setEnabled(false);
        // A ViewStubProxy's getViewStub returns null once the stub is inflated, so each guide
        // layout is inflated only the first time. For content type 1 the guide icon image is
        // replaced.
        final ViewStub vs1 = binding.videoStub.getViewStub();
        final ViewStub vs2 = binding.audioStub.getViewStub();
        if (vs2 != null) {
            guideViewSecond = vs2.inflate();
            int contentType = mActViewModel.courseDetailParams.contentType;
            if (contentType == 1) {
                ((ImageView) guideViewSecond.findViewById(R.id.guide_ic)).setImageResource(R.drawable.ic_guide_in_phone);
            }
            guideViewSecond.setVisibility(View.GONE);
        }
        if (vs1 != null) {
            guideViewFirst = vs1.inflate();
            int contentType = mActViewModel.courseDetailParams.contentType;
            if (contentType == 1) {
                ((ImageView) guideViewFirst.findViewById(R.id.guide_ic)).setImageResource(R.drawable.ic_guide_out_phone);
            }
            guideViewFirst.setVisibility(View.VISIBLE);
            LogHelper.verbose(TAG, "onShown guide1------>");
            SoundPoolManager.getInstance().playDefault(R.raw.guide_next);
            guideVoicePlayer.play(R.raw.data_end, null);
        }
        // The guide advances by itself on the timer, or earlier when the overlay is tapped.
        startGuideTimer();
        binding.guideView.setOnClickListener(this::onGuideClick);
    }

    @SensorsDataInstrumented
    private void onGuideClick(View view) {
        // Each tap moves the guide one stage ahead. On the final stage the timer is disposed so it
        // can't dismiss the guide a second time.
        if (guideStep == 0) {
            showSecondGuide();
        } else if (guideStep == 1) {
            dismissGuide(guideTargetView);
            if (guideTimer != null && !guideTimer.isDisposed()) {
                guideTimer.dispose();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void startMainTimer(final int time) {
        // Ticks come once a second starting at value 0, and the branches are checked in order.
        // With suggestTime 30 and maxTime 60: value 30 shows the bubble and starts blinking, 60
        // shows the time-up panel, and 65 finishes the step. A time of -1 never matches a tick.
        // Because the branches are exclusive, a suggestTime equal to maxTime takes the suggestion
        // branch at that tick.
        LogHelper.verbose(TAG, "start main timer : " + time + " suggestTime: " + suggestTime + " | maxTime: " + maxTime);
        if (mainTimer != null && !mainTimer.isDisposed()) {
            mainTimer.dispose();
        }
        mainTimer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                LogHelper.verbose(TAG, "onNext: " + value);
                timerTick = value;
                if (time == value) {
                    LogHelper.verbose(TAG, "has come time: " + time);
                    finishStep(1);
                    dispose();
                } else if (suggestTime == value) {
                    // The bubble is skipped while the time-up panel is visible, while suspended,
                    // or when the step is force unlocked. Blinking starts anyway.
                    if (binding.contentLayout.getVisibility() != View.VISIBLE && !isPaused && !mActViewModel.getForceUnlocked()) {
                        showSuggestBubble();
                    }
                    startBlinkTimer();
                } else if (maxTime == value) {
                    if (!isPaused) {
                        showTimeUpPanel();
                    } else {
                        // While suspended, the panel is deferred to resumeGameFlow and the timer
                        // stops.
                        isTimeUp = true;
                        dispose();
                    }

                } else if (maxTime + 5 <= value) {
                    finishStep(1);
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogHelper.verbose(TAG, "onError: " + e.getMessage());

            }

            @Override
            public void onComplete() {
                LogHelper.verbose(TAG, "onComplete: ---->");

            }
        };
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mainTimer);
    }

    private void startBlinkTimer() {
        if (blinkTimer != null && !blinkTimer.isDisposed()) {
            blinkTimer.dispose();
        }
        blinkTimer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long value) {
                ScaleAnimUtils.playPulseAnimation(binding.secondaryClickImage, 1000);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Pulses the secondary image at once, then every 10 s, until the timer is disposed.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blinkTimer);
    }

    private void initData() {
        // Task type 2 shows the primary click image and type 1 shows the bugle view. The limits
        // are copied so that updateTimeLeft can lower them.
        if (getCurrentStep() == null) return;
        MathLandDetail mathLandDetail = getCurrentStep().getMathlandDetail();
        if (mathLandDetail == null) {
            ToastHelper.showResStyled(R.string.no_data, false);
            return;
        }
        this.mathLandDetail = getCurrentStep().getMathlandDetail();
        binding.primaryClickImage.setVisibility(this.mathLandDetail.getTaskType() == 2 ? View.VISIBLE : View.GONE);
        binding.bugleView.setVisibility(this.mathLandDetail.getTaskType() == 1 ? View.VISIBLE : View.GONE);
        suggestTime = this.mathLandDetail.getSuggestTime();
        maxTime = this.mathLandDetail.getMaxTime();
    }


    /**
     * Stops only the main timer and leaves the blink and guide timers running.
     */
    private void disposeMainTimer() {
        if (mainTimer != null && !mainTimer.isDisposed()) {
            mainTimer.dispose();
        }
    }

    private void disposeTimers() {
        if (mainTimer != null && !mainTimer.isDisposed()) {
            mainTimer.dispose();
        }
        if (blinkTimer != null && !blinkTimer.isDisposed()) {
            blinkTimer.dispose();
        }
        if (guideTimer != null && !guideTimer.isDisposed()) {
            guideTimer.dispose();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // The bridge objects are bound before the client is set. LegacyWebViewClient receives this
        // fragment as its PageFinishedListener.
        bindJsBridge();
        webView.setWebViewClient(new LegacyWebViewClient(this) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }
        });
    }

    private void initWebView() {
        LogHelper.verbose(TAG, "initWebViewAndEvent: ------>");
        webView = WebViewPool.getInstance().obtainWebView(getContext());
        // Index 0 places the web view beneath the other children of rootLayout, so the guide and
        // panels draw over it.
        binding.rootLayout.addView(webView, 0);

        binding.bugleView.setOnClickListener(this);
        binding.primaryClickImage.setOnClickListener(this);
        binding.relativeContainer.setOnClickListener(this);
        binding.secondaryClickImage.setOnClickListener(this);
        // Reload happens only when a network is available. Otherwise the failure view stays. The
        // null return is the Kotlin lambda's Unit result.
        binding.loadView.setReloadListener(() -> {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                binding.loadView.showLoading();
                webView.reload();
            }
            return null;
        });
    }

    private void registerCallbacks() {
        // runOnReady fires after the step transition, onExitStep when the step is left, and
        // onEnterStep when it is entered again.
        runOnReady(() -> onTransitionFinished());
        onExitStep(() -> onSuspendGame());
        onEnterStep(() -> onResumeGame());
    }

    private void updateTimeLeft() {
        // Only the elapsed part of the current run is subtracted. For example, suggestTime 30 and
        // maxTime 60 paused at tick 20 become 10 and 40.
        suggestTime -= (int) timerTick;
        // A threshold that has already fired is kept below 0 so it never matches again. The max
        // threshold still ends the time-up countdown through maxTime + 5.
        if (suggestTime <= 0) {
            suggestTime = -1;
        }
        maxTime -= (int) timerTick;
        if (maxTime == 0) {
            maxTime = -1;
        }
        disposeMainTimer();
    }

    private void showSuggestBubble() {
        // Does nothing if the bubble is already visible. After it scales in, the secondary image
        // pulses once.
        if (binding.relativeContainer.getVisibility() != View.VISIBLE) {
            SoundPoolManager.getInstance().playResource(R.raw.guide_next, 0.8f);
            guideVoicePlayer.play(R.raw.pop_hint, null);
            ScaleAnimUtils.playScaleInAnimation(binding.relativeContainer, this::shakeStartButton);
        }
    }

    private void showTimeUpPanel() {
        // Replaces the bubble with the time-up content and its frame animation, and stops the step
        // timer. The voice prompt is skipped for force-unlocked steps.
        binding.relativeContainer.setVisibility(View.INVISIBLE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.frameImage.loadFrames(R.array.bars_loading, 86L);
        stopStepTimer();
        if (mActViewModel.getForceUnlocked()) return;
        SoundPoolManager.getInstance().playResource(R.raw.guide_next, 0.8f);
        guideVoicePlayer.play(R.raw.pop_close_timeout, null);
    }

    private void shakeStartButton() {
        ScaleAnimUtils.playPulseAnimation(binding.secondaryClickImage, 1000);
    }

    private String getBaseUrl() {
        try {
            if (getCurrentStep() == null) {
                return null;
            }
            MathLandDetail mathLandDetail = getCurrentStep().getMathlandDetail();
            this.mathLandDetail = mathLandDetail;
            if (mathLandDetail == null) {
                LogHelper.debug(TAG, "getBaseUrl: mathLandDetail is null");
                return null;
            }
            String localPath = DownloadHelper.getLocalPath(mathLandDetail.getPath());
            LogHelper.verbose(TAG, "getBaseUrl: mathLandDetail is: " + mathLandDetail.toString());
            File file = new File(localPath);
            if (file.isFile() && file.exists()) {
                return "file://" + localPath;
            } else {
                LogHelper.verbose(TAG, "getBaseUrl: mathLandDetail is: " + mathLandDetail.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Methods the web page calls through the bridge. They run off the UI thread, so view work is
     * posted to loadView.
     */
    class DiscoveryStepCall {
        @JavascriptInterface
        public void nextStep(Object msg) {
            LogHelper.verbose(TAG, "nextStep: ------>");
            finishStep(1);
        }

        @JavascriptInterface
        public String getAppInfo(Object msg) {
            // Serializes the DiscoverInfoBean created with the fragment, which this file never
            // fills.
            String appInfo = gson.toJson(discoverInfo);
            LogHelper.verbose(TAG, "getAppInfo: ------>" + appInfo);
            return appInfo;
        }

        @JavascriptInterface
        public void onLoadFail(Object msg) {
            LogHelper.verbose(TAG, "onLoadFail: load json fail------>");
            // The failure message is only logged. Bad JSON is logged and the failure handling
            // still runs.
            String infoContent = String.valueOf(msg);
            try {
                if (!TextUtils.isEmpty(infoContent)) {
                    JSONObject jsonObject = new JSONObject(infoContent);
                    String info = jsonObject.optString("msg");
                    LogHelper.verbose(TAG, "onLoadFail: load fail------>" + info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            disposeTimers();
            binding.loadView.post(() -> {
                if (getCurrentStep() == null) return;
                // The step is reported as loaded even on failure, so the surrounding flow can
                // continue, and the failed view is shown.
                onStepLoaded(getCurrentStep().getId());
                binding.loadView.showLoadFailed();
            });
        }

        @JavascriptInterface
        public void onLoadSuccess(Object msg) {
            LogHelper.verbose(TAG, "onLoadSuccess: load json success------>");
            // Set before the post so that startGameIfReady sees it right away. The guide is shown
            // here if the transition already asked for it and it isn't on screen yet.
            isLoadSuccess = true;
            binding.loadView.post(() -> {
                binding.loadView.hide();
                if (needsGuide && isResumed && !isGuideShowing) {
                    isGuideShowing = true;
                    showFirstGuide();
                }
                if (getCurrentStep() == null) return;
                onStepLoaded(getCurrentStep().getId());
            });
        }

        @JavascriptInterface
        public void loadMathLandFinish(Object msg) {
            LogHelper.verbose(TAG, "loadMathLandFinish: ------>");
            sendConfigAfterLoad();
        }

        @JavascriptInterface
        public void finishGuide(Object msg) {
            LogHelper.verbose(TAG, "finishGuide: ------>");
            // isGuideFinished lets onStepResume restart the main timer later, while
            // isWaitingGuideFinish keeps this first start from happening twice.
            isGuideFinished = true;
            binding.loadView.post(() -> {
                if (isWaitingGuideFinish) {
                    LogHelper.verbose(TAG, "finishGuide: start timer------>");
                    isWaitingGuideFinish = false;
                    startMainTimer(-1);
                }
            });
        }

        @JavascriptInterface
        public void finishGame(Object msg) {
            LogHelper.verbose(TAG, "finishGame: show suggest time pop-------->");
            binding.loadView.post(() -> showSuggestBubble());
        }

        @JavascriptInterface
        public void reportGameData(Object editCount) {
            LogHelper.verbose(TAG, "reportGameData: -------->");
            // The payload is sent with the course, link and step ids. With no current step, the
            // step fields become empty strings.
            String editCountStr = String.valueOf(editCount);
            try {
                if (!TextUtils.isEmpty(editCountStr)) {
                    JSONObject jsonObject = new JSONObject(editCountStr);
                    CourseDetailParams courseDetailParams = mActViewModel.courseDetailParams;
                    Link link = mActViewModel.link;
                    Step step = getCurrentStep();
                    CommonStepReportBean stepReportBean = new CommonStepReportBean(
                            courseDetailParams.termsId,
                            String.valueOf(courseDetailParams.coursePackageId),
                            courseDetailParams.courseId,
                            link.getId(),
                            link.getName(),
                            step == null ? "" : step.getId(),
                            step == null ? "" : String.valueOf(step.getType()),
                            step == null ? "" : step.getName()
                    );
                    EventTracker.INSTANCE.sendMathlandPage(jsonObject, stepReportBean);
                    LogHelper.verbose(TAG, "reportGameData is------>" + jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
