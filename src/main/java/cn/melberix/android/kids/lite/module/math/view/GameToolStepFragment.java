package cn.melberix.android.kids.lite.module.math.view;

import cn.melberix.android.kids.lite.utils.EventTracker;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.melberix.android.kids.lite.KidsApplicationLike;
import im.zego.videocapture.R;
import cn.melberix.android.kids.lite.utils.NetworkUtils;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.databinding.GameToolFragmentBinding;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.Link;
import cn.melberix.android.kids.lite.module.course.model.MathGameDetail;
import cn.melberix.android.kids.lite.module.course.model.Step;
import cn.melberix.android.kids.lite.module.math.model.GameToolInfoBean;
import cn.melberix.android.kids.lite.module.math.model.MathStepFinishAnswerBean;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.ClickThrottle;
import cn.melberix.android.kids.lite.utils.DownloadHelper;
import cn.melberix.android.kids.lite.utils.ToastHelper;
import cn.melberix.android.kids.lite.web.LegacyWebViewClient;
import cn.melberix.android.kids.lite.web.PageFinishedListener;
import cn.melberix.android.kids.lite.web.WebViewPool;

import com.google.gson.Gson;

import java.io.File;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.X5DWebView;

public class GameToolStepFragment extends MathStepFragment<GameToolFragmentBinding, BaseViewModel2> implements PageFinishedListener, View.OnClickListener {

    private final static String TAG = "GameToolStepFragment";

    /**
     * Borrowed from WebViewPool in handleInit, then returned and set to null in onDestroyView;
     * pauseGame, resumeGame and readTitle check for null first.
     */
    private X5DWebView webView;
    /**
     * Created by initData with course and link fields; reportGameData adds the current step's
     * fields before each send.
     */
    private MathStepFinishAnswerBean finishAnswer;

    /**
     * True from readTitle until the page calls onReadTitleFinish; it blocks repeat voice taps, and
     * while it is true the exit-step hook pauses the page.
     */
    private boolean isPlaying = false;
    /**
     * Set from the page's hasTitleButton report; until it is true, readTitle does nothing.
     */
    private boolean titleButtonVisible;
    /**
     * Set in onLevelReady, so a hasTitleButton report that arrives later starts the title audio by
     * itself.
     */
    private boolean shouldReadTitle = false;


    /**
     * Built once per fragment; getAppInfo returns it as the same JSON on every call.
     */
    private final GameToolInfoBean gameToolInfo = new GameToolInfoBean();
    private final Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_tool_layout;
    }


    private String getLocalGameUrl(Step step) {
        try {
            MathGameDetail mathGameDetail = step.getMathGameDetail();
            if (mathGameDetail == null) return null;
            LogHelper.verbose(TAG, "mathGameDetail : " + mathGameDetail.toString());
            String localPath = DownloadHelper.getLocalPath(mathGameDetail.getPath());
            File file = new File(localPath);
            LogHelper.verbose(TAG, "getBaseUrl root path: file://" + localPath);
            return file.isFile() && file.exists() ? "file://" + localPath : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * handleInit calls this before loadUrl, so the bridge is registered before the page loads.
     * Passing this to the client routes page-load results to onPageFinished.
     */
    private void setupWebView() {
        registerBridge();
        webView.setWebViewClient(new LegacyWebViewClient(this));
    }

    /**
     * Enter-step resumes the page, exit-step pauses only while title audio plays, and the ready
     * hook reads the title and resumes.
     */
    private void bindEvents() {
        binding.gameToolTitleVoice.setOnClickListener(this);
        onEnterStep(this::resumeWebViewCallback);
        onExitStep(this::onShowPauseIfPlaying);
        runOnReady(this::onReadyResume);
    }


    /**
     * These return null because the base-class hooks take them as Kotlin functions returning Unit.
     */
    Unit resumeWebViewCallback() {
        resumeGame();
        return null;
    }

    Unit onShowPauseIfPlaying() {
        // 页面显示
        LogHelper.verbose(TAG, "invoke: show------>");

        if (isPlaying) {
            Log.d(TAG, "invoke: isPlaying------>");
            //正在播放则暂停
            pauseGame();
        }
        return null;
    }

    /**
     * Calls the base no-argument onEnterStep first. readTitle then acts only if the page has
     * reported a title button.
     */
    Unit onReadyResume() {
        onEnterStep();
        readTitle();
        resumeGame();
        return null;
    }

    private void pauseGame() {
        if (webView != null) {
            webView.callHandler("pause", new Object[0]);
        }
    }

    /**
     * isPlaying is set before the page call, so a second tap is ignored at once. The button
     * animation starts even when webView is null.
     */
    private void readTitle() {
        if (!titleButtonVisible) {
            return;
        }
        isPlaying = true;
        if (webView != null) {
            webView.callHandler("readTitle", new Object[0]);
        }
        binding.gameToolTitleVoice.startAnimation();
    }

    private void resumeGame() {
        if (webView != null) {
            webView.callHandler("resume", new Object[0]);
        }
    }


    /**
     * An inner class, so its methods read and write the fragment's fields. registerBridge adds it
     * with a null namespace.
     */
    class GameToolCall {

        /**
         * 返回游戏所需的应用信息：sys、app_ver、mathgame_ver、sys_ver、user_id 字段
         *
         * @param data 游戏信息
         */
        @JavascriptInterface
        public String getAppInfo(Object data) {
            // The argument is ignored.
            String json = gson.toJson(gameToolInfo);
            LogHelper.verbose(TAG, "getAppInfo: ------>" + json);
            return json;
        }


        /**
         * @param data
         *             <p>
         *             {"hasButton" : true}
         */
        @JavascriptInterface
        public void hasTitleButton(Object data) {
            // A null argument becomes the text "null", which JSONObject rejects; the JSONException
            // is caught below and the flag stays unchanged.
            String json = String.valueOf(data);

            try {
                JSONObject jsonObject = new JSONObject(json);

                // optBoolean gives false when the key is missing or not a boolean, which hides the
                // button.
                titleButtonVisible = jsonObject.optBoolean("hasButton");
                // Runs on the UI thread. The title is read here only if onLevelReady has already
                // set shouldReadTitle.
                binding.statusView.post(() -> {
                    binding.gameToolTitleVoice.setVisibility(titleButtonVisible ? View.VISIBLE : View.GONE);
                    if (shouldReadTitle) {
                        readTitle();
                    }
                });
                LogHelper.verbose(TAG, "hasTitleButton:------>" + titleButtonVisible);

            } catch (JSONException e) {
                e.printStackTrace();

            }


        }


        /**
         * @param data
         *             <p>
         *             {"tryCount": 2, ...}
         */
        @JavascriptInterface
        public void reportGameData(Object data) {
            LogHelper.verbose(TAG, "reportGameData: 上报数据------>" + data);

            String json = String.valueOf(data);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Gives 0 when tryCount is missing.
                int tryCount = jsonObject.optInt("tryCount");

                // The step fields come from mActViewModel.currentStep, while the try count is
                // stored on getStep() further down. finishAnswer must already exist from initData.
                Step step = mActViewModel.currentStep;
                finishAnswer.setStepId(step.getId());
                finishAnswer.setStepType(String.valueOf(step.getType()));
                finishAnswer.setStepName(step.getName());

                // Sends the whole page JSON along with the answer record.
                EventTracker.INSTANCE.sendMathFinishAnswerWithJson(finishAnswer, jsonObject);

                // The event is sent before this check, so a missing step only skips storing
                // tryCount.
                if (getStep() == null) return;
                getStep().setNum(tryCount);
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }


        /**
         * 胜利回调
         *
         * @param json
         *             <p>
         *             {"type": 0, ...}，type 取值 0~3
         */
        @JavascriptInterface
        public void win(Object json) {
            LogHelper.verbose(TAG, "win: 下一个游戏------>");

            binding.statusView.post(() -> {
                // The step state is set to 1 before the type is checked, so it holds even on bad
                // input.
                setStepState(1);
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(json));
                    int type = jsonObject.optInt("type");

                    // Out-of-range or unparsable input falls back to finishStep(0). For example,
                    // type 5 throws and ends with finishStep(0). A missing type reads as 0 and
                    // reaches finishStep(0) directly.
                    if (type < 0 || type > 3) {
                        throw new IllegalArgumentException("type value illegal");
                    }
                    finishStep(type);

                } catch (Exception e) {
                    e.printStackTrace();
                    finishStep(0);

                }
            });

        }


        /**
         * 关卡加载完成
         *
         * @param data
         */
        @JavascriptInterface
        public void onLoadSuccess(Object data) {
            LogHelper.verbose(TAG, "onLoadSuccess: 关卡加载完成------>");

            binding.statusView.post(() -> {

                binding.statusView.hide();//加载成功

                // State 0 is set even when there is no step, because that check comes after it.
                setStepState(0);

                if (getStep() == null) return;

                onStepLoaded(getStep().getId());

                // A step loaded ahead of time is paused as soon as its level loads; the resume
                // hooks restart it later.
                if (isPreloading()) {
                    LogHelper.verbose(TAG, "onLoadSuccess: 预加载------>");
                    pauseGame();
                }
            });

        }

        /**
         * @param data
         *             <p>
         *             {"msg": "失败了"}
         *             msg : 失败之后的回调信息
         *             <p>
         *             游戏初始化场景加载失败
         */
        @JavascriptInterface
        public void onLoadFail(Object data) {
            LogHelper.verbose(TAG, "onLoadFail: 加载失败------>");

            String json = String.valueOf(data);
            try {
                // A null argument becomes "null", which is not empty, so it reaches the JSON parse
                // and the exception is caught. The msg is only logged.
                boolean empty = TextUtils.isEmpty(json);
                if (!empty) {
                    JSONObject jsonObject = new JSONObject(json);
                    String msg = jsonObject.optString("msg");
                    LogHelper.verbose(TAG, "onLoadFail: 加载失败------>" + msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

            // Failure also calls onStepLoaded with the step id, the same as success does.
            binding.statusView.post(() -> {
                // The failed view's reload listener, set in handleInit, reloads the same URL.
                binding.statusView.showLoadFailed();
                if (getStep() == null) return;
                onStepLoaded(getStep().getId());
            });


        }


        /**
         * @param data
         *             <p>
         *             游戏引擎加载完成
         */
        @JavascriptInterface
        public void onLoadFinish(Object data) {
            // 游戏引擎加载完成了
            LogHelper.verbose(TAG, "onLoadFinish: 游戏引擎加载完成了------>");
            binding.statusView.post(() -> {
                if (getStep() == null) return;
                // onLevelReady sends the same loadLevel request, so the level can be requested
                // from either path. A toast is shown when the step has no game details.
                MathGameDetail mathGameDetail = getStep().getMathGameDetail();
                if (mathGameDetail != null) {
                    webView.callHandler("loadLevel", new Object[]{mathGameDetail.getKey()});
                } else {
                    ToastHelper.showRes(R.string.ToastLoadingError);
                }

            });
        }

        /**
         * @param json
         *             <p>
         *             播放本关题目完成后回调
         */
        @JavascriptInterface
        public void onReadTitleFinish(Object json) {
            LogHelper.verbose(TAG, "onReadTitleFinish: 播放题目语音完成------>");
            binding.statusView.post(() -> {
                // Clearing this on the UI thread lets the voice button read the title again.
                isPlaying = false;
                binding.gameToolTitleVoice.stopAnimation();
            });
        }


        /**
         * @param json
         *             <p>
         *             游戏通知进入下一关
         */
        @JavascriptInterface
        public void nextGameLevel(Object json) {
            LogHelper.verbose(TAG, "nextGameLevel: 下一个游戏------>");
            binding.statusView.post(() -> {
                // Unlike win, nothing is parsed here; the step always finishes with 1.
                setStepState(1);
                finishStep(1);
            });

        }

    }

    @Override
    public void onDestroyView() {
        // The WebView goes back to the pool before the field is nulled, and removeAllViews
        // detaches it from rootLayout. After this, pause and resume calls do nothing.
        WebViewPool.getInstance().recycleWebView(webView);
        webView = null;
        binding.rootLayout.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // ClickThrottle drops rapid repeat taps.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_voice) {
            //点击语音按钮
            trackEvent("voice_click");
            // A tap while the title is playing is ignored; readTitle also needs the title button
            // to be visible.
            if (!isPlaying) {
                readTitle();
            }


        }
    }

    @Override
    public void onLevelReady() {
        super.onLevelReady();
        // Set before loadLevel, so the hasTitleButton report that follows reads the title
        // automatically.
        shouldReadTitle = true;
        if (getStep() == null) return;
        MathGameDetail mathGameDetail = getStep().getMathGameDetail();
        if (mathGameDetail != null) {
            webView.callHandler("loadLevel", new Object[]{mathGameDetail.getKey()});
        } else {
            ToastHelper.showRes(R.string.ToastLoadingError);
        }
    }

    @Override
    public void handleInit() {
        super.handleInit();
        LogHelper.verbose(TAG, "handleInit");

        // The WebView is added at index 0, under rootLayout's other children, before the step
        // checks, so it is attached even when this method returns early.
        webView = WebViewPool.getInstance().obtainWebView(getContext());
        binding.rootLayout.addView(webView, 0);

        if (getStep() == null) return;


        String gameUrl = getLocalGameUrl(getStep());
        // A null or empty URL ends setup here: no answer record, no bridge, no events.
        if (TextUtils.isEmpty(gameUrl)) {
            onStepDataError();
            return;
        }

        // This order ensures finishAnswer exists before any reportGameData call and the bridge is
        // registered before loadUrl. bindEvents comes after the load starts.
        initData();
        setupWebView();

        webView.loadUrl(gameUrl);

        bindEvents();

        // When offline, the retry only shows a toast; otherwise it reloads the same local URL.
        binding.statusView.setReloadListener(() -> {
            if (!NetworkUtils.isNetworkAvailable(KidsApplicationLike.mContext)) {
                ToastHelper.showRes(R.string.ToastVideoRetry);
            } else {

                webView.loadUrl(gameUrl);
            }
            return null;
        });

    }

    public void registerBridge() {
        // Each call registers a new GameToolCall instance.
        webView.addJavascriptObject(new GameToolCall(), null);
    }

    @Override
    public void onPageFinished(boolean isSuccessful) {
        LogHelper.verbose(TAG, "onPageFinished: " + isSuccessful);
        // A failure shows the failed view only while the network is up. A failure while offline,
        // or any success, shows loading, and onLoadSuccess hides it later.
        if (!isSuccessful && NetworkUtils.isNetworkAvailable(KidsApplicationLike.mContext)) {
            binding.statusView.showLoadFailed();
        } else {
            binding.statusView.showLoading();
        }

    }

    private void initData() {
        // Fills the fields that stay the same for the whole step. It reads
        // mActViewModel.courseDetailParams and mActViewModel.link, and isComplete is stored as the
        // text "true" or "false".
        finishAnswer = new MathStepFinishAnswerBean();
        finishAnswer.setPage("classroom");
        finishAnswer.setUserId(String.valueOf(MelbeRixAccountHelper.getUserId()));

        CourseDetailParams courseDetailParams = mActViewModel.courseDetailParams;
        finishAnswer.setTermId(courseDetailParams.termsId);
        finishAnswer.setPackageId(String.valueOf(courseDetailParams.coursePackageId));
        finishAnswer.setCourseId(courseDetailParams.courseId);

        Link link = mActViewModel.link;
        finishAnswer.setLinkId(link.getId());
        finishAnswer.setLinkName(link.getName());
        finishAnswer.setIsComplete(String.valueOf(link.isComplete()));
    }

    @Override
    public void onStepHide() {
        // Hide and pause both send "pause"; show and resume, below, send "resume".
        super.onStepHide();
        pauseGame();
    }

    @Override
    public void onStepShow() {
        super.onStepShow();
        resumeGame();
    }

    @Override
    public void onBeforeNextStep() {
        super.onBeforeNextStep();
        Log.d(TAG, "onBeforeNextStep: ------>");
    }

    @Override
    public void onStepPause() {
        super.onStepPause();
        pauseGame();
    }

    @Override
    public void onStepResume() {
        super.onStepResume();
        resumeGame();
    }

    @Override
    public void dealGameToolStep(Step step) {
        // Marks the step as preloaded after the base handling; a null step is ignored.
        super.dealGameToolStep(step);
        //已经预加载过啦
        if (step != null) {
            Log.d(TAG, "dealGameToolStep: " + step.getId());
            step.setPreloaded(true);
        }

    }
}
