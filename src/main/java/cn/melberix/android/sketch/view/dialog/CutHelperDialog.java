/*
 * Shows a full-screen dialog that plays a bundled help clip in a loop, with a close button.
 * onCreate inflates the layout, stretches the window over the whole screen and posts the first
 * playVideo call. The host is expected to forward its onPause, onResume and onDestroy here, so the
 * playback position is saved in currentPosition and played back from later. dismiss sets a flag
 * that makes any later playVideo call return early, so a resume after closing does not restart the
 * clip.
 */
package cn.melberix.android.sketch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import cn.melberix.android.sketch.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CutHelperDialog extends Dialog {


    private static final String TAG = "CutHelperView";

    private View targetView;
    private VideoView videoView;
    /**
     * Last playback position in milliseconds, taken by onPause and passed back to playVideo by
     * onResume; zero until the first pause.
     */
    private int currentPosition;


    public CutHelperDialog(@NonNull Context context) {
        this(context, R.style.FullScreenDialog);
    }

    public CutHelperDialog(@NonNull Context context, final int themeResId) {
        super(context, themeResId);
    }

    private boolean isPrepared = false;

    private boolean isDissmissing = false;

    private boolean isNeedPlay = false;

    /**
     * Rebuilds playback from scratch on each call: it releases the current player, points the view
     * at the packaged raw resource, installs fresh listeners and then starts. A position of zero
     * or less plays from the beginning; a larger value, such as 4500 saved by onPause, starts and
     * then seeks to 4.5 seconds.
     */
    private void playVideo(int currentPosition) {
        if (isDissmissing) {
            return;
        }
        // Stopping and suspending first drops any player left from an earlier call, so repeated
        // resumes do not stack players.
        videoView.stopPlayback();
        videoView.suspend();
        String uri = "android.resource://" + getContext().getPackageName() + "/" + R.raw.cuthelp;
        videoView.setVideoURI(Uri.parse(uri));//设置视频路径
        // Drawing the video surface on top keeps it visible above the dialog's own window content.
        videoView.setZOrderOnTop(true);
        // On the first end the clip is restarted and set to loop; once it loops, MediaPlayer no
        // longer reports completion, so this runs only once per player.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Belongs to this listener instance; because playVideo installs a new listener each
            // time, every call allows one more fallback attempt.
            private boolean triedRemote = false;

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On the first playback error, switch to the remote copy of the clip. Returning true
                // marks the error as handled, so VideoView neither shows its error dialog nor
                // calls the completion listener.
                if (triedRemote) {
                    return true;
                }
                triedRemote = true;
                videoView.stopPlayback();
                videoView.suspend();
                videoView.setVideoPath("https://static.media.example/video/help/clip_01_202003201544.mp4");
                videoView.requestFocus();
                videoView.start();
                return true;
            }
        });
        // The info listener can only go on the MediaPlayer, which exists once preparation has
        // finished.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what== MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // The view's background stays until the first frame is actually drawn,
                            // then is cleared so the video shows through.
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        // Both branches start playback; the seek is applied only for a positive saved position.
        if (currentPosition <= 0) {
            videoView.start();
        } else {
            videoView.start();
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    public void dismiss() {
        // Set before stopping, so a playVideo triggered by a later resume returns at once instead
        // of restarting the clip.
        isDissmissing = true;
        videoView.stopPlayback();
        videoView.suspend();
        super.dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_cut_help_kids, null);
        Window window = this.getWindow();
        // Clearing the decor padding and margins and forcing MATCH_PARENT makes the layout cover
        // the screen instead of the theme's default dialog bounds.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.horizontalMargin = 0f;
        lp.verticalMargin = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setContentView(view);
        videoView = findViewById(R.id.video_player);

        findViewById(R.id.iv_close).setOnClickListener(view12 -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view12);
        });
        // Posted so the first play runs on a later main-thread pass, after the content view set
        // above is attached.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                CutHelperDialog.this.videoView.setVisibility(View.VISIBLE);
                playVideo(-1);
            }
        });
    }

    /**
     * Acts only once onCreate has found the video view, because dismiss uses it directly.
     */
    public void onDestroy() {
        if (videoView != null) {
            dismiss();
        }
    }

    /**
     * Pauses and keeps the position for onResume; does nothing before onCreate has run.
     */
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
            currentPosition = videoView.getCurrentPosition();
        }
    }

    /**
     * Restarts at the saved position; after dismiss, playVideo returns without doing anything.
     */
    public void onResume() {
        if (videoView != null) {
            playVideo(currentPosition);
        }
    }

}
