// Stand-in for vlayout's VirtualLayoutManager (com.alibaba.android.vlayout, see LayoutHelper.java): a vertical
// grid on the AndroidX RecyclerView whose row units and item sizes the DelegateAdapter sets from the
// LayoutHelper of each sub-adapter's range.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
