// Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout; the served vlayout 1.3.0 is built on the
// support library and cannot take AndroidX RecyclerViews): how the items of one sub-adapter's range are laid
// out in the VirtualLayoutManager's grid (columns of the range, and the space around its items).
package com.alibaba.android.vlayout;

import android.graphics.Rect;

public abstract class LayoutHelper {
    /** How many units the range's row is divided into. */
    protected abstract int getSpanUnits();

    /** The units the item at this position of the range takes. */
    protected abstract int getSpanSize(int positionInRange);

    /** The space around the item at this position of a range of itemCount items. */
    protected abstract void getItemOffsets(Rect outRect, int positionInRange, int itemCount);
}
