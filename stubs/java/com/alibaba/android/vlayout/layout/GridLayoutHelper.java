// Stand-in for vlayout's GridLayoutHelper (com.alibaba.android.vlayout.layout, see ../LayoutHelper.java). Gaps
// below 0 are taken as 0, as the library does.
package com.alibaba.android.vlayout.layout;

import android.graphics.Rect;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {
    private final int mSpanCount;
    private float[] mWeights = new float[0];
    private int mHGap = 0;
    private int mVGap = 0;
    private int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;

    public GridLayoutHelper(int spanCount) {
        // Here a span count below 1 is raised to 1. vlayout's GridLayoutHelper rejects it with an
        // IllegalArgumentException.
        mSpanCount = Math.max(1, spanCount);
    }

    public void setWeights(float[] weights) {
        mWeights = weights != null ? weights.clone() : new float[0];
    }

    public void setHGap(int hGap) {
        mHGap = Math.max(0, hGap);
    }

    public void setVGap(int vGap) {
        mVGap = Math.max(0, vGap);
    }

    public void setMarginTop(int marginTop) {
        mMarginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    private boolean hasWeights() {
        return mWeights.length >= mSpanCount;
    }

    @Override
    protected int getSpanUnits() {
        if (!hasWeights()) return mSpanCount;
        int units = 0;
        for (int i = 0; i < mSpanCount; i++) units += Math.max(1, Math.round(mWeights[i]));
        return units;
    }

    @Override
    protected int getSpanSize(int positionInRange) {
        return hasWeights() ? Math.max(1, Math.round(mWeights[positionInRange % mSpanCount])) : 1;
    }

    @Override
    protected void getItemOffsets(Rect outRect, int positionInRange, int itemCount) {
        int column = positionInRange % mSpanCount;
        int row = positionInRange / mSpanCount;
        int lastRow = (itemCount - 1) / mSpanCount;
        // Every column gives up the same width to margins and gaps, so columns of equal span stay equally wide.
        int extra = mMarginLeft + mMarginRight + (mSpanCount - 1) * mHGap;
        int share = extra / mSpanCount;
        outRect.left = mMarginLeft + column * mHGap - column * share;
        outRect.right = share - outRect.left;
        outRect.top = row == 0 ? mMarginTop : mVGap;
        outRect.bottom = row == lastRow ? mMarginBottom : 0;
    }
}
