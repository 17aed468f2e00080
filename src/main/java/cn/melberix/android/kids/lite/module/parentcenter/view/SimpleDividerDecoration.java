/*
 * Draws a band over the top edge of each visible RecyclerView child, dividerHeight pixels tall,
 * spanning the list's width inside its horizontal padding; the first child's band is 10 pixels
 * taller. When needsTopPadding is 1, it also adds 108 dp of top padding to the first visible child
 * once, then clears the flag.
 */
package cn.melberix.android.kids.lite.module.parentcenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.kids.lite.common.util.DimenUtils;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();

    private Context context;
    private int dividerHeight;
    private int needsTopPadding;

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent,
                           RecyclerView.State state) {
        int count = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Example: with dividerHeight 2 and a child whose top is 100, the first child gets a rect
        // from 100 to 112 and the others from 100 to 102. With no children, nothing is drawn.
        for (int i = 0; i <= count - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getTop();
            float bottom = child.getTop() + dividerHeight;
            if (i == 0) {
                if (needsTopPadding == 1) {
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop() + DimenUtils.dpToPx(context, 108f),
                            child.getPaddingRight(), child.getPaddingBottom());
                    needsTopPadding = 0;
                }
                canvas.drawRect(left, top, right, bottom + 10, dividerPaint);
            } else {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
