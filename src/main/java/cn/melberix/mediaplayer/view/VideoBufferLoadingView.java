/*
 * Indeterminate spinner that starts hidden; showLoading and hideLoading switch it between VISIBLE
 * and GONE.
 */
package cn.melberix.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown over a video while it buffers.
 */
public class VideoBufferLoadingView extends ProgressBar {
    public VideoBufferLoadingView(Context context) {
        this(context, null);
    }

    public VideoBufferLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // GONE rather than INVISIBLE, so a hidden spinner takes no layout space.
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }
}
