/*
 * Narrows the provider to BaseNode items and exposes its adapter as a BaseNodeAdapter.
 */
package com.chad.library.adapter.base.f

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

abstract class b_2 : a<BaseNode>() {

    open fun t(): BaseNodeAdapter? {
        // The safe cast gives null when no adapter is set, it was collected, or it is another
        // type.
        return super.c() as? BaseNodeAdapter
    }

}
