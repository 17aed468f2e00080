// Stand-in for SmartRefreshLayout's RefreshHeader (com.scwang.smart.refresh, see api/RefreshLayout.java), under the
// letter names an obfuscated build gave its members, as the app's headers implement them: g = onInitialized,
// q = onMoving, j = onReleased, i = onStartAnimator, f = onFinish, k = onHorizontalDrag,
// m = isSupportHorizontalDrag, h = onStateChanged.
package com.scwang.smart.refresh.layout.a;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.b_2;

public interface d_2 {
    View getView();

    b_2 getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void g(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight);

    void q(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void j(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight);

    void i(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns how many ms the layout waits before it closes the header. */
    int f(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success);

    void k(float percentX, int offsetX, int offsetMax);

    boolean m();

    void h(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
