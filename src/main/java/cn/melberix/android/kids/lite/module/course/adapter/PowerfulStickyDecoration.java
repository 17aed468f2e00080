/*
 * Sticky-header decoration that takes group labels from a StickyHeaderProvider. On each draw it
 * visits the visible children and picks the group starts and the first visible child. For each one
 * it computes where the header belongs, pinned at least stickyHeight down, or lifted to the
 * child's bottom when the group ends within that row.
 */
package cn.melberix.android.kids.lite.module.course.adapter;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 定制最强悍的粘贴式分组头部Decoration
 */

public class PowerfulStickyDecoration extends BaseDecoration {


    private StickyHeaderProvider headerProvider;

    public PowerfulStickyDecoration(StickyHeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
    }

    @Override
    String getHeaderText(int position) {
        // Without a provider every label is null, so only position 0 starts a group.
        if (headerProvider != null) {
            return headerProvider.getHeaderText(position);
        }
        return null;
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = state.getItemCount();
        int visibleItemCount = parent.getChildCount();
        int paddingLeft = parent.getPaddingLeft();
        int paddingRight = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < visibleItemCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // dataPosition
            int dataPosition = getDataPosition(pos);
            if (isGroupStart(dataPosition) || isFirstColumn(dataPosition, i)) {
                int bottom = child.getBottom();
                // The top never drops below stickyHeight, which keeps the header pinned while its
                // group scrolls under it.
                int top = Math.max(stickyHeight, child.getTop() + parent.getPaddingTop());

                // When a later item exists, this row ends the group, and the child's bottom is
                // above top, the bottom is used instead, so the next group's header pushes this
                // one up.
                drawHeader(c, dataPosition, paddingLeft, paddingRight, ++pos < childCount && isGroupBoundary(parent, dataPosition) && bottom < top ? bottom : top);
            }
        }
    }

    private void drawHeader(Canvas canvas, int pos, int left, int right, int top) {
        // 获取当前item pos所属的tag position
        getHeaderPosition(pos);
        throw new NullPointerException();
    }
}
