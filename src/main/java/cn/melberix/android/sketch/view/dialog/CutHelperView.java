/*
 * Plays the same looping help clip as CutHelperDialog, but inside a full-screen popup whose
 * background is a blurred image of a target view given to the constructor. initPopupContent wires
 * the views and the close button, and onShow waits 310 ms before redrawing the blur and starting
 * playVideo. A preview image covers the video until its first frame renders. The host forwards
 * onPause, onResume and onDestroy to save and restore the position in currentPosition, and dismiss
 * blocks any later playVideo.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.BlurringView;
import cn.melberix.android.sketch.xpopup.impl.FullScreenPopupView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CutHelperView extends FullScreenPopupView {


    private static final String TAG = "CutHelperView";

    /**
     * View drawn blurred behind the popup; stored by the constructor and handed to the
     * BlurringView in initPopupContent.
     */
    private View targetView;
    private VideoView videoView;
    private ImageView ivPreview;
    private BlurringView blurringView;
    /**
     * Playback position in milliseconds saved by onPause and used by onResume.
     */
    private int currentPosition;


    public CutHelperView(@NonNull Context context, View targetView) {
        super(context);
        this.targetView = targetView;
    }

    private boolean isPrepared = false;

    private boolean isDissmissing = false;

    private boolean isNeedPlay = false;

    /**
     * Resets the player and listeners each time before starting the bundled clip; a position of
     * zero or less plays from the start, while 3000 starts and then seeks to 3 seconds.
     */
    private void playVideo(int currentPosition) {
        if (isDissmissing) {
            return;
        }
        videoView.stopPlayback();
        videoView.suspend();
        String uri = "android.resource://" + getContext().getPackageName() + "/" + R.raw.cuthelp;
        videoView.setVideoURI(Uri.parse(uri));//设置视频路径
        videoView.setZOrderOnTop(true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Replacing this listener with one that only returns true limits the fallback to a
                // single switch; a failure of the second source is then absorbed with no further
                // retry until playVideo installs this listener again.
                videoView.setOnErrorListener((p, w, e) -> true);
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
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what== MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // The preview still stays on screen while the clip loads and is
                            // removed only once a frame has been drawn.
                            ivPreview.setVisibility(View.GONE);
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        if (currentPosition <= 0) {
            videoView.start();
        } else {
            videoView.start();
            videoView.seekTo(currentPosition);
        }
    }


    @Override
    public void dismiss() {
        // Set first, so the delayed runnable from onShow or a later onResume finds it and skips
        // playback.
        isDissmissing = true;
        videoView.stopPlayback();
        videoView.suspend();
        super.dismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_cut_help;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        videoView = findViewById(R.id.video_player);
        ivPreview = findViewById(R.id.iv_preview);
        blurringView = findViewById(R.id.blur);
        blurringView.setBlurredView(targetView);
        findViewById(R.id.iv_close).setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Dismisses only once initPopupContent has found the video view, which dismiss uses directly.
     */
    public void onDestroy() {
        if (videoView != null) {
            dismiss();
        }
    }

    /**
     * Pauses and stores the position; does nothing before the content is set up.
     */
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
            currentPosition = videoView.getCurrentPosition();
        }
    }

    /**
     * Restarts at the saved position; after dismiss, playVideo returns early.
     */
    public void onResume() {
        if (videoView != null) {
            playVideo(currentPosition);
        }
    }


    @Override
    protected void onShow() {
        super.onShow();
        // After a 310 ms delay the blur is redrawn so it reflects the target view's current
        // content, and only then is the video view shown and started from the beginning.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                blurringView.invalidate();
                videoView.setVisibility(View.VISIBLE);
                playVideo(-1);
            }
        },310);

    }
}
