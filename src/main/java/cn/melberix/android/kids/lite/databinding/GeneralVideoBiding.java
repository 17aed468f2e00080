/*
 * Base binding for a layout whose root is a FrameLayout. It exposes that root as a single final
 * field.
 */
package cn.melberix.android.kids.lite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class GeneralVideoBiding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout frameLayout;

    /**
     * The constructor
     */
    protected GeneralVideoBiding(final java.lang.Object bindingCore,
            final View root0,
            final int localFieldCount
        , android.widget.FrameLayout frameLayout0
        ) {
        // The FrameLayout is stored as passed; the subclass supplies slot 0 here.
        super(bindingCore, root0, localFieldCount);
        this.frameLayout = frameLayout0;
    }
}
