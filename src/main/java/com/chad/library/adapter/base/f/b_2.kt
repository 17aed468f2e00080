package com.chad.library.adapter.base.f

import com.chad.library.adapter.base.BaseNodeAdapter

abstract class b_2 : a<com.chad.library.adapter.base.c.c.b_2>() {

    open fun t(): BaseNodeAdapter? {
        // Null if no adapter is set, it was collected, or it is not a BaseNodeAdapter.
        return super.c() as? BaseNodeAdapter
    }

}
