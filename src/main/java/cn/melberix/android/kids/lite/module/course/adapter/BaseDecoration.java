/*
 * Base RecyclerView decoration for grouped lists. Subclasses give each data position a group
 * label, and a position starts a group when its label differs from the previous one.
 * getItemOffsets reserves stickyHeight above each group start, or above a group's first grid row,
 * and spacing above every other item. Adapter positions are shifted by headerCount before these
 * checks. isGroupBoundary reports whether the next row belongs to another group, which a subclass
 * can use to push a sticky header up.
 */
package cn.melberix.android.kids.lite.module.course.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseDecoration extends RecyclerView.ItemDecoration {
    @ColorInt
    int textColor = Color.parseColor("#8048BDFF");
    /**
     * Pixel height reserved above each group start.
     */
    int stickyHeight = 120;
    @ColorInt
    int backgroundColor = Color.parseColor("#80CCCCCC");
    int spacing = 0;
    Paint paint;
    /**
     * Count of adapter items before the data; getDataPosition subtracts it.
     */
    int headerCount;
    private final SparseIntArray positionCache = new SparseIntArray(100);

    public BaseDecoration() {
        paint = new Paint();
        // The paint takes backgroundColor at construction only; later changes to the field do not
        // reach it.
        paint.setColor(backgroundColor);
    }

    /**
     * 递归查找当前position下的sticky位置
     */
    private int findStickyPosition(int position) {
        // Walks back one position per call until it reaches a group start. For example, if a group
        // starts at 5, findStickyPosition(8) checks 8, 7, 6 and 5 and returns 5. Recursion depth
        // equals the distance to that start, and negative input returns 0.
        if (position <= 0) return 0;
        if (isGroupStart(position)) {
            return position;
        }
        return findStickyPosition(position - 1);
    }

    /**
     * 获取当期item pos所属group的stickyHeader位置
     *
     * @param pos pos
     * @return stickyHeader position
     */
    protected int getHeaderPosition(int pos) {
        return findStickyPosition(pos);
    }

    protected int getDataPosition(int pos) {
        return pos - headerCount;
    }

    protected boolean isInvalidPosition(int pos) {
        return pos < 0;
    }

    /**
     * 获取当前position对应的item的tag
     */
    abstract String getHeaderText(int position);

    /**
     * 判断当前position 对应的item是否属于新的group
     */
    protected boolean isGroupStart(int position) {
        if (isInvalidPosition(position)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String last = position <= 0 ? null : getHeaderText(position - 1);
        String newOne = getHeaderText(position);
        // An item whose label is null never starts a group, except at position 0.
        if (newOne == null) {
            return false;
        }

        // For example, labels A, A, B make position 2 a group start.
        return !TextUtils.equals(last, newOne);
    }

    /**
     * 判断position有效且对应第一个可见子项
     *
     */
    protected boolean isFirstColumn(int position, int column) {
        // onDrawOver passes the child index as column, so this is true only for the first visible
        // child with a valid position.
        return position >= 0 && column == 0;
    }

    protected boolean isFirstRowOfGroup(int position, int spanSize) {
        if (isInvalidPosition(position)) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        // True when the offset from the group start is less than the span count. For example, with
        // a group starting at 4 and 3 spans, positions 4, 5 and 6 are in the first row and 7 is
        // not. This assumes each item fills one column.
        return position - getHeaderPosition(position) < spanSize;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The superclass leaves outRect at zero, which negative data positions (leading headers,
        // removed views) keep.
        super.getItemOffsets(outRect, view, parent, state);
        // 当前position
        int currPosition = parent.getChildAdapterPosition(view);

        // 此处应该减去头布局的数量
        int dataPosition = getDataPosition(currPosition);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid, the first row of each group gets stickyHeight above it. In a list, a
            // group start gets stickyHeight and other items get spacing.
            int spanSize = ((GridLayoutManager) layoutManager).getSpanCount();
            if (!isInvalidPosition(dataPosition)) {
                if (isFirstRowOfGroup(dataPosition, spanSize)) {
                    outRect.top = stickyHeight;
                } else {
                    outRect.top = spacing;
                }
            }
        } else {
            if (!isInvalidPosition(dataPosition)) {
                if (isGroupStart(dataPosition)) {
                    outRect.top = stickyHeight;
                } else {
                    outRect.top = spacing;
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }


    /**
     * 判断当前position所在行的下一行是否属于新的group
     */
    protected boolean isGroupBoundary(RecyclerView parent, int currentPosition) {
        if (isInvalidPosition(currentPosition)) {
            // Invalid positions count as a boundary.
            return true;
        }
        String currentHeaderText = getHeaderText(currentPosition);

        int span = 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // startSpanIndex is the column inside the group, and span becomes the columns left in
            // the row, so next is the first item of the following row. For example, with 3 spans,
            // a group start of 4 and current 8: (8 - 4) % 3 = 1, span = 2, next = 10.
            int startSpanIndex = (currentPosition - getHeaderPosition(currentPosition)) % spanCount;
            span = spanCount;
            span -= startSpanIndex;
        }
        int next = currentPosition + span;
        String nextHeaderText = currentHeaderText;
        try {
            // If getHeaderText throws, for example past the end, the label stays equal to the
            // current one and the result is not a boundary.
            nextHeaderText = getHeaderText(next);
        } catch (Exception ignored) {
        }
        if (nextHeaderText == null) {
            return true;
        }
        return !TextUtils.equals(currentHeaderText, nextHeaderText);
    }
}
