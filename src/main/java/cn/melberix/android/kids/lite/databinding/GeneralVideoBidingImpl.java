/*
 * Binds a layout that consists of a single FrameLayout root. No child view has an ID to map, so
 * mapBindings fills only slot 0. The constructor hands that root to the parent, tags it and sets
 * one dirty bit. executeBindings clears the bit, because there are no variables, observed fields
 * or expressions.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GeneralVideoBidingImpl extends GeneralVideoBiding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because no child view needs a slot; only the root is mapped.
        sViewsWithIds = null;
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public GeneralVideoBidingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // One slot, holding the root itself.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 1, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private GeneralVideoBidingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Observes no fields, hence 0. Slot 0 is the FrameLayout root.
        super(bindingCore, root0, 0
            , (android.widget.FrameLayout) bindings[0]
        );
        // Clears the tag mapBindings used to find the root, before this binding is attached to it.
        frameLayout.setTag(null);
        setRootTag(root0);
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
            // The only dirty bit. requestRebind schedules the pass that clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(
        final int localFieldId, final Object object, final int fieldId) {
            // Always false, since nothing is observed.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables exist; every id returns true without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

}
