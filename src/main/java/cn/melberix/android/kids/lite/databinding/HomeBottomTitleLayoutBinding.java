/*
 * Base binding for a layout that exposes no views or variables beyond what ViewDataBinding already
 * provides.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class HomeBottomTitleLayoutBinding extends ViewDataBinding {
    /**
     * The constructor
     */
    protected HomeBottomTitleLayoutBinding(final java.lang.Object bindingCore,
            final View root0,
            final int localFieldCount
        ) {
        // Passes the observable slot count straight to the base class.
        super(bindingCore, root0, localFieldCount);
    }
}
