/*
 * Binds a layout whose ConstraintLayout root holds an IVPlayer and a ViewStub, with no variables
 * and no observed fields. The constructor maps three slots, wraps the stub in a ViewStubProxy and
 * passes null for the four parent views this layout lacks. executeBindings clears the single dirty
 * bit. Once the stub has been inflated and carries its own binding, executeBindings also runs that
 * binding's pending work in the same pass.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStepRenvaTroBindingImpl extends FragmentStepRenvaTroBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // View ID to slot: the player takes slot 1 and the stub slot 2, while slot 0 is the root.
        sViewsWithIds.put(2131362174, 1);
        sViewsWithIds.put(2131363190, 2);
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentStepRenvaTroBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Three slots: the root plus the two mapped IDs.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 3, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentStepRenvaTroBindingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Local field count 0 means nothing is observed, which is why onFieldChange always returns
        // false. The null arguments are the group, the two image views and the space, which only
        // the wider layouts supply.
        super(bindingCore, root0, 0
            , (com.renvatro.ivplayer.IVPlayer) bindings[1]
            , null
            , null
            , null
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
        );
        // Links the proxy to this binding, so a layout inflated from the stub later is bound with
        // this binding's component.
        viewStub.setContainingBinding(this);
        rootLayout.setTag(null);
        setRootTag(root0);
        // Sets the only dirty bit, 1, and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
        // the layout inflated from the stub is bound along with this one
        if (viewStub.getBinding() != null) {
            executeBindingsOn(viewStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId, final Object object, final int fieldId) {
            // No observable fields are registered, so no change can trigger a rebind.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables are declared. Every id is answered with true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

}
