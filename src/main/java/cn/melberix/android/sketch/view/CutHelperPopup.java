/*
 * Shows a full-screen popup that plays a looping guide video and closes when the root view or the
 * close button is tapped. The host forwards its lifecycle: onPause pauses and stores the playback
 * position, onResume restarts the video from it through playVideo, and onDestroy dismisses.
 * dismiss stops playback and sets a flag that makes every later playVideo call return at once.
 * onDismiss restores the window alpha that darkenBackground may have lowered.
 */
package cn.melberix.android.sketch.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 剪影新版 编辑指引弹窗
 */
@Deprecated
public class CutHelperPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private static final String TAG = "CutHelperView";

    private Activity activity;
    private View contentView;
    private View rootView;
    private VideoView videoView;
    private int currentPosition;
    private View targetView;

    private boolean isPrepared = false;
    private boolean isDissmissing = false;
    private boolean isNeedPlay = false;


    public CutHelperPopup(@NonNull Activity activity) {
        this.activity = activity;
        //初始化
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_cut_help_kids_pad, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(this);

        rootView = contentView.findViewById(R.id.cl_root);


        // Taps on the root and on the close button both dismiss, and are then reported to the
        // click-tracking helper.
        rootView.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
           dismiss();
           SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        videoView = (VideoView) contentView.findViewById(R.id.video_player);
        videoView.post(() -> {
            videoView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Stops and suspends any earlier playback, then loads the bundled raw video, addressed by
     * package name and resource id.
     */
    private void playVideo(int currentPosition) {
        if (isDissmissing)
            return;
        videoView.stopPlayback();
        videoView.suspend();
        String path = "android.resource://" + activity.getPackageName() + "/" + R.raw.cut_kids;
        videoView.setVideoURI(Uri.parse(path));
        // On completion, playback restarts and looping is turned on, so the guide repeats.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // Each playVideo call installs a new listener, so each call allows one fallback: the first
        // error switches to a remote copy of the video and starts it, and a second error stops
        // playback. Returning true marks the error as handled.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            private boolean remoteTried = false;

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (remoteTried) {
                    videoView.stopPlayback();
                    return true;
                }
                remoteTried = true;
                videoView.stopPlayback();
                videoView.suspend();
                videoView.setVideoPath("https://static.media.example/video/help/clip_01_202003201544.mp4");
                videoView.requestFocus();
                videoView.start();
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // 3: video rendering started
                        if (what == 3) {
                            // Sets the background to transparent once frames render, so it no
                            // longer covers the video.
                            videoView.setBackgroundColor(0);
                        }
                        return true;
                    }
                });

            }
        });

        // Playback starts either way; a position saved by onPause is then sought to.
        if (currentPosition <= 0) {
            videoView.start();
        } else {
            videoView.start();
            videoView.seekTo(currentPosition);
        }
    }


    /**
     * Sets the host window's alpha; a null argument fails when it is unboxed.
     */
    public void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgcolor;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        // The flag is never cleared, so after one dismiss this instance will not play again.
        isDissmissing = true;
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
                videoView.suspend();
            }
        }
        super.dismiss();
    }

    @Override
    public boolean isAttachedInDecor() {
        return super.isAttachedInDecor();
    }

    public void onDestroy() {
        if (videoView != null) {
            dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Restores full window alpha whenever the popup closes, whatever the cause.
        darkenBackground(1f);
    }

    /**
     * The position is saved only while playing, so a paused or stopped video keeps the last saved
     * value.
     */
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            currentPosition = videoView.getCurrentPosition();
        }
    }


    public void onResume() {
        if (videoView != null) {
            Log.d(TAG, "onResume: play mp4");
            playVideo(currentPosition);
        }
    }

    public void setPopAttr(int width, int height) {
        setWidth(width);
        setHeight(height);
    }


    public void setRootTransParentBackGround() {
        rootView.setBackgroundColor(Color.parseColor("#80000000"));
    }



    public void setRootNullBackGround(){
        rootView.setBackground(null);
    }
}
