/*
 * Shows one VideoVoice as a tappable bubble. setVoice prints the voice length, sizes the bubble
 * from that length and picks the icon by comparing the voice URL with the shared VoicePlayer's
 * current source. A tap starts playback through that same player and shows the play icon, the
 * completion listener switches back to the stop icon, and detaching the view stops the player.
 */
package cn.melberix.android.kids.lite.module.course.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melberix.android.kids.lite.R;
import cn.melberix.android.kids.lite.common.util.DimenUtils;
import cn.melberix.android.kids.lite.componentbase.logging.LogHelper;
import cn.melberix.android.kids.lite.audio2.VoicePlayer;
import cn.melberix.android.kids.lite.module.course.model.VideoVoice;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VoiceTextView extends RelativeLayout {

    private final String tag = VoiceTextView.class.getSimpleName();

    private Context context;

    /**
     * Only this constructor inflates the views and stores context, which setVoice and the click
     * handler both use.
     */
    public VoiceTextView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public VoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    TextView timeText;
    ImageView playIcon;
    RelativeLayout bubble;

    private void initView(Context context) {
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_text_view, this, true);
        timeText = view.findViewById(R.id.time_text);
        playIcon = view.findViewById(R.id.play_icon);
        bubble = findViewById(R.id.bubble);
        // The listener is attached once, so each tap plays whatever voice was last passed to
        // setVoice.
        playIcon.setOnClickListener(this::onPlayClick);
    }

    private void playVoice() {
        playIcon.setImageResource(R.drawable.ic__voice_text_play);
        VoicePlayer.getInstance((getContext()))
                .play(
                        voice.voiceUrl,
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                playIcon.setImageResource(R.drawable.ic__voice_text_stop);
                            }
                        },
                        true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop is called without checking which source the shared player is playing.
        VoicePlayer.getInstance(getContext()).stop();
    }

    private VideoVoice voice;

    public void setVoice(VideoVoice voice) {
        this.voice = voice;
        // The text is set before parsing, so a non-numeric length is still shown, followed by a
        // double-quote mark.
        timeText.setText(voice.voiceTime + "\"");
        try {
            float space = Float.parseFloat(voice.voiceTime);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) bubble.getLayoutParams();
            // Bubble width grows with the voice length, capped at 263dp
            int widthDp = (int) (space * 183 / 60) + 140;
            LogHelper.info(tag, "widthDp:" + widthDp);
            if (widthDp > 263) {
                widthDp = 263;
            }
            int width = DimenUtils.dp2px(context, widthDp);

            LogHelper.info(tag, "width:" + width);
            layoutParams.width = width;
            bubble.setLayoutParams(layoutParams);
        } catch (Exception e) {
            // On a parse failure the bubble keeps its previous width, and the icon below is still
            // updated.
            LogHelper.debug(tag, "parse exception:" + e.toString());
        }

        // A match means the player's current source is this voice, so the play icon is shown;
        // TextUtils.equals also matches when both are null.
        if (TextUtils.equals(
                VoicePlayer.getInstance(context).getCurrentSource(),
                voice.voiceUrl)) {
            playIcon.setImageResource(R.drawable.ic__voice_text_play);
        } else {
            playIcon.setImageResource(R.drawable.ic__voice_text_stop);
        }
    }

    @SensorsDataInstrumented
    private void onPlayClick(View v) {
        playVoice();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
