/*
 * Binds the sw600dp version of the RenvaTro step layout. Its seven-slot mapping matches the
 * sw533dp class slot for slot, so the player, group, images, space, stub and root reach the
 * parent's fields in the same way. The constructor ties the stub proxy to this binding and marks
 * one dirty bit. executeBindings clears that bit and then runs the binding of the inflated stub,
 * if the stub has been inflated.
 */
package cn.melberix.android.kids.lite.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentStepRenvaTroBindingSw600dpImpl extends FragmentStepRenvaTroBinding  {

    @Nullable
    private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final  android.util.SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view ID to a slot; slot 0 is the root, and these six IDs take slots 1
        // to 6.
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
    public FragmentStepRenvaTroBindingSw600dpImpl(@Nullable final androidx.databinding.DataBindingComponent bindingCore, @NonNull final android.view.View root) {
        // Seven slots: the root and six mapped views.
        this(bindingCore, root, ViewDataBinding.mapBindings(bindingCore, root, 7, sIncludes, sViewsWithIds));
    }

    // inflates the widgets with IDs
    private FragmentStepRenvaTroBindingSw600dpImpl(final androidx.databinding.DataBindingComponent bindingCore,
            final android.view.View root0,
            final Object[] bindings) {
        // Observes no fields, so the count is 0. Casts follow the parent's parameter order: slot 2
        // is the player, 5 the group, 4 and 1 the images, 6 the stub, 0 the root and 3 the space.
        super(bindingCore, root0, 0
            , (com.renvatro.ivplayer.IVPlayer) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Space) bindings[3]
        );
        // The stub must be linked before any inflate, so the child binding receives this binding's
        // component.
        viewStub.setContainingBinding(this);
        rootLayout.setTag(null);
        setRootTag(root0);
        // Marks bit 1 dirty and schedules the first bind pass.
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
            // No observed fields exist, so no change can request a rebind.
            return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable final Object variable)  {
        // No variables are declared; every id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

}
