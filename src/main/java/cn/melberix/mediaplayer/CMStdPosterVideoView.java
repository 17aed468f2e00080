package cn.melberix.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The standard player with a poster: an image over the video surface that shows until the video
 * plays, and again when it is reset. Callers load the poster into posterImageView.
 */
public class CMStdPosterVideoView extends CMStdVideoView {
    public ImageView posterImageView;

    public CMStdPosterVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMStdPosterVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindViews(Context context, @Nullable AttributeSet attrs) {
        super.bindViews(context, attrs);
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        surfaceContainer.addView(posterImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        posterImageView.setVisibility(GONE);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        posterImageView.setVisibility(VISIBLE);
    }

    @Override
    public void onStateReset() {
        super.onStateReset();
        posterImageView.setVisibility(VISIBLE);
    }
}
