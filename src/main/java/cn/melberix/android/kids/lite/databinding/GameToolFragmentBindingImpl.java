/*
 * Binds a game tool layout with a ConstraintLayout root, a LoadView and a BugleView. mapBindings
 * fills three slots, and the constructor hands them to the parent in its parameter order. The root
 * is then tagged and one dirty bit is set. No variables or observed fields exist, so
 * executeBindings only clears that bit.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class GameToolFragmentBindingImpl extends GameToolFragmentBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // View ID to slot: the LoadView takes slot 1 and the BugleView slot 2. Slot 0 is the root.
        sViewsWithIds.put(2131363328, 1);
        sViewsWithIds.put(2131362013, 2);
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public GameToolFragmentBindingImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Three slots: the root plus the two mapped views.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 3, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private GameToolFragmentBindingImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Observable field count 0. Slot 2 feeds the BugleView, slot 0 the root and slot 1 the
        // LoadView, following the parent's parameters.
        super(bindingCore, root0, 0
            , (cn.melberix.android.kids.lite.module.course.view.BugleView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cn.melberix.android.kids.lite.views.LoadView) bindings[1]
        );
        rootLayout.setTag(null);
        // Stores this binding on the root view for later lookup.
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
            // Sets the only dirty bit; requestRebind then schedules executeBindings.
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
            // No observed fields exist, so this never asks for a rebind.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables exist; every id yields true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

}
