/*
 * Runs a step in which a prompt audio plays, microphone permission is requested, a timed answer is
 * recorded and the file is uploaded before the step finishes. initData reads the step's audio
 * details and reporting data. Once playAudio or replayAudio completes, it calls requestPermission,
 * whose granted action probes a MediaRecorder, sets permissionGranted and slides the record view
 * in through preStartRecord. After a pulse animation, startRecording passes a timestamped path to
 * RecordUtils, whose listener updates micType and uploads on finish. Upload success and failure
 * both call finishStep(1), while skipping permission calls finishStep(0).
 */
package cn.melberix.android.kids.lite.module.math.view;

import cn.melberix.android.kids.lite.utils.EventTracker;
import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import im.zego.videocapture.R;
import cn.melberix.android.kids.lite.common.util.MathPaths;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.componentbase.view.CommonPermissionDialogV2;
import cn.melberix.android.kids.lite.componentbase.view.Type;
import cn.melberix.android.kids.lite.databinding.RecordQABinding;
import cn.melberix.android.kids.lite.http.net.BaseViewModel2;
import cn.melberix.android.kids.lite.module.course.model.AudioDetail;
import cn.melberix.android.kids.lite.module.course.model.CourseDetailParams;
import cn.melberix.android.kids.lite.module.course.model.Link;
import cn.melberix.android.kids.lite.module.course.model.Step;
import cn.melberix.android.kids.lite.module.main.data.StartRecordTrack;
import cn.melberix.android.kids.lite.module.math.model.MathStepFinishAnswerBean;
import cn.melberix.android.kids.lite.utils.MelbeRixAccountHelper;
import cn.melberix.android.kids.lite.utils.AudioPlayer;
import cn.melberix.android.kids.lite.utils.ClickThrottle;
import cn.melberix.android.kids.lite.utils.DownloadHelper;
import cn.melberix.android.kids.lite.utils.PermissionSettingUtil;
import cn.melberix.android.kids.lite.utils.RecordUploadManager;
import cn.melberix.android.kids.lite.utils.ScaleAnimUtils;
import cn.melberix.android.kids.lite.utils.ToastHelper;

import com.bumptech.glide.Glide;
import com.melberix.liu.block.util.RecordUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 用于录音回答问题的环节
 */
public class RecordAnswerStepFragment extends MathStepFragment<RecordQABinding, BaseViewModel2> implements View.OnClickListener {

    private static final String TAG = "RecordAnswerFragment";

    /**
     * 时间日期格式化
     */
    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());

    /**
     * Set in onAttach by casting the attaching context; used to build the permission dialog, open
     * settings and stop the recording service.
     */
    private FragmentActivity activity;

    /**
     * Plays the step's prompt audio; paused and resumed with the step lifecycle and released on
     * reset, replay, stop and destroy.
     */
    private final AudioPlayer audioPlayer = AudioPlayer.create();

    /**
     * Built in onAttach; its granted action starts recording, and its result listener handles mode
     * 1 (skip the step) and mode 2 (open settings).
     */
    private CommonPermissionDialogV2 permissionDialog;

    /**
     * 权限是否已授予
     */
    private boolean permissionGranted;

    /**
     * 录音文件保存路径
     */
    private String recordFilePath;

    /**
     * 麦克风状态
     */
    private MicType micType;

    /**
     * 录音开始时间
     */
    private long recordStartTime;

    /**
     * 音频播放片段路径
     */
    private String audioPath;

    /**
     * 录音时长
     */
    private int audioDuration;

    /**
     * 标记是否在上传环节
     */
    private boolean uploading;

    /**
     * 步骤业务数据返回Bean
     */
    private MathStepFinishAnswerBean stepAnswerBean;

    /**
     * Built in initStepAnswerData from the course parameters and reported only after a successful
     * upload.
     */
    private StartRecordTrack startRecordTrack;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_qa_layout;
    }

    /**
     * Forwards the listener to the base class only when no upload is in progress; while uploading
     * is true the call is ignored.
     */
    @Override
    public void onExitStep(Function0<Unit> listener) {
        //上传中不处理
        if (!uploading) {
            super.onExitStep(listener);
        }
    }

    /**
     * True only after the granted action's microphone probe succeeded; nothing in this class sets
     * it back to false.
     */
    @Override
    public boolean isStepReady() {
        return permissionGranted;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        // The dialog is built here because it needs the activity stored on the line above as its
        // context.
        initPermissionDialog();
    }

    @Override
    public void handleInit() {
        super.handleInit();
        initData();
        initEvent();
    }

    /**
     * Returns without asking when the hosting math steps activity is unavailable; otherwise it
     * delegates to permissionDialog.requestIfNeeded.
     */
    private void requestPermission() {
        if (getMathStepsActivity() == null) {
            LogHelper.debug(TAG, "getPermission: activity is null------>");
            return;
        }
        if (permissionDialog != null) {
            permissionDialog.requestIfNeeded();
        }
    }

    private void initEvent() {
        binding.ivPlayVoice.setOnClickListener(this);
        binding.recordView.setRoundProgressBarClickListener(this::onRecordClick);
        // Replay resets the step state and plays the prompt, entering plays the prompt, and
        // exiting hides the record view and resets recording and playback.
        onReplayStep(this::onLeaveClassConfirm);
        onEnterStep(this::onLeaveClassCancel);
        onExitStep(this::onLeaveClassShow);
    }

    @SuppressLint("CheckResult")
    private void initPermissionDialog() {
        permissionDialog = new CommonPermissionDialogV2(activity)
                .withPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO})
                .withPermissionType(Type.RECORD_AUDIO)
                .withCloseVisible(true)
                .withGrantedAction(() -> {
                    try {
                        // A granted result is checked by creating a MediaRecorder and setting the
                        // microphone as its source; the recorder is released in finally whether or
                        // not that throws.
                        MediaRecorder probe = new MediaRecorder();
                        try {
                            probe.setAudioSource(MediaRecorder.AudioSource.MIC);
                        } finally {
                            probe.release();
                        }
                        // Readiness and the slide-in animation follow only when the probe did not
                        // throw.
                        permissionGranted = true;
                        preStartRecord();
                    } catch (Exception e) {
                        // When the probe throws, the dialog is reopened in mode 2, whose confirm
                        // opens the app's permission settings.
                        ToastHelper.showRes(2131821538);
                        LogHelper.debug(TAG, "granted but has no permission in fact------>");
                        permissionDialog.showForMode(2);
                    }
                    return null;
                })
                .withResultListener(this::onPermissionDialogConfirm);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, but they are still passed to
        // the analytics helper before returning, as on the normal path.
        if (ClickThrottle.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the replay button is handled here; taps on the record view go to onRecordClick
        // through its own listener.
        if (v.getId() == R.id.iv_play_voice) {
            //播放音频
            trackEvent("record_replay");
            replayAudio();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRecordClick() {
        trackEvent("record_click");
        showMicTypeView();
    }

    /**
     * Mode 1 dismisses the dialog and finishes the step with 0, skipping the recording. Mode 2
     * opens settings and sets returnFromSettings so that onStepResume replays the prompt on
     * return. Other modes do nothing.
     */
    private Unit onPermissionDialogConfirm(Integer mode) {
        if (mode == 1) {
            LogHelper.verbose(TAG, "onConfirm: skip------>next step");
            permissionDialog.dismiss();
            //跳过录音环节
            finishStep(0);
        } else if (mode == 2) {
            LogHelper.verbose(TAG, "onConfirm: go setting open permission------>");
            permissionDialog.dismiss();
            PermissionSettingUtil.openPermissionSettings(activity);
            returnFromSettings = true;
        }
        return null;
    }

    /**
     * Set when the settings screen is opened from the dialog, and cleared by onStepResume after it
     * replays the prompt.
     */
    private boolean returnFromSettings = false;

    private Unit onLeaveClassShow() {
        LogHelper.verbose(TAG, "initEvent: leaveClassDialogShowCallback");
        // resetOriginState cancels any upload, stops recording, releases the player and returns
        // micType to AUDIO_PLAYING.
        binding.recordView.setVisibility(View.GONE);
        resetOriginState();
        return null;
    }

    private Unit onLeaveClassCancel() {
        LogHelper.verbose(TAG, "initEvent: leaveClassDialogCancelCallback");
        playAudio();
        return null;
    }

    private Unit onLeaveClassConfirm() {
        // The step state is reset to 0 before the prompt plays again.
        setStepState(0);
        playAudio();
        return null;
    }

    /**
     * 动画结束后开始录音
     */
    private void startRecordAfterAnimation() {
        // Recording begins only when the pulse on the mic icon ends, through the listener given to
        // playPulseWithListener.
        ScaleAnimUtils.playPulseWithListener(binding.recordView.micIcon, this::startRecording);
    }

    @Override
    public void onStepResume() {
        super.onStepResume();
        // The player resumes only when the permission dialog is not on screen and nothing is
        // already playing.
        if (permissionDialog != null && !permissionDialog.isShowing() && !audioPlayer.isPlaying()) {
            audioPlayer.resume();
        }
        if (returnFromSettings) {
            // On return from settings, replayAudio restarts the prompt from the beginning and
            // hides the record view; clearing the flag stops later resumes from replaying again.
            replayAudio();
            returnFromSettings = false;
        }
    }

    @Override
    public void onStepPause() {
        super.onStepPause();
        // The recording service is stopped on every pause whatever micType is, while onStepStop
        // stops it only when micType is RECORDING.
        RecordUtils.stopRecordingService(activity);
        audioPlayer.pause();
    }

    @Override
    public void onStepStop() {
        super.onStepStop();
        audioPlayer.release();
        if (micType == MicType.RECORDING) {
            RecordUtils.stopRecordingService(activity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
        // Cancelling the upload and clearing uploading means that later onExitStep calls are no
        // longer ignored.
        RecordUploadManager.getInstance().cancelUpload();
        uploading = false;
    }

    /**
     * 展示话筒不同状态下的界面
     */
    private void showMicTypeView() {
        LogHelper.verbose(TAG, "showMicTypeView: 当前状态" + micType.name());
        // Only AUDIO_PLAYING and RECORDING react to a tap; in AUDIO_FINISH, RECORD_BROKEN and
        // RECORD_FINISH the tap does nothing.
        switch (micType) {
            case AUDIO_PLAYING:
                ToastHelper.showRes(2131821546);
                break;
            case RECORDING:
                // Taps within 1000 ms of recordStartTime are refused and recording continues. For
                // example, a tap at 800 ms shows a toast, while a tap at 1200 ms stops, resets and
                // uploads. onTick sets recordStartTime on the first tick of a recording.
                if (System.currentTimeMillis() - recordStartTime <= 1000) {
                    ToastHelper.showRes(2131821548);
                    return;
                }
                // An early stop finishes the progress ring and uploads recordFilePath, the same
                // upload that onFinished starts when RecordUtils reports completion.
                RecordUtils.stopRecording(true, false);
                binding.recordView.finishProgress();
                uploadRecording(recordFilePath);
                break;
            default:
                break;
        }
    }

    private void preStartRecord() {
        LogHelper.info(TAG, "preStartRecord");
        // The record view slides from dp_154 below its place up to its resting position over 500
        // ms, slowing as it arrives.
        int dy = getResources().getDimensionPixelOffset(im.zego.videocapture.R.dimen.dp_154);
        ObjectAnimator listViewAnimator = ObjectAnimator.ofFloat(binding.recordView, "translationY", dy, 0f);
        listViewAnimator.setDuration(500);
        listViewAnimator.setInterpolator(new DecelerateInterpolator());
        listViewAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible when the animation starts, because onLeaveClassShow and replayAudio
                // set it to GONE.
                binding.recordView.setVisibility(View.VISIBLE);
                LogHelper.info(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Running this from onAnimationEnd means the slide-in completes before the mic
                // pulse and the recording start.
                startRecordAfterAnimation();
                LogHelper.info(TAG, "onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogHelper.info(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                LogHelper.info(TAG, "onAnimationRepeat");
            }
        });
        listViewAnimator.start();
    }

    private void startRecording() {
        //设置录音文件保存路径
        createRecordFilePath();
        //设置录音监听
        RecordUtils.setRecordingListener(new RecordUtils.RecordingListener() {
            @Override
            public void onFinished(String filePath) {
                // On completion the state becomes RECORD_FINISH, the service is stopped (its
                // result is only logged) and the file path reported by the listener is uploaded.
                micType = MicType.RECORD_FINISH;
                LogHelper.verbose(TAG, "onCompleteRecording: record finish,stop------>" + RecordUtils.stopRecordingService(activity));
                binding.recordView.finishProgress();
                uploadRecording(filePath);
            }

            @Override
            public void onVolume(double volume) {
            }

            @Override
            public void onTick(int countDownSecond) {
                LogHelper.verbose(TAG, "onStartRecording:start recording------>");
                if (micType != MicType.RECORDING) {
                    recordStartTime = System.currentTimeMillis();
                }
                micType = MicType.RECORDING;
                // Each tick passes its countDownSecond value to the record view.
                binding.recordView.setStartRecordView(countDownSecond);
            }

            /**
             * 录音停止监听
             * @param isSaveRecord 是否保存录音
             * @param isRecordError 是否是录音错误
             * @return 录音服务的停止结果
             */
            @Override
            public boolean onStop(boolean isSaveRecord, boolean isRecordError) {
                // Every stop marks the recording as RECORD_BROKEN. When it is not saved, the file
                // at recordFilePath is deleted if it exists as a regular file.
                micType = MicType.RECORD_BROKEN;
                LogHelper.verbose(TAG, "stopRecording: stop isSave:" + isSaveRecord + " | record_error " + isRecordError);
                boolean isStop = RecordUtils.stopRecordingService(getActivity());
                if (!isSaveRecord) {
                    File file = new File(recordFilePath);
                    if (file.exists() && file.isFile()) {
                        boolean isDelete = file.delete();
                        LogHelper.verbose(TAG, "stopRecording: mFilePath " + recordFilePath + " 文件删除结果：" + isDelete);
                    }
                }
                if (isRecordError) {
                    // On a recording error the record view is hidden and the dialog is shown in
                    // mode 1, whose confirm skips the step with finishStep(0).
                    binding.recordView.finishProgress();
                    binding.recordView.setVisibility(View.GONE);
                    ToastHelper.showRes(2131821547);
                    permissionDialog.showForMode(1);
                }
                return isStop;
            }
        });
        // audioDuration comes from the step's audio time, or is 10 when that is absent, and is
        // passed as the length of the timed recording.
        RecordUtils.startTimedRecording(getActivity(), recordFilePath, audioDuration);
    }

    /**
     * 创建录音文件保存路径
     */
    public void createRecordFilePath() {
        // The name is rcd_ plus a second-resolution timestamp (24-hour HH) with .m4a, under the
        // audio directory.
        recordFilePath = MathPaths.getAudioDir() + "/rcd_" + dateFormat.format(new Date()) + ".m4a";
        LogHelper.verbose(TAG, "startRecord: save path is：" + recordFilePath);
    }

    private void initData() {
        // Without a current step nothing is loaded, and neither onStepLoaded nor onStepDataError
        // is called.
        if (getCurrentStep() == null) {
            return;
        }
        AudioDetail audioDetail = getCurrentStep().getAudioDetail();
        if (audioDetail != null) {
            String pictureUrl = audioDetail.getPictureUrl();
            String strTime = audioDetail.getAudioTime();
            // A null audio time gives 10 and "15" gives 15; a string that is not an integer makes
            // parseInt throw NumberFormatException.
            audioDuration = strTime == null ? 10 : Integer.parseInt(strTime);
            // The prompt plays from the local download path that is mapped from the remote audio
            // path.
            audioPath = DownloadHelper.getLocalPath(audioDetail.getAudioPath());
            LogHelper.verbose(TAG, "initData: audioDetail is : " + audioDetail.toString());
            // Reporting data must be built before onStepLoaded. It reads mActViewModel.courseDetailParams
            // and mActViewModel.link, which must be non-null.
            initStepAnswerData();
            Glide.with(this)
                    .load(pictureUrl)
                    .centerCrop()
                    .into(binding.ivPicture);
            resetOriginState();
            onStepLoaded(getCurrentStep().getId());
        } else {
            // A step that has no audio details is reported as a data error instead of being
            // loaded.
            onStepDataError();
        }
    }

    /**
     * 初始化数据上报配置
     */
    private void initStepAnswerData() {
        // Step id, type and name are left unset here and are filled in onSuccess from the step
        // current at that time.
        stepAnswerBean = new MathStepFinishAnswerBean();
        stepAnswerBean.setPage("classroom");
        stepAnswerBean.setUserId(String.valueOf(MelbeRixAccountHelper.getUserId()));
        CourseDetailParams params = mActViewModel.courseDetailParams;
        stepAnswerBean.setTermId(params.termsId);
        stepAnswerBean.setPackageId(String.valueOf(params.coursePackageId));
        stepAnswerBean.setCourseId(params.courseId);
        Link link = mActViewModel.link;
        stepAnswerBean.setLinkId(link.getId());
        stepAnswerBean.setLinkName(link.getName());
        stepAnswerBean.setIsComplete(String.valueOf(link.isComplete()));
        //业务数据上报
        stepAnswerBean.setIsObjective("null");
        stepAnswerBean.setAnswerTime("null");
        stepAnswerBean.setAnswerCount("null");
        //互动操作时间
        stepAnswerBean.setFirstInteractiveTime("null");

        // The record-start event is built from the same course parameters used above.
        startRecordTrack = new StartRecordTrack();
        startRecordTrack.setBaseTrackData(params);
    }

    /**
     * 重置成初始状态
     */
    private void resetOriginState() {
        // Cancels any upload, stops recording with both flags false, releases the player and sets
        // AUDIO_PLAYING, so a tap on the record view shows a toast. Unlike replayAudio, it neither
        // hides the record view nor starts playback.
        RecordUploadManager.getInstance().cancelUpload();
        boolean isStop = RecordUtils.stopRecording(false, false);
        audioPlayer.release();
        LogHelper.verbose(TAG, "resetPage: ------>" + isStop);
        binding.recordView.finishProgress();
        micType = MicType.AUDIO_PLAYING;
        LogHelper.verbose(TAG, "resetOriginState: --> url: " + audioPath);
    }

    /**
     * 上传录音
     *
     * @param filePath 文件路径
     */
    private void uploadRecording(String filePath) {
        // onStart2 starts the spinner and sets uploading. Success and error both clear uploading
        // and finish the step with 1.
        RecordUploadManager.getInstance().uploadRecord(filePath, new RecordUploadManager.UploadCallback() {

            @Override
            public void onStart2(String filePath) {
                LogHelper.verbose(TAG, "onUploading: start upload：" + filePath);
                binding.recordView.startRotation();
                uploading = true;
            }

            @Override
            public void onSuccess(String audioUrl) {
                LogHelper.verbose(TAG, "onUploadSuccess: upload success url: " + audioUrl);
                binding.recordView.stopRotation();
                if (getCurrentStep() != null) {
                    // The step is still finished with 1 when there is no current step to store the
                    // returned URL on.
                    getCurrentStep().setAudioUrl(audioUrl);
                }
                //上传成功后回传数据
                finishStep(1);
                uploading = false;
                // Tracking reads the current step from getCurrentStep() and is only sent on success.
                Step step = getCurrentStep();
                if (step != null) {
                    //业务数据上报
                    stepAnswerBean.setStepId(step.getId());
                    stepAnswerBean.setStepType(String.valueOf(step.getType()));
                    stepAnswerBean.setStepName(step.getName());
                    EventTracker.INSTANCE.sendMathFinishAnswer(stepAnswerBean);
                    EventTracker.INSTANCE.reportStartRecord(startRecordTrack);
                }
            }

            @Override
            public void onError2(String s) {
                LogHelper.verbose(TAG, "onError: " + s + "| thread：" + (Looper.getMainLooper() == Looper.myLooper()));
                // Failure posts its UI work to the record view's queue and still finishes the step
                // with 1, like success, but sends no tracking events.
                binding.recordView.post(() -> {
                    binding.recordView.finishProgress();
                    finishStep(1);
                    ToastHelper.showRes(2131821540);
                    uploading = false;
                });
            }
        });
    }

    /**
     * Performs the same reset as resetOriginState, hides the record view, then plays the prompt
     * from the start. Completion moves to AUDIO_FINISH and requests permission; an error only
     * stops the animation and leaves micType at AUDIO_PLAYING.
     */
    private void replayAudio() {
        RecordUploadManager.getInstance().cancelUpload();
        boolean isStop = RecordUtils.stopRecording(false, false);
        audioPlayer.release();
        LogHelper.verbose(TAG, "resetPage: ------>" + isStop);
        binding.recordView.setVisibility(View.GONE);
        binding.recordView.finishProgress();
        micType = MicType.AUDIO_PLAYING;
        LogHelper.verbose(TAG, "resetOriginState: adio url: " + audioPath);
        playVoiceAnim(true);
        audioPlayer.play(audioPath, new AudioPlayer.PlaybackListener() {
            @Override
            public void onFinish() {
                LogHelper.verbose(TAG, "local audio finish------>request permission");
                micType = MicType.AUDIO_FINISH;
                playVoiceAnim(false);
                requestPermission();
            }

            @Override
            public void onError(String s) {
                LogHelper.debug(TAG, "onError:local audio msg: " + s);
                playVoiceAnim(false);
            }
        });
    }

    /** Starts or stops the frame animation of the replay button's picture (an AnimationDrawable). */
    private void playVoiceAnim(boolean start) {
        // Any other kind of drawable is left as it is, so the call then does nothing.
        if (binding.ivPlayVoice.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) binding.ivPlayVoice.getDrawable();
            if (start) anim.start(); else anim.stop();
        }
    }

    /**
     * Unlike replayAudio, this plays without cancelling uploads, releasing the player or changing
     * micType first; completion and error are handled the same way.
     */
    private void playAudio() {
        //播放音频，结束后申请录音权限
        LogHelper.verbose(TAG, "playAudio: ------>");
        playVoiceAnim(true);
        audioPlayer.play(audioPath, new AudioPlayer.PlaybackListener() {
            @Override
            public void onFinish() {
                LogHelper.verbose(TAG, "audio finish------>request permission");
                micType = MicType.AUDIO_FINISH;
                playVoiceAnim(false);
                requestPermission();
            }

            @Override
            public void onError(String s) {
                LogHelper.debug(TAG, "onError:local audio: " + s);
                playVoiceAnim(false);
            }
        });
    }

    /**
     * 话筒状态
     */
    public enum MicType {
        /**
         * 录音中
         */
        RECORDING,
        /**
         * 录音被打断或者损坏
         */
        RECORD_BROKEN,
        /**
         * 录音已完成
         */
        RECORD_FINISH,
        /**
         * 音频播放中
         */
        AUDIO_PLAYING,
        /**
         * 音频播放完毕
         */
        AUDIO_FINISH;
    }
}
