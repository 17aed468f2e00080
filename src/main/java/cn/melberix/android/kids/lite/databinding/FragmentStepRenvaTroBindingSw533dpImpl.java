/*
 * Binds the wider-screen version of the RenvaTro step layout, which also has a control group, two
 * image views and a space. Every view parameter of the parent therefore gets a non-null value.
 * mapBindings fills seven slots, and the constructor wraps the stub in a ViewStubProxy tied to
 * this binding. The dirty bit scheme is the same single bit: executeBindings clears it and then
 * runs the inflated stub's own binding if one exists.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStepRenvaTroBindingSw533dpImpl extends FragmentStepRenvaTroBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        // Six view IDs mapped to slots 1 to 6, with slot 0 kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363172, 1);
        sViewsWithIds.put(2131362174, 2);
        sViewsWithIds.put(2131363948, 3);
        sViewsWithIds.put(2131362999, 4);
        sViewsWithIds.put(2131362640, 5);
        sViewsWithIds.put(2131363190, 6);
    }
    private long mDirtyFlags = -1L;

    /**
     * The concrete constructor
     */
    public FragmentStepRenvaTroBindingSw533dpImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Seven slots: the root plus six mapped IDs.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 7, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentStepRenvaTroBindingSw533dpImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Slot order follows sViewsWithIds, not the parameter list. The player is slot 2, the
        // group 5, the two images 4 and 1, the stub 6, the root 0 and the space 3.
        super(bindingCore, root0, 0
            , (com.renvatro.ivplayer.IVPlayer) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Space) bindings[3]
        );
        // Lets the layout later inflated from the stub be bound with this binding's component.
        viewStub.setContainingBinding(this);
        rootLayout.setTag(null);
        // Records this binding on the root view so it can be found from that view.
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
            // A single bit is enough because no variables or observed fields exist.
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
            // Always false because the local field count passed to the parent is 0.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables are declared. Any id returns true without storing a value.
        boolean variableSet = true;
        return variableSet;
    }

}
