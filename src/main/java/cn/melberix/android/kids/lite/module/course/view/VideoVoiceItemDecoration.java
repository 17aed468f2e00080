/*
 * Adds a fixed bottom gap of spacing pixels below each RecyclerView item, the last one included,
 * with no offset on the other three sides.
 */
package cn.melberix.android.kids.lite.module.course.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VideoVoiceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;


    public VideoVoiceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The same offsets apply at every position, so the gap between two rows is exactly
        // spacing.
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = spacing;
        outRect.top = 0;
    }
}
